/*
 * Wraps a one-argument function as a LiveData observer and passes each changed value straight to
 * it.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.Observer

class LiveDataObserverAdapter(
    private val function: Function1<Any?, Unit>
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        function(value)
    }
}
