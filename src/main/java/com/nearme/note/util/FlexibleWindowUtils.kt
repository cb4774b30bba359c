/*
 * Manages settings screens that can be shown as floating, partial-screen windows when
 * AppContextProxy reports the platform supports them. startFlexibleSettingsActivity and
 * startFlexibleActivity launch screens with extra options that mark them flexible and carry a
 * left/right position. The settings launcher also stores that position in the started intent, so
 * screens opened from settings reuse it. setActionCloseFlexibleActivity installs a touch listener
 * that, on a press outside the window, finishes every open activity whose class is in
 * FLEXIBLE_ACTIVITY_ARRAY, closing the group together. setBackground recolors the toolbar and list
 * in flexible night mode, and without flexible support each launcher falls back to an ordinary
 * start.
 */
package com.nearme.note.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.coloros.note.R
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.garberex.appcompat.toolbar.COUIToolbar
import com.nearme.note.MyApplication
import com.nearme.note.setting.SettingPrivacyActivity
import com.nearme.note.setting.SettingsAboutActivity
import com.nearme.note.setting.SettingsActivity
import com.nearme.note.setting.SettingsSyncSwitchActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.AppContextProxy
import com.oplus.richtext.core.utils.RichUiHelper

object FlexibleWindowUtils {

    private const val TAG = "FlexibleWindowUtils"


    /**
     * Exact classes closed together on an outside touch. Matching compares javaClass for equality,
     * so a subclass of one of these is not closed.
     */
    private val FLEXIBLE_ACTIVITY_ARRAY =
        arrayOf<Class<*>>(
            SettingsActivity::class.java,
            SettingsSyncSwitchActivity::class.java,
            SettingsAboutActivity::class.java,
            SettingPrivacyActivity::class.java,
        )

