/*
 * Bundles a captured object and an integer selector into a no-argument function whose invoke casts
 * target to the type its branch expects. Kinds 0 to 7 forward to static helpers on their owners,
 * and kind 8 builds a card view tied to its controller. Kinds 9 and 13 trigger actions and return
 * Unit, while the rest build helpers, a string or a dimension. Any kind outside 0 to 14 reaches
 * the else branch, which expects an EditorToolBar.
 */
package com.nearme.note.activity.richedit

import android.content.Context
import android.view.View
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailActivity
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintStrokeSeeker
import com.nearme.note.speech.SpeechRecorderFragment
import com.nearme.note.view.TodoModalDialog
import com.oplus.cloudkit.view.CloudKitCardController
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment
import com.oplus.note.view.WebViewBounceHelper
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webviewcoverpaint.container.web.BounceWebView
import com.oplus.richtext.editor.RichEditor
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.ToolbarAnimHelper
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.widget.EditorToolBar

/**
 * Runs one of several no-argument callbacks on [target], chosen by [kind].
 */
class NoteToolbarFunction0(@JvmField val target: Any?, @JvmField val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> QuickNoteViewRichEditActivity.createLazyValue(target as QuickNoteViewRichEditActivity)
            1 -> ThirdLogDetailActivity.createLazyValue(target as ThirdLogDetailActivity)
            2 -> TodoListFragment.createLazyValue(target as TodoListFragment)
            3 -> HandPaintNoteFragment.createLazyValue(target as HandPaintNoteFragment)
            4 -> NewPaintFragment.createLazyValue(target as NewPaintFragment)
            5 -> PaintStrokeSeeker.createLazyValue(target as Context)
            6 -> SpeechRecorderFragment.createLazyValue(target as SpeechRecorderFragment)
            7 -> TodoModalDialog.createLazyValue(target as TodoModalDialog)
            8 -> {
                val controller = target as CloudKitCardController
                val recyclerView: View? = controller.mRecyclerView
                val context: Context? = recyclerView?.context
                // The context comes from the controller's recycler view; if that view is null, !!
                // throws a NullPointerException instead of creating the card.
                val view = CloudSyncCardView(context!!)
                // The controller itself becomes the click listener, so button clicks on the new
                // card go back to it.
                view.setOnClickButtonListener(controller)
                view
            }
            9 -> {
                val fragment = target as TodoCreateFragment
                // Clears isWaiting, then schedules the fragment's delayRunnable on its handler to
                // run after 400 ms; each invoke posts another run.
                fragment.isWaiting = false
                fragment.handler.postDelayed(fragment.delayRunnable, 400L)
                Unit
            }
            10 -> BounceLayout.createLazyValue(target as BounceLayout)
            11 -> WebViewBounceHelper(target as BounceWebView)
            12 -> RichEditor.createLazyListener(target as RichEditor)
            13 -> {
                (target as ToolbarAnimHelper).endAnimation()
                Unit
            }
            14 -> android.support.v4.media.c.b("by ", target as String?, "; rect is empty")
            else -> (target as EditorToolBar).resources.getDimension(R.dimen.top_menu_margin_large).toInt()
        }
    }
}
