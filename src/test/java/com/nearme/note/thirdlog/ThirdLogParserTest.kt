package com.nearme.note.thirdlog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThirdLogParserTest {

    @Test
    fun brokenJsonGivesNoLog() {
        assertNull(ThirdLogParser.parseThirdLog("{\"s\": 12, \"l\": [oops"))
    }

    @Test
    fun absentKeysBecomeEmptyAndParagraphsWithoutTextAreDropped() {
        val log = ThirdLogParser.parseThirdLog("""{"l":[{"k":"3","s":5,"e":9},{"s":10,"e":20,"c":"hi"}]}""")!!
        assertEquals(0L, log.speechStartTime)
        assertEquals(listOf("hi"), log.thirdLogParagraph.map { it.paragraph })
        assertEquals("", log.thirdLogParagraph[0].name)
        assertEquals(false, log.thirdLogParagraph[0].isSpeechBySelf())
        assertEquals(emptyList<Any>(), log.pics)
    }
}
