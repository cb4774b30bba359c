package parser

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * Plain text of a rich note's raw HTML: block ends and line breaks become new lines.
 */
object RichTextParser {
    class Parsed(val text: String)

    fun parse(rawText: String?): Parsed {
        /**
         * Null and empty input both give empty text without parsing.
         */
        if (rawText.isNullOrEmpty()) {
            return Parsed("")
        }
        val document = Jsoup.parse(rawText)
        /**
         * Without pretty printing, whitespace stays as written, so only the breaks added below
         * shape the lines.
         */
        document.outputSettings(Document.OutputSettings().prettyPrint(false))
        document.select("br").append("\n")
        document.select("p, div, li").forEach { it.appendText("\n") }
        /**
         * The last block's newline is dropped, e.g. "<p>a</p><p>b</p>" gives "a\nb".
         */
        return Parsed(document.wholeText().trimEnd('\n'))
    }
}
