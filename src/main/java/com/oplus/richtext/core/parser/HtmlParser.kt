/*
 * Turns note HTML into an ordered list of spanned text runs and pictures. parse feeds each body
 * child to Reader.read, which walks the tree depth first, appends text and line breaks, and
 * records each element's spans with a start and an end filled in when the element closes. An img
 * cuts the current run: flush attaches the recorded spans and emits the run before the picture.
 * Every item carries a running offset in which a picture counts as one character.
 */
package com.oplus.richtext.core.parser

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.oplus.richtext.core.entity.ImageItem
import com.oplus.richtext.core.entity.TextEntity
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BoldStyleSpan
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.core.spans.ItalicStyleSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.NoteURLSpan
import com.oplus.richtext.core.spans.OrderedListSpan
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.core.spans.UnderlineSpan
import com.oplus.richtext.core.spans.UnorderedListSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.spans.checkbox.CheckState
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

/**
 * Reads the HTML that [HtmlSerializer] writes (a note's raw text) back into spans.
 */
object HtmlParser {

    /**
     * The note's pieces in order: [TextEntity] runs of rich text and [ImageItem] pictures.
     */
    @JvmStatic
    fun parse(html: String?): List<Any> {
        val reader = Reader()
        // Null or empty HTML reads nothing, and the final flush then adds no run, so the result is
        // an empty list.
        if (!html.isNullOrEmpty()) {
            Jsoup.parseBodyFragment(html).body().childNodes().forEach { reader.read(it, null) }
        }
        // Closes the last run; without it the text after the last picture, or a note with no
        // picture at all, would be lost.
        reader.flush()
        return reader.items
    }

    private class Reader {
        val items = ArrayList<Any>()
        var text = SpannableStringBuilder()
        var offset = 0
        // spans in the order their elements open, so outer ones come first as in the serializer
        val pending = ArrayList<Triple<Any, Int, IntArray>>()

        fun flush() {
            // spans of elements still open cover the text so far and carry on into the next run
            val open = pending.filter { it.third[0] < 0 }
            pending.forEach { (span, start, end) ->
                val stop = if (end[0] < 0) text.length else end[0]
                // A span whose stop equals its start, such as one from an empty element, is not
                // set.
                if (stop > start) text.setSpan(span, start, stop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            pending.clear()
            if (text.isNotEmpty()) {
                items.add(TextEntity(text, offset))
                offset += text.length
                text = SpannableStringBuilder()
            }
            // Open spans restart at 0 of the fresh run but keep their end box, so the end written
            // when the element later closes lands in the new run.
            pending.addAll(open.map { Triple(it.first, 0, it.third) })
        }

        fun read(node: Node, list: Element?) {
            if (node is TextNode) {
                // wholeText keeps whitespace and newlines as they stand in the source.
                text.append(node.wholeText)
                return
            }
            if (node !is Element) return
            when (node.tagName()) {
                "br" -> text.append('\n')
                "img" -> {
                    // Example: a text-weight-bold span holding ab, an img and cd gives bold ab at
                    // 0, the picture at 2 and bold cd at 3, since the still open span is carried
                    // into the next run.
                    flush()
                    items.add(ImageItem(node.attr("src"), offset))
                    offset++
                }
                else -> {
                    // a block (as the share's one div per text) starts on its own line
                    if (node.isBlock && text.isNotEmpty() && !text.endsWith("\n")) text.append('\n')
                    // The end is a one-element array so it can be filled in later although the
                    // Triple is immutable; -1 marks the element as still open.
                    val opened = spansOf(node, list).map { Triple(it, text.length, IntArray(1) { -1 }) }
                    pending.addAll(opened)
                    // Children see their nearest enclosing ol or ul, which decides whether an li
                    // becomes a numbered or a bullet item.
                    val childList = if (node.tagName() == "ol" || node.tagName() == "ul") node else list
                    node.childNodes().forEach { read(it, childList) }
                    opened.forEach { it.third[0] = text.length }
                }
            }
        }

        fun spansOf(element: Element, list: Element?): List<Any> {
            val classes = element.classNames()
            return when (element.tagName()) {
                "ol" -> listOf(OrderedListSpan())
                "ul" -> listOf(UnorderedListSpan())
                "li" -> listOf(
                    when {
                        // Checkbox classes win over the list type, and checked wins over unchecked
                        // when both are present.
                        classes.contains("checked") -> CheckBoxSpan(CheckState.CHECKED)
                        classes.contains("unchecked") -> CheckBoxSpan(CheckState.UNCHECKED)
                        list?.tagName() == "ol" -> ListItemSpan()
                        else -> BulletItemSpan()
                    }
                )
                "div" -> when {
                    classes.contains("align-center") -> listOf(AlignSpan(Layout.Alignment.ALIGN_CENTER))
                    classes.contains("align-end") -> listOf(AlignSpan(Layout.Alignment.ALIGN_OPPOSITE))
                    classes.contains("align-start") -> listOf(AlignSpan(Layout.Alignment.ALIGN_NORMAL))
                    else -> emptyList()
                }
                "a" -> listOf(NoteURLSpan(element.attr("href")))
                "span" -> classes.mapNotNull {
                    when {
                        it == "text-weight-bold" -> BoldStyleSpan()
                        it == "text-italic" -> ItalicStyleSpan()
                        it == "text-decoration-underline" -> UnderlineSpan()
                        it == "text-highlight-active" -> HighlightSpan()
                        // For example the class text-size-1.5 gives TextSizeSpan(1.5); a suffix
                        // that is not a number adds no span.
                        it.startsWith("text-size-") -> it.removePrefix("text-size-").toFloatOrNull()?.let { size -> TextSizeSpan(size) }
                        else -> null
                    }
                }
                else -> emptyList()
            }
        }
    }
}
