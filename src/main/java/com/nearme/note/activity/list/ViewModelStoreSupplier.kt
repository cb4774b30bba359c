/*
 * Resolves the owner lazily on every call and returns that owner's ViewModelStore.
 */
package com.nearme.note.activity.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner)
    : Function0<ViewModelStore> {
    override fun invoke() = ownerProducer.invoke().viewModelStore
}
