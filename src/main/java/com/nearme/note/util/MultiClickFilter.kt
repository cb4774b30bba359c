package com.nearme.note.util

import android.os.SystemClock
import java.util.WeakHashMap

/**
 * Lets one click through and drops the repeats that follow it too quickly (a double tap that
 * would open a screen twice).
 */
object MultiClickFilter {
    private const val CLICK_INTERVAL = 500L
    private const val SHORT_CLICK_INTERVAL = 300L

    /**
     * One timestamp for every call without an owner: a click on one view blocks another view for
     * the interval.
     */
    private var lastClickTime = 0L
    private val lastClickTimes = WeakHashMap<Any, Long>()

    /** True for the first click, false for one that comes within 500 ms of the last let through. */
    @JvmStatic
    fun isEffectiveClick(): Boolean = passes(CLICK_INTERVAL)

    @JvmStatic
    fun isEffectiveShortClick(): Boolean = passes(SHORT_CLICK_INTERVAL)

    /**
     * view is not used; this shares the global timestamp.
     */
    fun isEffectiveClick(view: Any?): Boolean = passes(CLICK_INTERVAL)

    /** True when this click follows the last one let through within [interval] ms. */
    @JvmStatic
    fun isMultiClick(interval: Long): Boolean = !passes(interval)

    /** As [isMultiClick], counted for [owner] alone. */
    @JvmStatic
    fun isMultiClick(owner: Any, interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[owner]
        if (last != null && now - last in 0 until interval) return true
        lastClickTimes[owner] = now
        return false
    }

    @Synchronized
    private fun passes(interval: Long): Boolean {
        val now = SystemClock.elapsedRealtime()
        // 0 means no click yet. Example: last 1000, now 1400 with 500 drops; now 1500 passes.
        // Dropped clicks don't move the timestamp.
        if (lastClickTime != 0L && now - lastClickTime in 0 until interval) return false
        lastClickTime = now
        return true
    }
}
