@file:JvmName("TestWait")

package com.nearme.note

import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Waits until [condition] holds: sleeps [sleepMs] so that background work runs, then idles the main looper; fails after [timeoutMs]. */
@JvmOverloads
fun waitFor(timeoutMs: Long = 5000, sleepMs: Long = 10, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(sleepMs)
        ShadowLooper.idleMainLooper()
    }
}
