package com.nearme.note.activity.richedit.aigc

import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AIGCTextResultParserTest {

    @Test
    fun titlesListsAndBoldBecomeNoteHtml() {
        val html = AIGCTextResultParser.parseToNoteHtml("# Plan\n- milk\n- eggs\n1. call **Anna**\n\nsee a<b")
        assertEquals(
            "<div><span class=\"text-weight-bold\">Plan</span></div><ul><li>milk</li><li>eggs</li></ul>" +
                "<ol><li>call <span class=\"text-weight-bold\">Anna</span></li></ol><div>see a&lt;b</div>",
            html
        )
    }

    @Test
    fun tableHeaderMovesIntoTheBodyAsBoldGreyCells() {
        val html = AIGCTextResultParser.parseToNoteHtml("| Day | Task |\n|---|---|\n| Mon | shop |")
        val table = Jsoup.parseBodyFragment(html).selectFirst("table")!!
        assertTrue(table.attr("attachid").isNotEmpty())
        assertTrue(table.select("thead, th, div.table-wrapper").isEmpty())
        val rows = table.select("tbody > tr")
        assertEquals(listOf("Day", "Task"), rows[0].select("td.td_bg_light_grey > b").map { it.text() })
        assertEquals(listOf("Mon", "shop"), rows[1].select("td").map { it.text() })
    }
}
