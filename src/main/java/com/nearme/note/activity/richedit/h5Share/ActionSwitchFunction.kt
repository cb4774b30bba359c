/*
 * Packs several unrelated one-argument operations behind one Function1, picked by the opcode fixed
 * at construction. Each branch casts p1 to the type it expects, so a wrong argument type throws
 * ClassCastException.
 */
package com.nearme.note.activity.richedit.h5Share

import android.app.Activity

import androidx.window.layout.WindowMetricsCalculator

import com.oplus.note.view.floatingmenu.FloatingMenu
import com.oplus.richtext.editor.TableColorToolPanelViewModel

class ActionSwitchFunction(
    val opcode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> formatEntry((p1 as Map.Entry<String, String>))
            1 -> FloatingMenu((p1 as Activity), ((p1 as Activity).window.decorView))
            2 -> ((p1 as TableColorToolPanelViewModel.TablePanelColorPicker).getType() == "light_grey")
            // Width in pixels of the current window's bounds, which can be smaller than the
            // display.
            3 -> WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(p1 as Activity).bounds.width()
            4 -> {
                p1 as Throwable
                0
            }
            else -> kotlin.text.h.a((p1 as String))
        }
    }
}
