/*
 * A Runnable that splits the container's leftover width into thirds and adds one third to each
 * non-null text view's width through its ConstraintLayout params.
 */
package com.oplus.richtext.editor.view.toolbar.view

import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.oplus.note.logger.LoggerTags

class TwoLinesLayoutTask(
    val toolbarView: AigcTextToolbarView,
    val textViews: List<TextView?>,
    val availableWidth: Int,
    val firstTextView: TextView?,
    val secondTextView: TextView?,
    val thirdTextView: TextView?
) : Runnable {
    override fun run() {
        // Width of every text view including its start and end margins
        val usedWidth = textViews.sumOf { textView ->
            val width = textView?.width ?: 0
            val marginStart = (textView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
            val marginEnd = (textView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
            width + marginStart + marginEnd
        }
        // This uses integer division: 1000 available, 700 used and 60 reserved gives 80 per view,
        // and when content overflows the share is negative and shrinks the views.
        val freeSpace = (availableWidth - usedWidth - toolbarView.reservedWidth) / 3

        LoggerTags.appDefault.log(
            Log.DEBUG,
            "AigcTextToolbarView",
            "handleTwoLines usedWidth: $usedWidth freeSpace:$freeSpace",
        )

        val needAdjustTvs = listOf(firstTextView, secondTextView, thirdTextView)
        for (textView in needAdjustTvs) {
            // Null views count as zero in usedWidth and get no width here.
            if (textView == null) continue
            // The cast is unchecked, so params of any other type throw ClassCastException.
            val lp = textView.layoutParams as ConstraintLayout.LayoutParams
            lp.width = textView.width + freeSpace
            LoggerTags.appDefault.log(
                Log.DEBUG,
                "AigcTextToolbarView",
                "handleTwoLines width:${lp.width}",
            )
            // Assigning layoutParams back makes the view request a new layout with the adjusted
            // width.
            textView.layoutParams = lp
        }
    }
}
