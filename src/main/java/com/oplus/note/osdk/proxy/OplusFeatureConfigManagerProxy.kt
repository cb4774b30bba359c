/*
 * Answers device-capability questions by looking up named feature flags in the system feature
 * config manager. Each flag is queried at most once, on first read of its public getter, through a
 * lazy delegate that logs the result and caches it for the process. Every lookup goes through
 * hasFeature, which turns a thrown error into a warning and a default, so each getter always
 * yields a Boolean.
 */
package com.oplus.note.osdk.proxy

import android.util.Log
import com.oplus.content.OplusFeatureConfigManager

object OplusFeatureConfigManagerProxy {

    private const val TAG = "OplusFeatureConfigManagerProxy"

    private const val FEATURE_LUXUN_VIBRATOR = "oplus.software.vibrator_luxunvibrator"

    /**
     * Computed once under lazy's default synchronized mode; because no default is passed, a failed
     * query is cached as false for the process lifetime.
     */
    private val luxunVibratorSupport by lazy {
        OplusFeatureConfigManagerProxy.hasFeature(FEATURE_LUXUN_VIBRATOR).also {
            Log.d(TAG, "isLuxunVibratorSupport: $it")
        }
    }

    private val hapticRingtoneSupport by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.software.audio.haptic_channel_support")
            .also {
                Log.d(TAG, "isHapticRingtoneSupport: $it")
            }
    }

    private val devicePad by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.hardware.type.tablet").also {
            Log.d(TAG, "isDevicePad: $it")
        }
    }

    private val deviceFold by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.hardware.type.fold").also {
            Log.d(TAG, "isDeviceFold: $it")
        }
    }

    /**
     * Flip needs the fold feature too: the remap feature alone yields false. Reading this also
     * initializes deviceFold.
     */
    private val deviceFlip by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.software.fold_remap_display_disabled")
            .also {
                Log.d(TAG, "isDeviceFlip: $it")
            }.let { deviceFold && it }
    }

    private val supportAppFrozen by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.software.pms_app_frozen").also {
            Log.d(TAG, "isSupportAppFrozen: $it")
        }
    }

    private val sellMode by lazy {
        OplusFeatureConfigManagerProxy.hasFeature("oplus.software.pms_sellmode").also {
            Log.d(TAG, "isSellMode: $it")
        }
    }

    val isDeviceFlip: Boolean
        get() = deviceFlip

    val isDeviceFold: Boolean
        get() = deviceFold

    val isDevicePad: Boolean
        get() = devicePad

    val isHapticRingtoneSupport: Boolean
        get() = hapticRingtoneSupport

    val isLuxunVibratorSupport: Boolean
        get() = luxunVibratorSupport

    val isSellMode: Boolean
        get() = sellMode

    val isSupportAppFrozen: Boolean
        get() = supportAppFrozen

    /**
     * def is returned only when the query throws; a false answer from the manager passes through
     * unchanged.
     */
    fun hasFeature(feature: String, def: Boolean = false): Boolean {
        return runCatching { OplusFeatureConfigManager.getInstance().hasFeature(feature) }.onFailure {
            Log.w(TAG, "hasFeature failed: $feature")
        }.getOrDefault(def)
    }
}
