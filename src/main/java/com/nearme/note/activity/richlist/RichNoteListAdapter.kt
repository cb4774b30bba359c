/*
 * Keeps its own copy of the note rows and binds each one to a NoteViewHolder. For each row it
 * passes whether it is the checked note in two-pane mode, whether edit mode is on and whether the
 * note is selected. Clicks and long clicks report the row's current adapter position to
 * itemCallback.
 */
package com.nearme.note.activity.richlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.list.NoteViewHolder

/**
 * The notes list: one [NoteViewHolder] per note. Clicks go to the [ItemCallback]; [checkedGuid]
 * marks the note that the detail pane shows in two-pane mode.
 */
open class RichNoteListAdapter : RecyclerView.Adapter<NoteViewHolder>() {

    interface ItemCallback {
        fun setOnItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int)
        fun setOnItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int)
    }

    private val items = mutableListOf<RichNoteItem>()

    var twoPane = false
    var checkedGuid: String? = null
    var itemCallback: ItemCallback? = null

    /** Edit mode: each row shows a check box; [selectedGuids] holds the ids of the checked notes. */
    var isEditMode = false
    val selectedGuids = linkedSetOf<String>()

    /**
     * Copies the list, so later changes to the caller's list aren't seen until the next call;
     * every row is redrawn.
     */
    fun setNoteItems(list: List<RichNoteItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun getNoteItems(): List<RichNoteItem> = items

    fun getItem(position: Int): RichNoteItem? = items.getOrNull(position)

    /**
     * A null guid matches nothing and gives -1, as does an id that isn't in the list.
     */
    fun getPosition(guid: String?): Int = items.indexOfFirst { guid != null && it.getNoteId() == guid }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder = NoteViewHolder.create(parent)

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, twoPane && item.getNoteId() == checkedGuid, isEditMode, item.getNoteId() in selectedGuids)
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind, so rows moved since then
            // report where they are now. NO_POSITION means the row is being removed.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                itemCallback?.setOnItemClick(this, it, pos)
            }
        }
        holder.itemView.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                itemCallback?.setOnItemLongClick(this, it, pos)
            }
            // Returns true so that the long click is consumed.
            true
        }
    }
}