    /**
     * Acts only on ACTION_DOWN and always returns false, so the touch is never consumed and the
     * view's normal handling still runs.
     */
    private fun onOutsideTouch(activity: Activity, v: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val outOfBounds = isOutOfBounds(activity, event)
                if (outOfBounds) {
                    // toList() copies the tracked activities before the loop, so finishing them
                    // does not iterate the live collection. Every matching screen closes, not only
                    // the one that was touched.
                    MyApplication.myApplication.activities.toList().forEach {
                        if (FLEXIBLE_ACTIVITY_ARRAY.contains(it.javaClass)) {
                            it.finish()
                        }
                    }
                }
            }
        }


        return false
    }

    /**
     * Coordinates are relative to the window, so a press counts as outside only beyond the touch
     * slop past an edge. With slop 16 and width 1000, x = 1017 or x = -17 is outside, while x =
     * 1016 is inside.
     */
    @JvmStatic
    fun isOutOfBounds(activity: Activity, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(activity).scaledWindowTouchSlop
        val decorView = activity.window.decorView
        return x < -slop
            || y < -slop
            || (x > (decorView.width + slop))
            || (y > decorView.height + slop)
    }

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun setActionCloseFlexibleActivity(decorView: View, activity: Activity) {
        if (!AppContextProxy.isFlexibleSupported()) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "setActionCloseFlexibleActivity not support ," +
                    "no need set action")
            return
        }
        // Turns off the platform's own outside-touch finish, which would close only this activity,
        // so the listener below decides and closes the whole group instead.
        activity.setFinishOnTouchOutside(false)
        decorView.setOnTouchListener { v, event -> onOutsideTouch(activity, v, event) }
    }

    /**
     * 设置背景色
     */
    @JvmStatic
    fun setBackground(activity: Activity?, rootView: View?) {
        if (activity == null) {
            return
        }
        // Only the flexible configuration in night mode gets this color; other modes keep the
        // theme backgrounds. A null rootView or a missing view is skipped by the null-checked
        // calls.
        val isFlexibleConfig = AppContextProxy.isFlexibleConfiguration(activity.resources.configuration)
        if (isFlexibleConfig && COUIDarkModeUtil.isNightMode(activity)) {
            val coUIToolbar = rootView?.findViewById<COUIToolbar>(R.id.toolbar)
            val recyclerView = rootView?.findViewById<View>(R.id.recycler_view)
            coUIToolbar?.setBackgroundColor(
                activity.getColor(R.color.setting_flexible_activity_night_bg_color)
            )
            recyclerView?.setBackgroundColor(
                activity.getColor(R.color.setting_flexible_activity_night_bg_color)
            )
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "initBackground set view bg,className: ${activity.javaClass.simpleName}")
        }
    }

    /**
     * 启动界面，支持悬浮窗时以悬浮窗方式启动
     */
    @JvmStatic
    fun startFlexibleActivity(intent: Intent, activity: Activity) {
        // runCatching is inline, so the return in the non-flexible branch leaves the whole
        // function. Any exception thrown inside goes to onFailure, which starts the intent without
        // options.
        kotlin.runCatching {
            val flexibleSupport = AppContextProxy.isFlexibleSupported()
            if (!flexibleSupport) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "startFlexibleActivity,is not support flexible activity")
                activity.startActivity(intent)
                return
            }
            // The position comes from the intent that started the current activity, defaulting to
            // 0 when absent, so a screen opened from a flexible settings page opens on the same
            // side.
            val flexiblePosition = activity.intent.getIntExtra(AppContextProxy.flexiblePositionKey(), 0)
            val options = ActivityOptions.makeBasic()
            val optionsExtra = Bundle()
            // The extra bundle marks the window flexible and turns off its finish-on-touch;
            // AppContextProxy.mergeOptions then combines it with the basic options.
            optionsExtra.putBoolean(AppContextProxy.flexibleFlagKey(), true)
            optionsExtra.putBoolean(AppContextProxy.finishOnTouchKey(), false)
            optionsExtra.putInt(AppContextProxy.flexiblePositionKey(), flexiblePosition)
            activity.startActivity(
                intent,
                AppContextProxy.mergeOptions(options, optionsExtra)
            )
        }.onFailure {
            LoggerTags.appDefault.log(Log.ERROR, TAG, "startFlexibleActivity error :" + it.message)
            activity.startActivity(intent)
        }
    }

    /**
     * 启动设置界面，支持悬浮窗时以悬浮窗方式启动
     */
    @JvmStatic
    fun startFlexibleSettingsActivity(flexiblePosition: Int, activity: Activity) {
        kotlin.runCatching {
            // The same intent and title are built again in onFailure, because this one is not in
            // scope there.
            val intent = Intent(activity, SettingsActivity::class.java).apply {
                putExtra("activity_title", activity.getString(R.string.setting))
            }

            if (!AppContextProxy.isFlexibleSupported()) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "startFlexibleSettingsActivity,is not support flexible activity"
                )
                activity.startActivity(intent)
                /**
                 * 老的跳转，动画需要手动动画
                 */
                if (!AppContextProxy.shouldSkipSlideAnim(activity)) {
                    activity.overridePendingTransition(
                        R.anim.coui_open_slide_enter,
                        R.anim.coui_open_slide_exit
                    )
                }
                return
            }
            var newPosition = flexiblePosition
            // Under right-to-left layout the first and second positions swap sides and any other
            // value becomes 1. In left-to-right layout the given value passes unchanged.
            if (RichUiHelper.isRtl) {
                //RTL左右开合位置需要反向
                if (newPosition == AppContextProxy.secondPosition()) {
                    newPosition = AppContextProxy.firstPosition()
                } else if (newPosition == AppContextProxy.firstPosition()) {
                    newPosition = AppContextProxy.secondPosition()
                } else {
                    newPosition = 1
                }
            }
            // Stored in the intent as well as in the options, so the settings screen can read it
            // and pass it on through startFlexibleActivity.
            intent.putExtra(AppContextProxy.flexiblePositionKey(), newPosition)
            val options = ActivityOptions.makeBasic()
            val optionsExtra = Bundle()
            optionsExtra.putBoolean(AppContextProxy.flexibleFlagKey(), true)
            optionsExtra.putBoolean(AppContextProxy.finishOnTouchKey(), false)
            optionsExtra.putInt(AppContextProxy.flexiblePositionKey(), newPosition)
            activity.startActivity(
                intent,
                AppContextProxy.mergeOptions(options, optionsExtra)
            )
        }.onFailure {
            LoggerTags.appDefault.error(
                TAG,
                "startFlexibleSettingsActivity error :${it.message}"
            )
            val intent = Intent(activity, SettingsActivity::class.java).apply {
                putExtra("activity_title", activity.getString(R.string.setting))
            }
            activity.startActivity(intent)
            /**
             * 老的跳转，动画需要手动动画
             */
            if (!AppContextProxy.shouldSkipSlideAnim(activity)) {
                activity.overridePendingTransition(
                    R.anim.coui_open_slide_enter,
                    R.anim.coui_open_slide_exit
                )
            }
        }
    }
}
