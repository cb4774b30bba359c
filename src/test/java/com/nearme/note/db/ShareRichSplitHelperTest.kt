package com.nearme.note.db

import org.junit.Assert.assertEquals
import org.junit.Test

/** How a long share is cut into notes (J15). */
class ShareRichSplitHelperTest {

    private fun split(html: String, room: Int): List<String> = ArrayList<String>().also {
        ShareRichSplitHelper.splitHtml(html, ShareRichSplitHelper.MAX_TEXT_COUNT - room, 0, it)
    }

    @Test
    fun aCutClosesTheOpenElementsAndTheNextPartOpensThemAgain() {
        assertEquals(listOf("<div><b>ab</b></div>", "<div><b>c<br></b>d</div>"), split("<div><b>abc<br></b>d</div>", 2))
    }

    @Test
    fun entitiesAndSurrogatePairsStayWhole() {
        assertEquals(listOf("<div>a&amp;</div>", "<div>\uD83D\uDE00</div>"), split("<div>a&amp;\uD83D\uDE00</div>", 3))
    }

    @Test
    fun aFullNoteGetsAnEmptyFirstPart() {
        assertEquals(listOf("", "<div>x</div>"), split("<div>x</div>", 0))
    }
}
