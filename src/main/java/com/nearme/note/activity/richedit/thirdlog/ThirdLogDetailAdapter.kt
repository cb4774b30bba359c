package com.nearme.note.activity.richedit.thirdlog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.data.ThirdLogParagraph
import com.oplus.note.R
import java.util.Locale

/**
 * The paragraphs of a third log: who spoke, when (from the start of the call) and what; while the
 * recording plays, the paragraph being heard is marked.
 */
class ThirdLogDetailAdapter : RecyclerView.Adapter<ThirdLogDetailAdapter.ParagraphHolder>() {

    private var paragraphs: List<ThirdLogParagraph> = emptyList()

    /** Told when the user taps a paragraph: the recording plays from its start. */
    var onParagraphClick: ((ThirdLogParagraph) -> Unit)? = null

    fun setParagraphs(list: List<ThirdLogParagraph>) {
        paragraphs = list
        // The whole list is rebound, since old and new items aren't compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = paragraphs.size

    /** Marks the paragraph heard at [position] (ms from the start of the recording); -1 marks none. */
    fun setPlayPosition(position: Long) {
        // indexOfLast takes the last paragraph that started at or before position, so paragraphs
        // must be sorted by startTime. Before the first start it gives -1 and nothing is marked.
        // E.g. starts 0, 4000, 9000 with position 5000 mark index 1.
        val focus = if (position < 0) -1 else paragraphs.indexOfLast { it.startTime <= position }
        paragraphs.forEachIndexed { index, paragraph ->
            if (paragraph.isPlayFocus != (index == focus)) {
                paragraph.isPlayFocus = index == focus
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParagraphHolder =
        ParagraphHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_third_log_paragraph, parent, false)).also {
            // The position is looked up at click time from the view's place in the list, since
            // positions shift after binding.
            it.itemView.setOnClickListener { view -> onItemViewClick(this, view) }
        }

    override fun onBindViewHolder(holder: ParagraphHolder, position: Int) {
        val paragraph = paragraphs[position]
        val context = holder.itemView.context
        holder.name.text = if (paragraph.isSpeechBySelf()) {
            context.getString(R.string.third_log_speaker_self)
        } else {
            // Another speaker without a name gets the generic label.
            paragraph.name.ifEmpty { context.getString(R.string.third_log_speaker_other) }
        }
        holder.time.text = formatTime(paragraph.startTime)
        holder.content.text = paragraph.paragraph
        holder.itemView.isActivated = paragraph.isPlayFocus
    }

    class ParagraphHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.third_log_name)
        val time: TextView = view.findViewById(R.id.third_log_time)
        val content: TextView = view.findViewById(R.id.third_log_content)
    }

    companion object {
        /** A tap on a paragraph's view. */
        @JvmStatic
        fun onItemViewClick(adapter: ThirdLogDetailAdapter, view: View?) {
            // A view that isn't in a RecyclerView, or has no adapter position (-1, which getOrNull
            // turns into null), gives no click.
            val list = view?.parent as? RecyclerView ?: return
            adapter.paragraphs.getOrNull(list.getChildAdapterPosition(view))?.let { adapter.onParagraphClick?.invoke(it) }
        }

        /** Milliseconds from the start as m:ss, or h:mm:ss from an hour on; negative times count as 0. */
        @JvmStatic
        fun formatTime(millis: Long): String {
            // E.g. 3_725_000 ms is 3725 s, shown as 1:02:05; 65_000 ms is shown as 1:05. Locale.US
            // keeps the digits ASCII in any device language.
            val seconds = millis.coerceAtLeast(0L) / 1000
            val h = seconds / 3600
            val m = seconds % 3600 / 60
            val s = seconds % 60
            return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
        }
    }
}
