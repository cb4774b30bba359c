package com.nearme.note.activity.notebook

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.util.ResourceUtils
import com.oplus.note.R

/** The row of covers in the notebook editor; the chosen one shows selected. */
class NoteBookCoverAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val covers = mutableListOf<String>()
    private var selectedPosition = 0

    fun initCoverResList(list: List<String>) {
        covers.clear()
        covers.addAll(list)
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItemCount(): Int = covers.size

    override fun getItemId(position: Int): Long = covers[position].hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.notebook_cover_item, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = holder.itemView as ImageView
        image.setImageResource(ResourceUtils.getResIdByResName(covers[position]))
        image.isSelected = position == selectedPosition
    }
}
