/*
 * Converts a Spanned into an HTML string by walking the text in three nested passes, each split at
 * the boundaries of one span family. toHtml wraps the result in a div and hands the whole text to
 * the list pass. The list pass opens ul or ol tags for the ListSpans over each segment and passes
 * that segment to the block pass. The block pass opens li tags or alignment divs and passes each
 * block to the inline pass, which wraps visible text in span and anchor tags and escapes it. Each
 * pass closes its tags in reverse order after the inner pass returns, so the tags nest by range.
 */
package com.oplus.richtext.core.parser

import android.text.Layout
import android.text.Spanned
import android.text.style.URLSpan
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BlockSpan
import com.oplus.richtext.core.spans.BoldStyleSpan
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.BulletSpan
import com.oplus.richtext.core.spans.InlineSpan
import com.oplus.richtext.core.spans.ItalicStyleSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.ListSpan
import com.oplus.richtext.core.spans.OrderedListSpan
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.core.spans.UnderlineSpan
import com.oplus.richtext.core.spans.UnorderedListSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.core.utils.RichNoteConstants
import org.jsoup.nodes.Entities

/**
 * HTML Serializer
* HTML序列化器
 */
object HtmlSerializer {
    /**
     * All passes append into this one StringBuilder; an empty Spanned gives "<div></div>" because
     * the list loop never runs.
     */
    fun toHtml(spanned: Spanned): String {
        val sb = StringBuilder()
        sb.append("<div>")
        appendListTags(sb, spanned)
        sb.append("</div>")
        return sb.toString()
    }

    // 按列表层级输出 ul / ol 标签
    private fun appendListTags(sb: StringBuilder, spanned: Spanned) {
        // Splits the text at each point where a ListSpan starts or ends, so the set of list spans
        // stays fixed within a segment; pos then moves to the segment end until it reaches the
        // text length.
        var pos = 0
        while (pos < spanned.length) {
            val listSpanEnd = spanned.nextSpanTransition(pos, spanned.length, ListSpan::class.java)
            // 获取当前范围内的所有列表相关层级信息
            val listSnapsBound =
                spanned.getSpans(pos, listSpanEnd, ListSpan::class.java)

            // 依次输出列表开始标签
            for (listSnap in listSnapsBound) {
                // Only the three list kinds produce a tag; any other ListSpan is passed over both
                // here and when closing, so opening and closing tags stay paired.
                when (listSnap) {
                    is UnorderedListSpan -> {
                        // 用原始的 ul 来使用
                        sb.append("<ul>")
                    }
                    is OrderedListSpan -> {
                        // 用原始的 ol 来使用
                        sb.append("<ol>")
                    }
                    is BulletSpan -> {
                        // 用原始的 ul 来使用
                        sb.append("<ul>")
                    }
                    else -> {}
                }
            }
            // 处理同一列表层级下的块级内容
            appendBlockTags(sb, spanned, pos, listSpanEnd)
            // 闭合本层级确保闭合标签和开始对应顺序
            for (i in listSnapsBound.indices.reversed()) {
                val listSnap = listSnapsBound[i]
                when (listSnap) {
                    is UnorderedListSpan -> {
                        // 用原始的 ul 来使用
                        sb.append("</ul>")
                    }
                    is OrderedListSpan -> {
                        // 用原始的 ol 来使用
                        sb.append("</ol>")
                    }
                    is BulletSpan -> {
                        // 用原始的 ul 来使用
                        sb.append("</ul>")
                    }
                    else -> {}
                }
            }
            pos = listSpanEnd
        }
    }

    /**
     * Uses the same segment walk as the list pass, limited to start..end and split at BlockSpan
     * boundaries; for example, a list segment 0..6 with items at 0..3 and 3..6 gives two blocks,
     * each with its own li.
     */
    private fun appendBlockTags(sb: StringBuilder, spanned: Spanned, start: Int, end: Int) {
        var pos = start
        while (pos < end) {
            var blockEnd = spanned.nextSpanTransition(pos, end, BlockSpan::class.java)
            var blockDivs = spanned.getSpans(pos, blockEnd, BlockSpan::class.java)
            // 同一范围内可能有多个块级span，分类输出
            for (div in blockDivs) {
                when (div) {
                    is ListItemSpan -> {
                        sb.append("<li>")
                    }
                    is BulletItemSpan -> {
                        sb.append("<li>")
                    }
                    is CheckBoxSpan -> {
                        // The class comes from the checkbox's checkState, so a checked box gives
                        // <li class="checked"> and any other state gives "unchecked".
                        sb.append("<li class=\"${if (div.checkState.isChecked()) "checked" else "unchecked"}\">")
                    }
                    is AlignSpan -> {
                        // ALIGN_OPPOSITE maps to align-end and ALIGN_NORMAL to align-start, so the
                        // classes follow text direction rather than left and right.
                        when {
                            div.alignment == Layout.Alignment.ALIGN_CENTER -> {
                                sb.append("<div class=\"align-center\">")
                            }
                            div.alignment == Layout.Alignment.ALIGN_OPPOSITE -> {
                                sb.append("<div class=\"align-end\">")
                            }
                            div.alignment == Layout.Alignment.ALIGN_NORMAL -> {
                                sb.append("<div class=\"align-start\">")
                            }
                            else -> {

                            }
                        }
                    }
                    else -> {
                    }
                }
            }
            // 输出行内内容
            appendTextRuns(sb, spanned, pos, blockEnd)
            // 关闭标签也是倒序
            for (i in blockDivs.indices.reversed()) {
                // Goes through blockDivs backwards so the last tag opened is the first one closed.
                when (blockDivs[i]) {
                    is CheckBoxSpan -> {
                        sb.append("</li>")
                    }
                    is ListItemSpan -> {
                        sb.append("</li>")
                    }
                    is BulletItemSpan -> {
                        sb.append("</li>")
                    }
                    is AlignSpan -> {
                        sb.append("</div>")
                    }
                    else -> {

                    }
                }
            }
            pos = blockEnd
        }
    }

