/*
 * Shows a short toast for a string resource and builds packed colors from Paint channels or other
 * colors. toast() first defers to the global toastBlock hook. Otherwise it reads screen and
 * keyguard state. If the device is awake and unlocked, it shows a plain Toast. If not, it shows a
 * toast whose window flags let it appear over the lock screen.
 */
package com.valberen.vfxsdk.doodleengine.toolkit

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.graphics.Color
import android.os.PowerManager
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.valberen.vfxsdk.doodleengine.Paint
import windowutil.ToastWindowUtil.getWindowParams

/**
 * When set, toast() passes it the resource id and shows nothing itself.
 */
var toastBlock: ((Int) -> Unit)? = null

@SuppressLint("DiscouragedApi")
internal fun toast(ctx: Context, resId: Int) {
    toastBlock?.let {
        it(resId)
        return
    }
    // Screen off, keyguard locked or state unknown: use a toast that shows over the lock screen
    var showOnLockScreen = false
    try {
        val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isScreenOn = pm.isInteractive
        val km: KeyguardManager =
            ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val isDark: Boolean = km.isKeyguardLocked
        Log.d(
            "PAINT:Toolkit", "openNewNoteWhenOnStart: isScreenOn{" +
                    isScreenOn + "} isDark{" +
                    isDark + "}"
        )
        if (!isScreenOn || isDark)
            showOnLockScreen = true
    } catch (e: Exception) {
        Log.e("PAINT:Toolkit", "Get KeyguardManager failed")
        showOnLockScreen = true
    }
    if (!showOnLockScreen) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show()
        return
    }
    val app = ctx.applicationContext
    val toast = Toast(app)
    try {
        // Looked up by name; an identifier of 0 means not found, and then no custom view is set.
        val layoutId = ctx.resources.getIdentifier(
            "transient_notification", "layout",
            "android"
        )
        val messageId = ctx.resources.getIdentifier("message", "id", "android")
        if (layoutId > 0 && messageId > 0) {
            val layout = LayoutInflater.from(ctx)
                .inflate(layoutId, null)
            val message = layout.findViewById<TextView>(messageId)
            message.text = ctx.getString(resId)
            toast.view = layout
        }
        val params: WindowManager.LayoutParams = getWindowParams(toast)
        // ORs the lock-screen and turn-screen-on flags into the existing ones, keeping the others;
        // any exception in this block is ignored and the toast still shows.
        params.flags = (params.flags or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
    } catch (_: Exception) {
    }
    toast.duration = Toast.LENGTH_SHORT
    toast.show()
}
internal fun Paint.argbColor(): Int =
    Color.argb(mAlpha, mRed, mGreen, mBlue)
/**
 * Color.rgb sets alpha to 255, so mAlpha is ignored.
 */
internal fun Paint.rgbColor(): Int =
    Color.rgb(mRed, mGreen, mBlue)
/**
 * Keeps the RGB and swaps the alpha, e.g. 0x80FF0000.argb(255) gives 0xFFFF0000.
 */
internal fun Int.argb(alpha: Int): Int =
    Color.argb(alpha, Color.red(this), Color.green(this), Color.blue(this))
internal fun Int.rgb(): Int =
    Color.rgb(Color.red(this), Color.green(this), Color.blue(this))
