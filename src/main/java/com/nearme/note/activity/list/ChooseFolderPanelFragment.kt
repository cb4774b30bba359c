/*
 * Builds the move list in code. newInstance stores the notebooks on the instance, initView fills a
 * RecyclerView inside the panel's content view, and a tap on a row runs onFolderChosen and then
 * dismissPanel, which closes the sheet and fires dismissCallback. The notebooks and callbacks live
 * only in fields, never in the fragment's arguments.
 */
package com.nearme.note.activity.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.data.FolderInfo
import com.nearme.note.util.FolderItem
import com.oplus.note.R

/**
 * The panel that picks the notebook that notes move to: every notebook of [folders] but the
 * current one. The pick goes to [onFolderChosen], then the panel closes. A panel recreated with its
 * screen (rotation, restored process) has neither its notebooks nor its callback, so it closes at once.
 */
class ChooseFolderPanelFragment : BaseFolderPanelFragment() {

    var currentFolder: FolderInfo? = null
        private set
    var requestCode = 0
        private set
    private var folders: List<FolderItem> = emptyList()

    var onFolderChosen: ((FolderItem) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // savedInstanceState is non-null only when the screen recreated the fragment, not on its
        // first showing.
        if (savedInstanceState != null) {
            dismissPanel()
        }
    }

    override fun initView(panelView: View?) {
        toolbar.visibility = View.VISIBLE
        toolbar.title = getString(R.string.note_move_to_notebook)
        val content = contentView as ViewGroup
        val list = RecyclerView(requireContext()).apply {
            id = R.id.choose_folder_list
            layoutManager = LinearLayoutManager(context)
        }
        content.addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Notebooks are matched by guid. With no current notebook the comparison is against null,
        // so only entries whose guid is null drop out, and three notebooks that all have guids
        // give three rows.
        val choices = folders.filter { it.guid != currentFolder?.guid }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = choices.size

            // simple_list_item_1 inflates a lone TextView, which the cast in onBindViewHolder
            // relies on.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
                ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val folder = choices[position]
                (holder.itemView as TextView).text = folder.name
                holder.itemView.setOnClickListener {
                    // The choice goes out before the panel closes, so the host has it by the time
                    // dismissCallback runs.
                    onFolderChosen?.invoke(folder)
                    dismissPanel()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(info: FolderInfo?, list: List<FolderItem>, requestCode: Int) = ChooseFolderPanelFragment().apply {
            currentFolder = info
            folders = list
            this.requestCode = requestCode
        }
    }
}
