/*
 * Returns the hosting activity's ViewModelStore on each call, so view models are shared with the
 * activity; requires an attached fragment.
 */
package com.nearme.note.activity.richedit

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val viewModelStore = fragment.requireActivity().viewModelStore
        return viewModelStore
    }
}
