/*
 * Small static helpers: one null-checks two arguments and returns the sequence length, and the
 * other two join their parts with a StringBuilder.
 */
package androidx.room

import kotlin.jvm.internal.Intrinsics

object k {
    @JvmStatic
    fun a(sequence: CharSequence?, sequenceName: String?, function: Function1<*, *>?, functionName: String?): Int {
        Intrinsics.checkNotNullParameter(sequence, sequenceName)
        Intrinsics.checkNotNullParameter(function, functionName)
        // A null argument makes one of the checks above throw with that parameter's name, so the
        // !! is reached only with a non-null sequence.
        return sequence!!.length
    }

    @JvmStatic
    fun b(prefix: String, first: Int, middle: String?, second: Int, suffix: String?): String {
        // A null middle or suffix is appended as the text null; for example b("w=", 3, null, 4,
        // "px") gives "w=3null4px".
        return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
    }

    @JvmStatic
    fun c(prefix: String, value: Long, suffix: String?): String {
        return StringBuilder(prefix).append(value).append(suffix).toString()
    }
}
