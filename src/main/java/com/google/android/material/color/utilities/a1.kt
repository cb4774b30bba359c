/*
 * Orders values according to the mode in a: mode 0 compares boxed Doubles, mode 1 compares android
 * Pairs by their String first element, and any other mode compares Uuid values with
 * Uuid.LEXICAL_ORDER.
 */
package com.google.android.material.color.utilities

import android.util.Pair
import java.util.Comparator
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

@OptIn(ExperimentalUuidApi::class)
class a1(@JvmField val a: Int) : Comparator<Any?> {
    override fun compare(left: Any?, right: Any?): Int {
        // Each branch casts both arguments without checking, so values that don't match the chosen
        // mode throw ClassCastException instead of comparing.
        when (this.a) {
            0 -> return (left as Double).compareTo(right as Double)
            1 -> {
                val pair = left as Pair<String, *>
                val pair2 = right as Pair<String, *>
                val first = pair.first
                val length2 = first?.length ?: 0
                val first2 = pair2.first
                val length3 = first2?.length ?: 0
                return first.compareTo(first2)
            }
            else -> return Uuid.LEXICAL_ORDER.compare(left as Uuid, right as Uuid)
        }
    }
}
