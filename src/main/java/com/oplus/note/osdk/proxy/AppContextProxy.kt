package com.oplus.note.osdk.proxy

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.nearme.note.MyApplication

/**
 * The vendor system's floating ("flexible") windows for settings pages and its zoom windows. This
 * system has neither, so pages open as ordinary activities.
 */
object AppContextProxy {
    private const val KEY_FLEXIBLE_POSITION = "flexible_position"
    private const val KEY_FLEXIBLE_FLAG = "flexible_activity"
    private const val KEY_FINISH_ON_TOUCH = "finish_on_touch_outside"
    private const val POSITION_FIRST = 1
    private const val POSITION_SECOND = 2

    @JvmStatic
    fun getAppContext(): Context = MyApplication.appContext

    @JvmStatic
    fun isFlexibleSupported(): Boolean = false

    @JvmStatic
    fun isFlexibleConfiguration(configuration: Configuration): Boolean = false

    @JvmStatic
    fun flexiblePositionKey(): String = KEY_FLEXIBLE_POSITION

    @JvmStatic
    fun flexibleFlagKey(): String = KEY_FLEXIBLE_FLAG

    @JvmStatic
    fun finishOnTouchKey(): String = KEY_FINISH_ON_TOUCH

    @JvmStatic
    fun firstPosition(): Int = POSITION_FIRST

    @JvmStatic
    fun secondPosition(): Int = POSITION_SECOND

    /** The launch options with the window's extras added. */
    @JvmStatic
    fun mergeOptions(options: ActivityOptions, extras: Bundle): Bundle = options.toBundle().apply { putAll(extras) }

    /** Whether the system animates page changes itself (the app then adds no slide). */
    @JvmStatic
    fun shouldSkipSlideAnim(activity: Activity): Boolean = false

    @JvmStatic
    fun shouldSkipTransition(activity: Activity): Boolean = false
}
