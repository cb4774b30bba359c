package com.oplus.note.notebook.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.note.R
import com.oplus.note.repo.note.entity.FolderFactory

/**
 * The notebook panel of the notes list: all notes, the user's notebooks, uncategorized, encrypted
 * and recently deleted, each with its note count. Picking one makes it the list's notebook.
 */
class NotebookFragment : COUIPanelFragment() {

    internal var adapter: NotebookRecyclerAdapter? = null
        private set

    private val vm: NotebookVM by activityViewModels()

    fun viewModel(): NotebookVM = vm

    override fun initView(panelView: View?) {
        val context = requireContext()
        toolbar.visibility = View.VISIBLE
        toolbar.title = getString(R.string.notebook_panel_title)
        val list = LayoutInflater.from(context).inflate(R.layout.notebook_fragment, contentView as ViewGroup, false) as RecyclerView
        (contentView as ViewGroup).addView(list)
        val notebookAdapter = NotebookRecyclerAdapter(context, onSelectedChangedListener = { item, done ->
            onNotebookSelected(item, done)
        })
        adapter = notebookAdapter
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = notebookAdapter
        vm.notebooks.observe(viewLifecycleOwner) { folders ->
            notebookAdapter.refresh(NotebookItemConverter.createTransformer(context, vm)(folders))
        }
        refresh()
    }

    fun refresh() {
        vm.refresh()
    }

    /**
     * The encrypted notebook opens only after the privacy password, which this device does not
     * offer, so picking it changes nothing.
     */
    private fun onNotebookSelected(item: NotebookItem?, done: () -> Unit) {
        val folder = item?.folder ?: return
        if (FolderFactory.isDefaultEncryptedFolder(folder)) {
            return
        }
        done()
        vm.currentFolder.value = folder
        (parentFragment as? DialogFragment)?.dismiss()
    }
}
