/*
 * The list and its activity share one QuickNoteListViewModel. The list reloads it on every resume
 * and redraws the adapter and the empty text from its live data. A tap, a long press and the
 * toolbar's new-note item all end in openNote. openNote puts the editor in this fragment's
 * container and adds it to the back stack, so popping the stack shows the list again.
 */
package com.nearme.note.activity.richedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richlist.RichNoteListAdapter
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.R

/**
 * The list of the quick-note window: the notes of the quick-note folder and a button for a new one.
 * A tap opens the note in the editor over the list.
 */
class QuickNoteListFragment : Fragment() {

    /**
     * It is scoped to the activity, so it outlives this fragment's view when the editor replaces
     * the list and the view is made again.
     */
    val viewModel: QuickNoteListViewModel by activityViewModels()
    val adapter = RichNoteListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.quick_note_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.guide_title_quick_note)
            inflateMenu(R.menu.menu_quick_note_list)
            setOnMenuItemClickListener {
                if (it.itemId == R.id.menu_new_quick_note) openNote(null)
                // The return value tells the toolbar whether the click was handled, which is true
                // only for the new-note item.
                it.itemId == R.id.menu_new_quick_note
            }
        }
        adapter.itemCallback = object : RichNoteListAdapter.ItemCallback {
            override fun setOnItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
                // A position with no item or no data does nothing. The qualified name is needed
                // because inside this callback a bare adapter would be the method's parameter.
                this@QuickNoteListFragment.adapter.getItem(position)?.data?.let { openNote(it) }
            }

            // A long press opens the note just as a tap does.
            override fun setOnItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) =
                setOnItemClick(adapter, view, position)
        }
        val list = view.findViewById<RecyclerView>(R.id.quick_note_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val empty = view.findViewById<TextView>(R.id.empty_text)
        // The observer is tied to the view's lifecycle, so each new view after a pop from the
        // editor observes once more. The empty text shows only for an empty list.
        viewModel.noteItems.observe(viewLifecycleOwner) {
            adapter.setNoteItems(it)
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // When the editor is popped off the back stack, the list resumes, so a note just saved
        // shows up with its new order.
        viewModel.refresh()
    }

    /** Opens [note] in the editor over the list; null starts a new quick note. */
    fun openNote(note: RichNoteWithAttachments?) {
        val folder = com.nearme.note.data.FolderInfo.FOLDER_GUID_QUICK
        // The id passed to replace is this fragment's own container, so the editor takes the
        // list's place there.
        parentFragmentManager.beginTransaction()
            .replace(id, NoteViewEditFragment.newInstance(note, folder, getString(R.string.guide_title_quick_note)), NoteViewEditFragment.TAG)
            .addToBackStack(NoteViewEditFragment.TAG)
            .commit()
    }

    companion object {
        const val TAG = "QuickNoteListFragment"
    }
}
