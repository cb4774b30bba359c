/*
 * Single-argument callback selected by kind, built like the observer classes beside it. Kinds 0 to
 * 2 forward the value to static handlers on the target's class. Kind 3 reacts to the wavy-line
 * selection flag of a RichTextToolPanel. Any other kind treats target as a CharSequence and p1 as
 * an IntRange and passes both to e.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.view.View
import android.widget.TextView
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.main.MainFragment
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import kotlin.ranges.IntRange
import kotlin.text.StringsKt__StringsKt

class CoverPaintPanelCallback(val target: Any?, val kind: Int) : ((Any) -> Any) {
  override fun invoke(p1: Any): Any = when(kind) {
    0 -> NoteViewRichEditViewModelCoverPaint.onRichDataChanged(target as NoteViewRichEditViewModelCoverPaint, p1 as RichData)
    1 -> MainFragment.onFlagChanged(target as MainFragment, p1 as Boolean)
    2 -> PersonalInforActivity.setupTextView(target as PersonalInforActivity, p1 as TextView)
    3 -> (target as RichTextToolPanel).run {
            val isSelect = p1 as Boolean
            LoggerTags.appDefault.log(3, "RichTextToolPanel", "isWavyLineSelect observe:$isSelect")
            // changeBottomPanel runs in only two cases. One is selecting while the block container
            // exists and is not visible; the other is deselecting while it exists and is visible.
            // Selecting with no block container, selecting when it is already visible, and
            // deselecting when it is hidden all do nothing, so a repeated value does not switch
            // the panel again.
            if (!isSelect || mBlockWavyLineContainer == null || mBlockWavyLineContainer!!.visibility == View.VISIBLE) {
                if (!isSelect) {
                    if (mBlockWavyLineContainer != null && mBlockWavyLineContainer!!.visibility == View.VISIBLE) {
                        changeBottomPanel(mWavyLineContainer, mBlockWavyLineContainer, mWavyLineBtn, mBlockWavyLineBtn, isSelect)
                    }
                }
            } else {
                changeBottomPanel(mWavyLineContainer, mBlockWavyLineContainer, mWavyLineBtn, mBlockWavyLineBtn, isSelect)
            }
            Unit
        }

    else -> StringsKt__StringsKt.e(target as CharSequence, p1 as IntRange)
  }
}
