/*
 * Supplies a view model factory tied to the application object; each call creates a new
 * AndroidViewModelFactory.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.ViewModelProvider
import com.nearme.note.MyApplication

object ViewModelStoreOwnerInit : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return ViewModelProvider.AndroidViewModelFactory(MyApplication.application)
    }
}
