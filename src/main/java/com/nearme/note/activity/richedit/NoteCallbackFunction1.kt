/*
 * Bundles a captured object and an integer selector into a one-argument function whose invoke
 * casts target and the argument p1 to the types the chosen branch expects. Branches 0 to 3 forward
 * to static helpers, 4 and 5 act directly on the target, and 6 and the else branch forward to
 * library helpers. The else branch also catches any unlisted kind, and it passes p1 first and
 * target second.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.viewmodel.ToDoViewModel
import com.oplus.note.imagepreview.activity.ImagePreviewActivity
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.editor.view.toolbar.view.AbsToolbarView
import com.oplus.richtext.editor.view.toolbar.view.ToolbarWindowInsetsHelper
import java.util.ArrayList
import java.util.Date
import kotlin.collections.AbstractMap
import kotlin.io.TextStreamsKt

/**
 * Runs one of several single-argument callbacks on [target], chosen by [kind].
 */
class NoteCallbackFunction1(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> QuickNoteListFragment.onBooleanUpdated(target as QuickNoteListFragment, p1 as Boolean)
            1 -> ThirdLogDetailFragment.onLongResult(target as ThirdLogDetailFragment, p1 as Long)
            2 -> NoteListFragment.onBooleanChanged(target as NoteListFragment, p1 as Boolean)
            3 -> ToDoViewModel.onDateChanged(target as ToDoViewModel, p1 as Date)
            4 -> {
                val activity = target as ImagePreviewActivity
                // p1 must be a boxed Int holding a menu resource id, which is inflated into the
                // activity's toolbar.
                val menuRes = p1 as Int
                activity.getToolbar().inflateMenu(menuRes)
                Unit
            }
            5 -> {
                val view = target as AbsToolbarView
                val activity = p1 as Activity
                // A new controller is built from the activity's window on every call and stored in
                // the shared controllers map, with the toolbar view as its key.
                val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
                AppLogger.DEFAULT.log(3, "ToolbarWindowInsetsControllers", "register: " + view)
                ToolbarWindowInsetsHelper.controllers.put(view, controller)
                Unit
            }
            6 -> AbstractMap.b(target as AbstractMap<*, *>, p1 as Map.Entry<*, *>)
            else -> TextStreamsKt.a(p1 as String, target as ArrayList<String>)
        }
    }
}
