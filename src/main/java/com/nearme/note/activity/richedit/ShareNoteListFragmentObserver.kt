/*
 * Wraps a one-argument function as a lifecycle Observer and passes each changed value straight to
 * it.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ShareNoteListFragmentObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Matches any Observer that is also a FunctionAdapter over the same function, which agrees
        // with the hashCode below.
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
