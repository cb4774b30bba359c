package com.nearme.note.activity.list

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.activity.richlist.TitleContentShowHelper
import com.oplus.note.R
import java.util.Date

/** A note's row in the list: title, the start of its text and the time it was last changed. */
class NoteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.note_title)
    val content: TextView = itemView.findViewById(R.id.note_content)
    val time: TextView = itemView.findViewById(R.id.note_time)
    val check: CheckBox = itemView.findViewById(R.id.note_check)

    var noteId: String? = null
        private set

    /** [checked]: shown in the detail pane; in edit mode ([editMode]) the box shows whether the note is [selected]. */
    fun bind(item: RichNoteItem, checked: Boolean, editMode: Boolean = false, selected: Boolean = false) {
        val note = item.data?.richNote
        noteId = note?.localId
        val titleText = note?.title?.trim().orEmpty()
        val text = note?.text?.trim().orEmpty()
        // A note without a title shows the start of its text as the title (its first paragraph, or
        // the first words of a text of one paragraph), and what follows below.
        if (titleText.isNotEmpty()) {
            title.text = titleText
            content.text = text
        } else if (text.isNotEmpty()) {
            val (head, rest) = TitleContentShowHelper.getSuitablePair(text, text.lines().count { it.isNotBlank() } <= 1)
            title.text = head
            content.text = rest
        } else {
            title.setText(R.string.note_untitled)
            content.text = ""
        }
        content.visibility = if (content.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        time.text = note?.let { DateFormat.getDateFormat(itemView.context).format(Date(it.updateTime)) } ?: ""
        itemView.isActivated = checked
        check.visibility = if (editMode) View.VISIBLE else View.GONE
        check.isChecked = editMode && selected
    }

    companion object {
        fun create(parent: ViewGroup): NoteViewHolder =
            NoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_item, parent, false))
    }
}
