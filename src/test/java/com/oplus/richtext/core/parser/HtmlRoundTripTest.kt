/*
 * Robolectric tests of HtmlSerializer and HtmlParser. Spans are set on a SpannableStringBuilder
 * through the span helper, and the text is written to HTML and compared with an exact string. The
 * HTML is then parsed back into TextEntity and ImageItem items. The tests also check that
 * ListItemSpan numbering restarts for each list and that a picture inside an aligned block splits
 * the text around it.
 */
package com.oplus.richtext.core.parser

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.oplus.richtext.core.entity.ImageItem
import com.oplus.richtext.core.entity.TextEntity
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BoldStyleSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.OrderedListSpan
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.spans.checkbox.CheckState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlRoundTripTest {

    /**
     * Every span is exclusive at both ends, so none widens when text is inserted at its edges.
     */
    private fun SpannableStringBuilder.span(what: Any, start: Int, end: Int) =
        apply { setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

    @Test
    fun serializerWritesStylesListsAndCheckboxesAndParserReadsThemBack() {
        // "a<b" bold, then a numbered list of two items, then a ticked to-do, centred
        val text = SpannableStringBuilder("a<b\nx\ny\ntodo")
            .span(BoldStyleSpan(), 0, 3).span(TextSizeSpan(1.5f), 2, 3)
            .span(OrderedListSpan(), 4, 7).span(ListItemSpan(), 4, 5).span(ListItemSpan(), 6, 7)
            .span(AlignSpan(Layout.Alignment.ALIGN_CENTER), 8, 12).span(CheckBoxSpan(CheckState.CHECKED), 8, 12)
        val html = HtmlSerializer.toHtml(text)
        // The "<" is written as &lt;. The newline between the list items becomes a <br> inside the
        // ol, and the other two newlines become a <br> after their block.
        assertEquals(
            "<div><span class=\"text-weight-bold\">a&lt;</span>" +
                "<span class=\"text-weight-bold text-size-1.5\">b</span><br>" +
                "<ol><li>x</li><br><li>y</li></ol><br>" +
                "<div class=\"align-center\"><li class=\"checked\">todo</li></div></div>",
            html
        )
        // The whole HTML must parse into exactly one TextEntity, because single() fails on any
        // other count.
        val parsed = HtmlParser.parse(html).single() as TextEntity
        assertEquals("a<b\nx\ny\ntodo", parsed.text.toString())
        // Serializing the parsed text again gives the same HTML, so every span survives the round
        // trip.
        assertEquals(html, HtmlSerializer.toHtml(parsed.text))
    }

    @Test
    fun numberingCountsItemsOfTheSameListOnly() {
        val text = SpannableStringBuilder("a\nb\nc\nd")
        // The items sit on a, b, c and d at offsets 0, 2, 4 and 6. Inside the lambda, it is the
        // offset and s is the new span.
        val items = listOf(0, 2, 4, 6).map { ListItemSpan().also { s -> text.span(s, it, it + 1) } }
        // There are two separate ordered lists, a to b (0 to 3) and c to d (4 to 7), so the
        // numbering restarts and gives 1, 2, 1, 2.
        text.span(OrderedListSpan(), 0, 3).span(OrderedListSpan(), 4, 7)
        assertEquals(listOf(1, 2, 1, 2), items.map { it.getNumber(text) })
    }

    @Test
    fun emptyTextAndImagesKeepTheirPlace() {
        // Text holding only a zero-width space serializes as an empty div.
        assertEquals("<div></div>", HtmlSerializer.toHtml(SpannableStringBuilder("\u200b")))
        val items = HtmlParser.parse("<div>ab<img src=\"att-1\">c</div>")
        // The picture splits the div into three items in document order: text, image, text.
        assertEquals(listOf("ab", "att-1", "c"), items.map { if (it is ImageItem) it.attachmentId else (it as TextEntity).text.toString() })
        // The image's offset of 2 matches the two characters of "ab" before it.
        assertEquals(2, (items[1] as ImageItem).offset)
    }

    @Test
    fun anAlignmentAroundAPictureStaysOnTheTextOnBothSides() {
        // The center alignment is copied onto the text on both sides of the picture, and each
        // piece serializes in its own aligned div.
        val items = HtmlParser.parse("<div class=\"align-center\">ab<img src=\"att-1\">c</div>")
        assertEquals(
            listOf("<div><div class=\"align-center\">ab</div></div>", "<div><div class=\"align-center\">c</div></div>"),
            items.filterIsInstance<TextEntity>().map { HtmlSerializer.toHtml(it.text) }
        )
    }
}
