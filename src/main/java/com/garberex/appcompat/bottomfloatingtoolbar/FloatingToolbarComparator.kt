/*
 * Orders toolbar items for kind 0 by using the toolbar's own comparison. For any other kind it
 * orders float ranges by lower bound, then by upper bound.
 */
package com.garberex.appcompat.bottomfloatingtoolbar

import android.util.Range
import java.util.Comparator

class FloatingToolbarComparator(val kind: Int): Comparator<Any> {
    override fun compare(item1: Any, item2: Any): Int = when (kind) {
        0 -> COUIBottomFloatingToolbar.compareItems(item1 as COUIBottomFloatingToolbarItem, item2 as COUIBottomFloatingToolbarItem)
        else -> {
            @Suppress("UNCHECKED_CAST") val r1 = item1 as Range<Float>
            @Suppress("UNCHECKED_CAST") val r2 = item2 as Range<Float>
            // Two ranges with identical bounds return -1, so this branch never reports equality.
            if (r1.lower == r2.lower) {
                if (r1.upper > r2.upper) 1 else -1
            } else if (r1.lower > r2.lower) 1 else -1
        }
    }
}
