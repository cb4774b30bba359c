/*
 * Fills one memory result row with a summary colour, a title and a summary with optional
 * highlights, a source-and-time line, and a thumbnail. Whether the title, the summary or both are
 * present decides how the two text views are used. Thumbnails load through ThumbnailManager, whose
 * shared cache is created on the first bind that needs it.
 */
package com.oplus.support.dmp.aiask.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.dmp.sdk.GlobalContext
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.AiAskConfig
import com.oplus.support.dmp.aiask.utils.AiAskUtils
import com.oplus.support.dmp.aiask.work.ThumbnailCache
import com.oplus.support.dmp.aiask.work.ThumbnailManager
import com.support.appcompat.R as AppCompatR

internal class MemoryResultViewHolder(view: View, hideSource: Boolean) : RecyclerView.ViewHolder(view) {

    private val rootView: View = view
    private val hideSource: Boolean = hideSource
    private val iconView: COUIRoundImageView = view.findViewById(R.id.ai_ask_item_memory_result_icon)
    private val titleView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_one_tv)
    private val summaryView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_two_tv)
    private val timeView: TextView = view.findViewById(R.id.ai_ask_item_memory_result_three_tv)
    fun bind(item: MemoryReference) {
        // The summary uses the primary label colour only when AiAskConfig.useLabelPrimary is on
        // and the source is shown. Otherwise it uses the secondary colour.
        if (AiAskConfig.useLabelPrimary && !hideSource) {
            summaryView.setTextColor(
                COUIContextUtil.getAttrColor(
                    rootView.context,
                    AppCompatR.attr.couiColorLabelPrimary
                )
            )
        } else {
            summaryView.setTextColor(
                COUIContextUtil.getAttrColor(
                    rootView.context,
                    AppCompatR.attr.couiColorLabelSecondary
                )
            )
        }
        // A highlight that buildHighlight returns as null falls back to the plain title. The
        // summary below does the same.
        val title: CharSequence = if (null != item.getTitleHighlight()) {
            AiAskUtils.buildHighlight(
                item.getTitleHighlight(),
                rootView.context,
                true
            ) ?: AiAskUtils.plainText(item.getTitle())
        } else {
            AiAskUtils.plainText(item.getTitle())
        }
        val summary: CharSequence = if (null != item.getSummaryHighlight()) {
            AiAskUtils.buildHighlight(
                item.getSummaryHighlight(),
                rootView.context,
                true
            ) ?: AiAskUtils.plainText(item.getSummary())
        } else {
            AiAskUtils.plainText(item.getSummary())
        }
        val hasTitle = title.isNotBlank()
        val hasSummary = summary.isNotBlank()
        // With both present, one title line sits above the summary. With only one, the summary
        // view is hidden and that text fills the title over up to two lines.
        if (hasTitle && hasSummary) {
            AiAskUtils.setVisibility(View.VISIBLE, this.summaryView)
            titleView.maxLines = 1
            titleView.text = title
            summaryView.text = summary
        } else if (hasTitle) {
            AiAskUtils.setVisibility(View.GONE, this.summaryView)
            titleView.maxLines = 2
            titleView.text = title
        } else if (hasSummary) {
            AiAskUtils.setVisibility(View.GONE, this.summaryView)
            titleView.maxLines = 2
            titleView.text = summary
        }

        // The source is empty when hideSource is true or getLocalName returns null. With a source
        // and a time the line reads source, separator, time. With neither it is empty.
        val source: String =
            if (!hideSource) AiAskUtils.getLocalName(rootView.context) ?: "" else ""
        val aiSpan: String = rootView.context.resources.getString(R.string.ai_ask_ai_span)
        val time: String = AiAskUtils.formatDateTime(rootView.context, item.updateTime)
        var summaryText: String = ""
        if (source.isNotBlank() && time.isNotBlank()) {
            summaryText = "$source$aiSpan$time"
        } else if (source.isNotBlank()) {
            summaryText = source
        } else if (time.isNotBlank()) {
            summaryText = time
        }
        timeView.text = summaryText


        // An empty thumbnail URI hides the icon. Otherwise the icon is shown, and loading is
        // requested with ai_ask_gallery_error as the error image.
        if (item.getThumbnailUri().isEmpty()) {
            AiAskUtils.setVisibility(View.GONE, this.iconView)
        } else {
            AiAskUtils.setVisibility(View.VISIBLE, this.iconView)
            //加载图片
            val context = GlobalContext.getContext()
            // The cache lives on ThumbnailManager and is shared by all holders, so it is created
            // once from the global context.
            if (ThumbnailManager.cache == null) {
                ThumbnailManager.cache = ThumbnailCache(context)
            }
            val request = ThumbnailManager.Builder(context)
            request.load(item.getThumbnailUri(), false)
            request.errorImage = R.drawable.ai_ask_gallery_error
            request.into(iconView)
        }
    }
}
