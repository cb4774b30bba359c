/*
 * When a lifecycle is destroyed, drops its entry from the KitConnectManager observers and asks the
 * manager to release it. It then unregisters this observer, so it fires only once.
 */
package com.oplus.notes.aikit.manager

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleCleanupObserver(
    val kitConnectManager: KitConnectManager,
    val lifecycle: Lifecycle
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        this.kitConnectManager.observers.remove(this.lifecycle)
        this.kitConnectManager.release(this.lifecycle)
        owner.lifecycle.removeObserver(this)
    }
}