    private fun appendTextRuns(sb: StringBuilder, spanned: Spanned, start: Int, end: Int) {
        var pos = start
        while (pos < end) {
            // The current inline run ends at the next InlineSpan boundary, capped at end.
            val inlineEnd = spanned.nextSpanTransition(pos, end, InlineSpan::class.java)
            // 不超过文本长度
            val inlineEndStable =
                if (inlineEnd < spanned.length) inlineEnd else spanned.length

            val charSub = spanned.subSequence(pos, inlineEndStable)
            // Removes the characters in RichNoteConstants.INVISIBLE_CHARS; a run made only of such
            // characters writes nothing, not even its tags.
            val validText = charSub?.filter { it !in RichNoteConstants.INVISIBLE_CHARS }

            if (validText?.isNotEmpty() == true) {
                val spans = spanned.getSpans(pos, inlineEndStable, InlineSpan::class.java)
                // Sorting by priority fixes the order in which anchors open and class names are
                // added, so the same span set gives the same markup.
                spans.sortBy { it.priority }

                // 拼接行内样式类名
                var styles = ""
                // Each class name is added with a trailing space and the string is trimmed
                // afterwards; the contains checks stop duplicates when several spans of one kind
                // cover the run.
                for (span in spans) {
                    // 跳过范围为空的行内样式
                    if(spanned.getSpanStart(span) == spanned.getSpanEnd(span)) continue

                    if (span is BoldStyleSpan && !styles.contains("text-weight-bold")) styles += "text-weight-bold "
                    if (span is ItalicStyleSpan && !styles.contains("text-italic")) styles += "text-italic "
                    if (span is UnderlineSpan && !styles.contains("text-decoration-underline")) styles += "text-decoration-underline "
                    if (span is HighlightSpan && !styles.contains("text-highlight-active")) styles += "text-highlight-active "
                    // Only the first TextSizeSpan in priority order counts, because any later one
                    // finds "text-size-" already present; a sizeChange of 2 gives "text-size-2".
                    if (span is TextSizeSpan && !styles.contains("text-size-")) styles += "text-size-" + span.sizeChange + " "
                    // Each URLSpan opens its anchor at once, before the class span is written, so
                    // the anchors wrap the styled span; the url is entity-escaped for the
                    // attribute.
                    if (span is URLSpan) sb.append("<a href=\"${span.url?.let { Entities.escape(it) }}\">")

                }
                // A run with no style classes is written as bare escaped text, without a span
                // wrapper.
                val styleCurr = styles.trim().takeIf { it.isNotEmpty() }
                if (styleCurr != null) {
                    sb.append("<span class=\"$styleCurr\">")
                }
                appendEscapedText(sb, spanned, pos, inlineEndStable)
                if (styleCurr != null) {
                    sb.append("</span>")
                }
                // Closes one anchor for each URLSpan in the array, after </span>, in the reverse
                // of the order they were opened.
                for (i in spans.indices.reversed()) {
                    if (spans[i] is URLSpan) sb.append("</a>")
                }
            }
            // Moves to the clamped end so each character is handled once.
            pos = inlineEndStable
        }
    }


    /**
     * Escapes the start..end part of text after removing the invisible characters a second time.
     */
    private fun appendEscapedText(sb: StringBuilder, text: CharSequence, start: Int, end: Int) {
        // Returns early only when the whole text is empty; an empty range still runs and appends
        // nothing.
        if (text.isEmpty()) return
        // 去掉隐藏字符后转义，换行替换为 <br>
        val safeText = text.subSequence(start, end).toString()
        val cleanText = safeText.filter { it !in RichNoteConstants.INVISIBLE_CHARS }
        // Escaping runs before the newline replacement so that the added <br> is not escaped
        // itself; for example, "a<b\nc" becomes "a&lt;b<br>c".
        sb.append(Entities.escape(cleanText).replace("\n", "<br>"))
    }
}
