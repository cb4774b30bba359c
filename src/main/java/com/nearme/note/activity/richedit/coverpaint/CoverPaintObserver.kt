/*
 * Single-argument callback that routes an observed value to a handler chosen by kind, with target
 * as the receiver. Most branches cast target and the value and pass both to a static change or
 * update handler on the target's class. The last three branches run inline: they react to a
 * visibility flag, a font-family enable flag and a text-block mode. The cast of p1 fixes the value
 * type each kind accepts, and a mismatch throws ClassCastException. Inline branches return Unit so
 * every branch yields Any.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.net.Uri
import android.widget.TextView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.activity.richedit.webview.WVQuickNoteViewEditFragment
import com.nearme.note.main.note.detail.NoteDetailFragment
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.ShareFragment
import com.nearme.note.setting.SettingInformationDetailFragment
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.floatingmenu.FloatingMenu2
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarTextBlockPanel
import java.util.Date

class CoverPaintObserver(val target: Any?, val kind: Int) : ((Any) -> Any) {
  override fun invoke(p1: Any): Any = when(kind) {
    0 -> WVNoteViewEditFragmentCoverPaint.onListChanged(target as WVNoteViewEditFragmentCoverPaint, p1 as List<*>)
    1 -> ThirdLogDetailFragment.onPairChanged(target as ThirdLogDetailFragment, p1 as Pair<*, *>)
    2 -> WVQuickNoteViewEditFragment.onFlagChanged(target as WVQuickNoteViewEditFragment, p1 as Boolean)
    3 -> NoteDetailFragment.onFlagChanged(target as NoteDetailFragment, p1 as Boolean)
    4 -> TodoListFragment.onFlagChanged(target as TodoListFragment, p1 as Boolean)
    5 -> HandPaintNoteFragment.onPairChanged(target as HandPaintNoteFragment, p1 as Pair<*, *>)
    6 -> ShareFragment.onUriChanged(target as ShareFragment, p1 as Uri)
    7 -> SettingInformationDetailFragment.onTextChanged(target as SettingInformationDetailFragment, p1 as String)
    8 -> PersonalInforActivity.updateTextView(target as PersonalInforActivity, p1 as TextView)
    9 -> NoteSelectPanelFragment.onListChanged(target as NoteSelectPanelFragment, p1 as List<*>)
    10 -> com.oplus.note.scenecard.todo.ui.main.TodoListFragment.onDateChanged(
            target as com.oplus.note.scenecard.todo.ui.main.TodoListFragment, p1 as Date)
    11 -> (target as FloatingMenu2).run {
            val isVisible = p1 as Boolean
            // Only a true value calls perform; false leaves the menu untouched.
            if (isVisible) perform(1001)
            Unit
        }
    12 -> (target as RichTextToolPanel).run {
            val mode = p1 as Boolean
            LoggerTags.appDefault.log(3, "RichTextToolPanel", "isFontFamilyEnable observe:$mode")
            // The enabled state uses the primary label colour attribute and the disabled state the
            // tertiary one, both resolved from the panel's own context. Nothing changes if
            // fontStyleTextView is null.
            if (mode) {
                fontStyleTextView?.setTextColor(
                    COUIContextUtil.getAttrColor(context, com.support.appcompat.R.attr.couiColorLabelPrimary),
                )
            } else {
                fontStyleTextView?.setTextColor(
                    COUIContextUtil.getAttrColor(context, com.support.appcompat.R.attr.couiColorLabelTertiary))
            }
            Unit
        }

    else -> (target as ToolbarTextBlockPanel).run {
            // Every kind not listed above lands here, so the target must be a
            // ToolbarTextBlockPanel and the value a String.
            val mode = p1 as String
            updateTextBlock(mode)
            Unit
        }
  }
}
