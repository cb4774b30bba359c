/*
 * Each invocation asks the producer for the current owner and returns its ViewModelStore,
 * deferring owner lookup until the store is needed.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProviderSecond(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = ownerProducer().viewModelStore
        return viewModelStore
    }
}
