/*
 * Three static helpers: wrap one class in a new single-item list, null-check an iterable and a
 * function under caller-given names before returning the iterable's iterator, and append an int to
 * a string.
 */
package androidx.appsearch.builtintypes

import kotlin.jvm.internal.Intrinsics

object e {
    @JvmStatic
    fun b(klass: Class<*>?): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        list.add(klass)
        return list
    }

    // Checks both arguments under the given parameter names, then returns the iterator.
    @JvmStatic
    fun c(iterable: Iterable<*>?, itName: String?, function: Function1<*, *>?, funName: String?): Iterator<*> {
        Intrinsics.checkNotNullParameter(iterable, itName)
        Intrinsics.checkNotNullParameter(function, funName)
        return iterable!!.iterator()
    }

    @JvmStatic
    fun a(str: String?, i: Int): String {
        // A null str is rendered as the text null, so null and 5 give null5.
        return str + i
    }
}
