/*
 * Turns one target object and an integer selector into a no-argument function, so a single class
 * can stand in for many different lambdas. invoke picks a branch by kind and casts target to the
 * type that branch expects. The branch then either passes it to a static provideValue on that type
 * or runs its body inline on the target. A kind that does not match the target's type throws
 * ClassCastException at the cast. Any kind above 13 falls to the last branch, which casts target
 * to a nullable EditStep and returns a string. Side-effect branches return Unit.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nearme.note.main.MainFragment
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.paint.HandPaintNoteToolbarManager
import com.nearme.note.paint.PaintToolBarHelper
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.permission.AlarmTipsPermissionDialog
import com.oplus.richtext.core.utils.RichUiHelper
import com.oplus.richtext.core.spans.checkbox.CheckboxSpan
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarBlockPanel
import com.oplus.richtext.editor.view.toolbar.popup.TableColorPopupWindow
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.support.contract.DoodleContract

class CoverPaintInvoker(val target: Any?, val kind: Int) : (() -> Any?) {
  override fun invoke(): Any? = when(kind) {
    0 -> CSSPropertyManagerCoverPaint.provideValue(target as CSSPropertyManagerCoverPaint)
    1 -> WVNoteViewEditFragmentCoverPaint.provideValue(target as WVNoteViewEditFragmentCoverPaint)
    2 -> MainFragment.provideValue(target as MainFragment)
    3 -> NoteListFragment.provideValue(target as NoteListFragment)
    4 -> HandPaintNoteToolbarManager.provideValue(target as HandPaintNoteToolbarManager)
    5 -> PaintToolBarHelper.provideValue(target as PaintToolBarHelper)
    // resetState runs before finishCutout, so the cutout is finished from a cleared state.
    6 -> (target as CutoutActivity).run {
            resetState()
            finishCutout()
            Unit
        }
    7 -> (target as AlarmTipsPermissionDialog).run {
            // The extra permissions are appended to pendingPermissions before the request, so the
            // launcher receives both sets in a single call.
            pendingPermissions.addAll(extraPermissions)
            requestPermissions(launcher, pendingPermissions)
            val intent = Intent("SHOW_ALARM_TIPS_ACTION")
            intent.putExtra("dialogMessage", dialogMessage)
            // The broadcast is sent only while the fragment and its context are available.
            // Otherwise it is skipped, but the permission request above has already been made.
            fragment?.context?.let {
                LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
            }
            Unit
        }
    8 -> (target as CheckboxSpan).run {
            // Falls back to the application context held by RichUiHelper when the span has no
            // context of its own.
            ContextCompat.getDrawable(context ?: RichUiHelper.appContext!!, com.oplus.richtext.core.R.drawable.checkbox_on)!!
        }
    9 -> CoverPaintView.provideValue(target as CoverPaintView)
    10 -> {
            (target as TableToolbarFloatAnimation).finish()
            Unit
        }
    11 -> (target as ToolbarBlockPanel).run {
            findViewById<View>(com.oplus.richtext.editor.R.id.toolbar_block_popup_left_view)
        }
    // Dismisses the popup if one exists, then hides the view itself whether or not a popup was
    // present.
    12 -> (target as TableColorPopupWindow).run {
            mPopupWindow?.dismiss()
            visibility = View.GONE
            Unit
        }
    // Returns the fixed prefix joined to the operation's string form; an operation that prints as
    // X yields addDoodleOperationX.
    13 -> (target as DoodleContract).run {
            "addDoodleOperation" + operation
        }
    else -> "node=" + (target as EditStep?)
  }
}
