/*
 * Lets the user pick the note that shared content is appended to. onCreate starts the list view
 * model's note lookup. onViewCreated wires the search box, which stores the key and searches, and
 * shows the view model's search results in a plain one-line list. The notes' LiveData exists only
 * after the lookup has set it, so a coroutine polls for it and then repeats the current search on
 * each change. A tap loads the chosen note into the edit view model, flags appendToNote and pops
 * this fragment.
 */
package com.nearme.note.activity.richedit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richlist.RichNoteItem
import com.oplus.note.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The note picker of the share screen: the notes (found by their title or text) to which the shared
 * content is added; the one tapped becomes the share panel's note.
 */
class ShareNoteListFragment : Fragment() {

    /**
     * createViewModelLazy takes a store producer as its second argument. This one is handed the
     * fragment itself, while the edit model's producer below is handed the host activity.
     */
    val shareListViewModel: ShareListViewModel by createViewModelLazy(
        ShareListViewModel::class, ShareNoteListFragmentViewModelStoreLazy1 { this })
    val shareEditViewModel: ShareEditViewModel by createViewModelLazy(
        ShareEditViewModel::class, ShareNoteListFragmentViewModelStoreLazy2 { requireActivity() })

    /**
     * The last text typed in the search box, kept so that a change of the notes repeats the same
     * search.
     */
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started in onCreate, so a new view after a back-stack return doesn't start another
        // lookup.
        shareListViewModel.getRichNotes()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.share_note_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.share_choose_note)
            setNavigationIcon(R.drawable.coui_back_arrow)
            setNavigationContentDescription(R.string.editor_back)
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
        val adapter = NoteAdapter()
        view.findViewById<RecyclerView>(R.id.share_note_list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<EditText>(R.id.share_note_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                searchKey = s?.toString().orEmpty()
                shareListViewModel.search(searchKey)
            }
        })
        shareListViewModel.noteItemSearchList.observe(viewLifecycleOwner, ShareNoteListFragmentObserver { items ->
            @Suppress("UNCHECKED_CAST")
            adapter.items = items as List<RichNoteItem>? ?: emptyList()
        })
        // The notes are looked up off the main thread (ShareListViewModel.getRichNotes); once they
        // are there, each change of them searches again.
        viewLifecycleOwner.lifecycleScope.launch {
            // Polls every WAIT_MILLIS (20 ms) until the view model sets richNotes, so a lookup
            // taking 100 ms means about five checks. The loop runs in the view lifecycle scope and
            // ends when the view is destroyed.
            while (shareListViewModel.richNotes == null) delay(WAIT_MILLIS)
            shareListViewModel.richNotes?.observe(viewLifecycleOwner, ShareNoteListFragmentObserver { _ ->
                shareListViewModel.search(searchKey)
            })
        }
    }

    private fun onNoteClick(item: RichNoteItem) {
        // A row without note data has no id, and the tap is ignored.
        val id = item.getNoteId() ?: return
        // The load runs on the IO dispatcher and isn't awaited: appendToNote is set and the
        // fragment popped right after it starts.
        lifecycleScope.launch(Dispatchers.IO) { LoadNoteByIdAction(shareEditViewModel, id).invoke() }
        shareEditViewModel.appendToNote.value = true
        parentFragmentManager.popBackStack()
    }

    private inner class NoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<RichNoteItem> = emptyList()
            set(value) {
                field = value
                // Any new list redraws every row.
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val note = item.data?.richNote
            (holder.itemView as TextView).text = note?.title?.takeIf { it.isNotBlank() } ?: note?.text.orEmpty()
            // The click carries the item bound here, and it is set again on each rebind.
            holder.itemView.setOnClickListener { onNoteClick(item) }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        const val TAG = "ShareNoteListFragment"
        private const val WAIT_MILLIS = 20L
    }
}
