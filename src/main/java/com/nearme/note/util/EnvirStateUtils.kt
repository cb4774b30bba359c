package com.nearme.note.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/** The state of the app's own components. */
object EnvirStateUtils {
    /** Whether the component [cls] of the app is enabled. */
    @JvmStatic
    fun getComponentState(context: Context, cls: Class<*>): Boolean {
        val state = context.packageManager.getComponentEnabledSetting(ComponentName(context, cls))
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED &&
            state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
    }
}
