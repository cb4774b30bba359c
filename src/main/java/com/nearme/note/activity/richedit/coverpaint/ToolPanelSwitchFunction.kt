/*
 * Another selector-dispatched one-argument function. Selector 0 passes an `Animator` to the cover
 * paint fragment's helper together with a function target, and selector 1 forwards a Boolean
 * result to a `PaintFragment`. Selector 2 reacts to the text background selection flag by
 * animating the background colour buttons of a `RichTextToolPanel`. Any other selector forwards to
 * `TypeReference`.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.animation.Animator
import android.widget.ImageButton
import android.widget.LinearLayout
import com.nearme.note.paint.PaintFragment
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

class ToolPanelSwitchFunction(private val target: Any?, private val selector: Int) :
    Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        if (0 == selector) {
            // For this selector the target is itself a function, which is passed on with the
            // animator.
            @Suppress("UNCHECKED_CAST")
            return WVNoteViewEditFragmentCoverPaint.applyAnimator(target as Function1<Any?, Any?>, obj as Animator)
        } else if (1 == selector) {
            return PaintFragment.handleResult(target as PaintFragment, obj as Boolean)
        } else if (2 == selector) {
            val richTextToolPanel = target as RichTextToolPanel
            val bool = obj as Boolean
            LoggerTags.appDefault.log(3, "RichTextToolPanel", "isTextBackgroundSelect observe:" + bool)
            val linearLayout: LinearLayout? = richTextToolPanel.backgroundColorPickerLayout
            // Visibility 0 is `View.VISIBLE`. The animation runs only when the flag is true and
            // the picker layout exists but is hidden, or the flag is false and the layout exists
            // and is visible. For example, true with the picker already visible returns without
            // animating.
            if (!bool || linearLayout == null || linearLayout.visibility == 0) {
                if (bool) {
                    return Unit
                }
                val linearLayout2: LinearLayout? = richTextToolPanel.backgroundColorPickerLayout
                if (linearLayout2 == null || linearLayout2.visibility != 0) {
                    return Unit
                }
            }
            val textBackgroundLayout: LinearLayout? = richTextToolPanel.textBackgroundLayout
            val colorPickerLayout: LinearLayout? = richTextToolPanel.backgroundColorPickerLayout
            val imageButton: ImageButton? = richTextToolPanel.textBackgroundButton
            val imageButton2: ImageButton? = richTextToolPanel.backgroundColorPickerButton
            // All four views are passed as they are, and any of them may be null.
            richTextToolPanel.animateColorButton(textBackgroundLayout, colorPickerLayout, imageButton, imageButton2, bool)
            return Unit
        } else {
            // Every selector other than 0–2 lands here.
            return TypeReference.a(target as TypeReference, obj as KTypeProjection)
        }
    }
}
