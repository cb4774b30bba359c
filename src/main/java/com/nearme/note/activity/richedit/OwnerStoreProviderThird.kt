/*
 * Returns the ViewModelStore of whatever owner the producer yields at call time; nothing is
 * captured when the object is built.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProviderThird(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val store = ownerProducer().viewModelStore
        return store
    }
}
