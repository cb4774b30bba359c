package com.oplus.note.os

import android.os.Build
import bj.AppLog
import com.oplus.note.osdk.proxy.MultiSystemChecker
import com.oplus.note.osdk.proxy.OplusActivityManagerProxy
import com.oplus.os.OplusBuild

object OsConfigurations {
    private const val TAG = "OsConfigurations"

    private const val CHANNEL_GDPR = "gdpr"// channel欧洲区域service

    private const val OS_VERSION_15 = 34

    val isGdpr: Boolean = false

    fun isUnsupported(): Boolean = false

    /**
     * Each lazy check reads Build.BRAND once on first access and caches the result for the process
     * lifetime.
     */
    private val realmeCheck = lazy {
        val brand = getBrand(Build.BRAND)
        brand == Brand.REALME
    }

    /**
     * Returns true if the brand is REALME, false otherwise.
     */
    val isRealme: Boolean
        get() = realmeCheck.value

    private val oneplusCheck = lazy {
        getBrand(Build.BRAND) == Brand.ONEPLUS
    }

    /**
     * Checks if the device is ONEPLUS.
     */
    val isOneplus: Boolean
        get() = oneplusCheck.value

    private val oppoBrandCheck = lazy {
        isOppo()
    }

    val isOppoBrand: Boolean
        get() = oppoBrandCheck.value

    private val colorOsCheck = lazy {
        isOppoOrOnePlus()
    }

    val isColorOs: Boolean
        get() = colorOsCheck.value

    /**
     * Returns whether the current device brand is OPPO or ONEPLUS.
     *
     * @return True if the device brand is OPPO or ONEPLUS, false otherwise.
     */
    private fun isOppoOrOnePlus(): Boolean {
        val brand = getBrand(Build.BRAND)
        return brand == Brand.OPPO || brand == Brand.ONEPLUS
    }

    private val multiSystemCheck = lazy {
        // Any exception from the proxy or checker is logged and turns into false, so the lazy
        // value is always computed exactly once and never rethrows.
        runCatching {
            val currentUserID = OplusActivityManagerProxy.currentUser
            val isMultiSystem = MultiSystemChecker.isMultiSystem(currentUserID)
            AppLog.logger.log(TAG, "currentUserID: ${currentUserID} ,isMultiSystem: ${isMultiSystem}")
            isMultiSystem
        }.onFailure {
            AppLog.logger.log(TAG, "isMultiSystem error :${it.message}")
        }.getOrDefault(false)
    }

    val isMultiSystem: Boolean
        get() = multiSystemCheck.value

    /**
     * The model list is fixed at compile time; a model not in it yields false, and a failure
     * reading Build.MODEL also yields false.
     */
    private val caihongModelCheck = lazy {
        runCatching {
            val model = Build.MODEL
            val caihongModelList = listOf("OPD2401", "OPD2402", "OPD2403", "OPD2404")
            AppLog.logger.log(TAG, "model: ${model}")
            caihongModelList.contains(model)
        }.onFailure {
            AppLog.logger.log(TAG, "isCaihongModel error :${it.message}")
        }.getOrDefault(false)
    }

    val isCaihongModel: Boolean
        get() = caihongModelCheck.value

    /**
     * Returns the brand of the device based on the Build.BRAND value.
     *
     * @param brand The brand value to determine the corresponding Brand enum. Default is Build.BRAND.
     * @return The corresponding Brand enum, or null if the brand is not recognized.
     */
    fun getBrand(brand: String = Build.BRAND): Brand? {
        // Every call logs the brand, so the cached lazy checks keep this log to their first
        // access.
        AppLog.logger.log(TAG, "getBrand: $brand")
        return when {
            brand.equals("ONEPLUS", ignoreCase = true) -> Brand.ONEPLUS
            brand.equals("OPPO", ignoreCase = true) -> Brand.OPPO
            brand.equals("REALME", ignoreCase = true) -> Brand.REALME
            else -> null
        }
    }

    private fun isOppo(): Boolean {
        val brand = getBrand(Build.BRAND)
        // A null brand never equals Brand.OPPO, so the null check does not change the result.
        return brand != null && brand == Brand.OPPO
    }

    /**
     * Returns true if the Oplus OS version is equal to or greater than OS_VERSION_15.
     *
     * @return true if the Oplus OS version is equal to or greater than OS_VERSION_15, false otherwise.
     */
    fun isOs15OrLater(): Boolean = OplusBuild.getOplusOSVERSION() >= OS_VERSION_15
}
