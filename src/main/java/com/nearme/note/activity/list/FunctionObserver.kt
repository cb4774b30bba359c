/*
 * Wraps a lambda as a lifecycle Observer that passes each value to it, so that equality and hash
 * code follow the wrapped lambda.
 */
package com.nearme.note.activity.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    override fun equals(other: Any?): Boolean {
        // Only another observer that also exposes a function delegate can match, and only when
        // both wrap the same function.
        if (other !is Observer<*>)
            return false
        if (other !is FunctionAdapter)
            return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode() = function.hashCode()
    override fun onChanged(value: T) {
        function.invoke(value)
    }

}
