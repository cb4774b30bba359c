/*
 * Answers multi-user questions: the foreground user id, the user id this app runs under, and two
 * flags cached lazily from them. Each id lookup catches exceptions and falls back to 0, so callers
 * always get an integer.
 */
package com.nearme.note.util

import android.os.Process
import android.os.UserManager
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.protocol.ExceptionLogger
import com.oplus.compat.app.ActivityManagerNative
import com.oplus.multiuser.OplusMultiUserManager
import userhandle.UserHandleNative

object ColorOSUtils {
    private const val TAG = "OSUtils"

    /**
     * 判断是否为分身空间
     */
    val isSubsystem by lazy {
        // Any throwable, including a missing platform class, becomes null and then false. The
        // result is computed once, on first access.
        runCatching {
            OplusMultiUserManager.getInstance().isMultiSystemUserId(getCurrentUser())
        }.getOrNull() ?: false
    }

    /**
     * 判断是不是分身和多用户同时开启
     */
    val isSubSystemAndMultiUser by lazy {
        // True when the app's own user differs from the foreground user on a device that allows
        // multiple users. It is cached, so a later user switch is not reflected.
        getNoteUserId() != getCurrentUser() && UserManager.supportsMultipleUsers()
    }

    /**
     * 返回前台用户
     */
    fun getCurrentUser() =
        try {
            ActivityManagerNative.getCurrentUser().apply {
                AppLogger.BASIC.d(TAG, "getCurrentUser currentUserID: $this")
            }
        } catch (e: Exception) {
            AppLogger.BASIC.e(TAG, "getCurrentUser error :$e ")
            // A failed lookup reports user 0, which isSubSystemAndMultiUser then compares as a
            // real id.
            0
        }.also {
            Process.myUserHandle().toString()
        }

    /**
     * 返回安装Note应用的userId
     */
    fun getNoteUserId() =
        try {
            UserHandleNative.myUserId().apply {
                AppLogger.BASIC.d(TAG, "getCurrentUser noteUserID: $this")
            }
        } catch (e: Exception) {
            ExceptionLogger.log("Note UserHandleNative.myUserId error :", e, AppLogger.BASIC, TAG)
            0
        }
}
