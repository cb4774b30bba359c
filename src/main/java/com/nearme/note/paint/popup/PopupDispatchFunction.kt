/*
 * Runs one of several single-argument actions chosen by the fixed id: building a popup, loading
 * skins, reading a chart flag, checking for a regular file, or checking a color picker's type.
 */
package com.nearme.note.paint.popup

import com.nearme.note.skin.api.SkinManager
import com.oplus.richtext.editor.TableColorToolPanelViewModel
import java.io.File

class PopupDispatchFunction(@JvmField val id: Int) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        return when (id) {
            0 -> NewHandPaintLongPressPopupWindow.Builder.create(p0 as NewHandPaintLongPressPopupWindow.ButtonType)
            1 -> SkinManager.loadSkins(p0 as List<*>)
            2 -> {
                // A missing key or a null value for "chart" yields false.
                val support = p0 as Map<*, *>
                (support["chart"] as Boolean?) ?: false
            }
            3 -> (p0 as File).isFile
            else -> (p0 as TableColorToolPanelViewModel.TablePanelColorPicker).type == "dark_blue"
        }
    }
}
