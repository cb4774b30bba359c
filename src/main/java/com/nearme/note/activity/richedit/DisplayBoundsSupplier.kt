/*
 * Returns a value made from the captured Context, picked by kind: kinds 0 and 1 build objects from
 * the context, and any other kind measures the window bounds as a Rect. On SDK 31 and above the
 * bounds come from WindowManager's current window metrics, read through a UI context. For a non-UI
 * context, a window context is created once per display and then reused from
 * ContextManager.contextCache. Below 31, the display's real metrics give a Rect anchored at the
 * origin.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.nearme.note.setting.InformationHeaderPreference
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.debug.log.LogFormatter
import com.oplus.screenshot.ui.CachedContextMessage
import com.oplus.screenshot.ui.ContextManager
import com.oplus.screenshot.ui.CreateContextMessage
import com.oplus.screenshot.version.SdkVersion

/**
 * Context-based supplier whose result is chosen by [kind]; the last kind returns the window bounds.
 */
class DisplayBoundsSupplier(val sourceContext: Context, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> NoteDetailMaskView.createWithContext(sourceContext)
            1 -> InformationHeaderPreference.createWithContext(sourceContext)
            else -> {
                // A non-null overrideSdkInt replaces the device SDK level in this check.
                if ((SdkVersion.overrideSdkInt ?: Build.VERSION.SDK_INT) >= 31) {
                    // Window metrics need a UI context; otherwise a cached window context for the display is used.
                    val context = if (sourceContext.isUiContext) sourceContext else {
                        DebugLogger.logError("DisplayUtils", "context is not @DisplayContext", null)
                        val display: Display = sourceContext.getDisplay()
                        val windowType = 2303
                        // Holding the ContextManager class lock across both the lookup and the
                        // insert stops two callers from each creating a context for the same key.
                        synchronized(ContextManager::class.java) {
                            val map = ContextManager.contextCache
                            // The key pairs the display id with the window type, so each display
                            // keeps its own cached window context.
                            val key = Pair(display.getDisplayId(), windowType)
                            val context2 = map[key]
                            if (context2 != null) {
                                DebugLogger.logDeferred("ContextManager", null, CachedContextMessage(display), 6)
                                context2
                            } else {
                                val message = CreateContextMessage(display)
                                val logger = DebugLogger.getLogger()
                                logger.output.i("ContextManager", LogFormatter.format(null, message.invoke() as String), null)
                                val context3 = sourceContext.createDisplayContext(display).createWindowContext(windowType, null)
                                map[key] = context3
                                context3
                            }
                        }
                    }
                    val windowManager = context.getSystemService(WindowManager::class.java)
                    if (windowManager == null) {
                        DebugLogger.logError("DisplayUtils", "window manager is null", null)
                        // Without a window manager the result is an empty Rect with all edges at
                        // zero.
                        Rect()
                    } else {
                        Rect(windowManager.getCurrentWindowMetrics().getBounds())
                    }
                } else {
                    val displayMetrics = DisplayMetrics()
                    sourceContext.getDisplay().getRealMetrics(displayMetrics)
                    // Example: real metrics of 1080 by 2400 pixels give Rect(0, 0, 1080, 2400).
                    Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
                }
            }
        }
    }
}
