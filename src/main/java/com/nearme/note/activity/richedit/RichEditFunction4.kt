/*
 * Implements a two-argument callback whose behaviour is fixed by id. Id 0 forwards the view and
 * insets to the activity's inset handler, and id 1 sets a new title on a panel item. All other ids
 * push a float progress into a table toolbar animation.
 */
package com.nearme.note.activity.richedit

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.oplus.note.card.note.NoteCardItem
import com.oplus.note.card.note.NoteSelectPanelFragment
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.BaseToolbarAnimation
import com.oplus.richtext.editor.view.toolbar.animation.toolbar.TableToolbarFloatAnimation

/** Two-argument callbacks, selected by [id], acting on [receiver]. */
class RichEditFunction4(@JvmField val receiver: Any?, @JvmField val id: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        return when (id) {
            0 -> NoteViewRichEditActivity.applyWindowInsets(
                receiver as NoteViewRichEditActivity,
                first as View,
                second as WindowInsetsCompat
            )
            1 -> {
                val fragment = receiver as NoteSelectPanelFragment
                val title = first as String
                val intValue = second as Int
                val viewModel = fragment.viewModel
                val value = viewModel.items.value
                // Renames the note at the given position, if it is a note item.
                if (value != null && intValue >= 0 && intValue < value.size) {
                    val item = value[intValue]
                    if (item is NoteCardItem.NoteItem) {
                        // Changes the item's note in place; no new list value is assigned to items
                        // by this branch.
                        item.data.richNote.title = title
                    }
                }
                Unit
            }
            else -> {
                // Typed as the base class so the call goes through its updateProgress. The first
                // argument is ignored, and the second must be a Float or the cast throws.
                val animation: BaseToolbarAnimation = receiver as TableToolbarFloatAnimation
                animation.updateProgress(second as Float, false, true)
                Unit
            }
        }
    }
}
