/*
 * A lazy ViewModelStore source: every invoke asks the owner producer anew and hands back that
 * owner's store.
 */
package com.nearme.note.main.todo

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class SpecialViewModelsDefault2(private val ownerProducer:Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
