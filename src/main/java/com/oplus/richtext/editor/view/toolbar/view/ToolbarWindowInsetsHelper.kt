/*
 * Hides or shows window insets of a given type for a view, and turns on or off whether the soft
 * input may be shown. Hide and show prefer the view's platform windowInsetsController and
 * otherwise fall back to a WindowInsetsControllerCompat stored in legacyControllers under the same
 * view instance. Enabling and disabling show-input go through ShowInputProxy when OsdkProxy
 * reports a supported version. Otherwise they pass the view's context to ifIsActivity and call the
 * thirdLog extension on the activity it supplies.
 */
package com.oplus.richtext.editor.view.toolbar.view

import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat
import com.nearme.note.util.ifIsActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.OsdkProxy
import com.oplus.note.osdk.proxy.ShowInputProxy

object ToolbarWindowInsetsHelper {
    /**
     * Entries are neither added nor removed here; a view with no entry and no platform controller
     * makes hide and show do nothing.
     */
    @JvmField
    val legacyControllers = LinkedHashMap<View, WindowInsetsControllerCompat>()

    /**
     * The parameter order is type then view, the reverse of showWindowInsets.
     */
    @JvmStatic
    fun hideWindowInsets(type: Int, attach: View) {
        val controller = attach.windowInsetsController
        if (controller != null) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "hide: $attach, $type",
            )
            // Exceptions from hide are logged at debug level and swallowed, whereas
            // showWindowInsets calls show without such a guard.
            kotlin.runCatching {
                controller.hide(type)
            }.onFailure {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "hideSoftInput error=${it.message}",
                )
            }
        } else {
            val legacyController = legacyControllers[attach]
            if (legacyController != null) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "legacy hide: $attach, $type",
                )
                kotlin.runCatching {
                    legacyController.hide(type)
                }.onFailure {
                    LoggerTags.appDefault.log(
                        Log.DEBUG,
                        TAG,
                        "legacyHide error=${it.message}",
                    )
                }
            }
        }
    }

    @JvmStatic
    fun showWindowInsets(attach: View, type: Int) {
        val controller = attach.windowInsetsController
        if (controller != null) {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "show: $attach, $type")
            controller.show(type)
        } else {
            val legacyController = legacyControllers[attach]
            if (legacyController != null) {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "legacy show: $attach, $type")
                legacyController.show(type)
            }
        }
    }

    @JvmStatic
    fun disableShowInput(attach: View) {
        // On supported versions only the proxy flag changes, and the view is not used.
        if (OsdkProxy.isSupportVersion()) {
            ShowInputProxy.setShowInputEnabled(false)
        } else {
            // Failures in the activity path are logged with their throwable instead of
            // propagating.
            kotlin.runCatching {
                attach.context.ifIsActivity { activity ->
                    activity.thirdLogDisableShowInput()
                }
            }.onFailure {
                LoggerTags.appDefault.errorWithThrowable(
                    TAG, "disableShowInput error", it,
                )
            }
        }
    }

    @JvmStatic
    fun enableShowInput(attach: View) {
        if (OsdkProxy.isSupportVersion()) {
            ShowInputProxy.setShowInputEnabled(true)
        } else {
            kotlin.runCatching {
                attach.context.ifIsActivity { activity ->
                    activity.thirdLogEnableShowInput()
                }
            }.onFailure {
                LoggerTags.appDefault.errorWithThrowable(
                    TAG, "enableShowInput error", it,
                )
            }
        }
    }

    private const val TAG = "ToolbarWindowInsetsControllers"
}
