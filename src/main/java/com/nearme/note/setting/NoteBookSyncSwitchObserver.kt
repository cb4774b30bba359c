/*
 * Adapts a lambda into a lifecycle Observer that passes every changed value straight to it. Its
 * identity comes from that lambda.
 */
package com.nearme.note.setting

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class NoteBookSyncSwitchObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function(t)
    }

    /**
     * Any Observer that is also a FunctionAdapter wrapping the same lambda counts as equal, so a
     * new wrapper matches one made earlier.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.function == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

}
