package com.nearme.note.paint

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.j
import com.oplus.note.scenecard.todo.ui.animation.NewItemAnimationRunnable
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation

/**
 * Two-argument callback that runs one of several actions, chosen by [kind].
 */
class PaintCallbackFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> return PaintActivity.applyWindowInsets(
                target as PaintActivity,
                first as View,
                second as WindowInsetsCompat
            )

            1 -> {
                val fragment = target as TodoListFragment
                // The first argument is only cast and never used, yet a non-String value still
                // throws here.
                first as String
                val result = second as Bundle
                // This is posted at 500 ms and the item animation below at 600 ms on the same
                // view, so this runnable runs first.
                fragment.recyclerView().postDelayed(j(fragment, 8), 500L)
                // Failures while scheduling the new item animation are ignored.
                runCatching {
                    // getString returns null when the bundle has no new_id key, and that null is
                    // passed to the runnable unchanged.
                    val newId = result.getString("new_id")
                    val animationHelper = fragment.todoAdapter().animationHelper
                    val recyclerView = fragment.recyclerView()
                    val adapter = fragment.todoAdapter()
                    val layoutManager = fragment.layoutManager()
                    recyclerView.postDelayed(
                        NewItemAnimationRunnable(adapter, layoutManager, animationHelper, recyclerView, newId),
                        600L
                    )
                }
                return Unit
            }

            else -> {
                val animation: BaseToolbarAnimation = target as TableToolbarFloatAnimation
                // The Int argument is only cast, and the Float argument is the progress given to
                // the table panel.
                first as Int
                animation.showTableEditorPanelWithProgress(second as Float, true)
                return Unit
            }
        }
    }
}
