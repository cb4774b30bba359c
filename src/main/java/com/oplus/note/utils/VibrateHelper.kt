/*
 * Decides whether to vibrate and plays the vibration for note actions. isTouchSwitchOpen reads the
 * system haptic feedback setting, and startVibrate checks it on the IO dispatcher, tries an effect
 * through VibrateProxy and may fall back to a plain vibration. startDeleteVibrate gates the delete
 * effect on two feature flags. startDeleteVibrateForJava wraps it in a coroutine with a callback
 * for callers that cannot suspend.
 */
package com.oplus.note.utils

import android.content.Context
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import logging.AppLogger
import com.nearme.note.StatusLogger
import com.oplus.note.osdk.proxy.FeatureFlagA
import com.oplus.note.osdk.proxy.FeatureFlagB
import com.oplus.note.osdk.proxy.VibrateProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 震动帮助类
 */
object VibrateHelper {
    private const val TAG = "VibrateHelper"

    /** 1. 默认震动效果 */
    const val EFFECT_1 = 1

    /** 50. 删除操作震动 */
    const val EFFECT_50 = 50

    private const val SWITCH_NAME = "haptic_feedback_enabled"
    private const val ENABLED = 1

    /**
     * 获取震动开关是否已经打开
     * @param context 上下文对象
     * @return 返回开关状态
     */
    @JvmStatic
    fun isTouchSwitchOpen(context: Context?): Boolean {
        var status = false
        if (context == null) {
            AppLogger.logger.log(TAG, "isTouchSwitchOpen context is null")
        } else {
            // A missing setting defaults to ENABLED, so a device without the key counts as
            // switched on; any stored value other than 1, such as 0 or 2, means off.
            val hapticFeedbackEnabled = Settings.System.getInt(context.contentResolver, SWITCH_NAME, ENABLED)
            StatusLogger.logStatus("isTouchSwitchOpen status:", hapticFeedbackEnabled, AppLogger.logger, TAG)
            status = hapticFeedbackEnabled == ENABLED
        }
        return status
    }

    /**
     * 默认 删除震动效果
     */
    @JvmStatic
    suspend fun startDeleteVibrate(context: Context?): Boolean {
        // Both flags must hold, and the delete effect never falls back to a normal vibration
        // because isUseNormalVibrate is false.
        return if (FeatureFlagA.isSupported() && FeatureFlagB.isEnabled()) {
            startVibrate(context, false, EFFECT_50)
        } else false
    }

    /**
     * 默认 删除震动效果 with result
     * @param result 震动结果
     */
    @JvmStatic
    fun startDeleteVibrateForJava(
        context: Context?,
        result: ((Boolean) -> Unit)? = null
    ) {
        // An AppCompatActivity's lifecycleScope cancels the vibration and callback once the
        // activity is destroyed; any other context, or null, uses GlobalScope.
        val scope = context?.run {
            if (this is AppCompatActivity) {
                lifecycleScope
            } else {
                GlobalScope
            }
        } ?: GlobalScope

        scope.launch {
            val re = startDeleteVibrate(context)
            result?.invoke(re)
        }
    }

    /**
     * 开始震动
     * @param isUseNormalVibrate 若[VibrateProxy]效果震动失败，是否使用普通震动
     * @param effectType 震动效果
     */
    @JvmStatic
    suspend fun startVibrate(context: Context?, isUseNormalVibrate: Boolean = true, effectType: Int = EFFECT_1): Boolean =
        withContext(Dispatchers.IO) {
            var result = false
            try {
                if (isTouchSwitchOpen(context)) {    // 设置中的震动开关打开
                    result = VibrateProxy.vibrateEffect(context, effectType)
                    // Only a false result from the effect call triggers the fallback; a thrown
                    // exception skips it, is logged, and the method returns false.
                    if (!result && isUseNormalVibrate) {
                        result = VibrateProxy.vibrateNormal(context)
                    }
                }
            } catch (e: Throwable) {
                AppLogger.logger.log(TAG, "startVibrate e:$e")
            }
            result
        }
}
