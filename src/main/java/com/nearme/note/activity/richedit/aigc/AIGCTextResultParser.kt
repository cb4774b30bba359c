package com.nearme.note.activity.richedit.aigc

import com.oplus.notes.aikit.util.AiKitFormatUtil

/**
 * Turns the text that the AI writer answers with (titles `#`, bullet and numbered lists, `**bold**`,
 * `|` tables) into the note's rich-text HTML: lines become `div`s, list runs one `ul`/`ol`, bold a
 * `text-weight-bold` span, tables a table whose header row [AiKitFormatUtil.formatTables] moves into
 * the body. All text is HTML-escaped.
 */
object AIGCTextResultParser {

    private val titleRegex by lazy { Regex("^\\s*#{1,6}\\s+(.*)$") }
    private val listRegex by lazy { Regex("^\\s*[-*+]\\s+(.*)$") }
    private val numberRegex by lazy { Regex("^\\s*\\d+[.)]\\s+(.*)$") }
    /**
     * Non-greedy: "**a** b **c**" gives two bold runs, not one.
     */
    private val boldRegex by lazy { Regex("\\*\\*(.+?)\\*\\*") }
    private val tableRowRegex by lazy { Regex("^\\s*\\|(.*)\\|\\s*$") }
    private val tableDividerRegex by lazy { Regex("^\\s*\\|(\\s*:?-{3,}:?\\s*\\|)+\\s*$") }

    /** The note HTML of an AI answer; an answer whose tables can't be formatted gives "". */
    @JvmStatic
    fun parseToNoteHtml(text: String?): String = AiKitFormatUtil.formatTables(parse(text)).second

    @JvmStatic
    fun parse(text: String?): String {
        // Only CRLF is normalised; a lone \r stays in the line.
        val lines = text.orEmpty().replace("\r\n", "\n").split('\n')
        val html = StringBuilder()
        var openList: String? = null
        fun closeList() {
            openList?.let { html.append("</").append(it).append('>') }
            openList = null
        }
        fun listItem(tag: String, content: String) {
            if (openList != tag) {
                closeList()
                html.append('<').append(tag).append('>')
                openList = tag
            }
            html.append("<li>").append(inline(content)).append("</li>")
        }
        var i = 0
        while (i < lines.size) {
            val line = lines[i]
            val next = lines.getOrNull(i + 1)
            when {
                // A "|" line is a table only when a divider line follows it; otherwise it falls
                // through to a plain div.
                tableRowRegex.matches(line) && next != null && tableDividerRegex.matches(next) -> {
                    closeList()
                    i = table(lines, i, html)
                    continue
                }
                // A blank line ends the open list and writes nothing.
                line.isBlank() -> closeList()
                titleRegex.matches(line) -> {
                    closeList()
                    html.append("<div><span class=\"text-weight-bold\">")
                        .append(inline(titleRegex.find(line)!!.groupValues[1])).append("</span></div>")
                }
                // Bullets are tested before numbers, so "- 1. x" is a bullet item.
                listRegex.matches(line) -> listItem("ul", listRegex.find(line)!!.groupValues[1])
                numberRegex.matches(line) -> listItem("ol", numberRegex.find(line)!!.groupValues[1])
                else -> {
                    closeList()
                    html.append("<div>").append(inline(line.trim())).append("</div>")
                }
            }
            i++
        }
        closeList()
        return html.toString()
    }

    /** Writes the table whose header row is at [start]; returns the index of the first line after it. */
    private fun table(lines: List<String>, start: Int, html: StringBuilder): Int {
        html.append("<div class=\"table-wrapper\"><table><thead>")
        row(lines[start], "th", html)
        html.append("</thead><tbody>")
        // The header and divider lines are skipped; rows end at the first line that isn't a "|"
        // row.
        var i = start + 2
        while (i < lines.size && tableRowRegex.matches(lines[i])) {
            row(lines[i], "td", html)
            i++
        }
        html.append("</tbody></table></div>")
        return i
    }

    private fun row(line: String, cellTag: String, html: StringBuilder) {
        html.append("<tr>")
        // "| a | b |" gives the inner " a | b ", split into the cells "a" and "b".
        tableRowRegex.find(line)!!.groupValues[1].split('|').forEach {
            html.append('<').append(cellTag).append('>').append(inline(it.trim())).append("</").append(cellTag).append('>')
        }
        html.append("</tr>")
    }

    /**
     * Text is escaped before the bold is found, so the span tags stay unescaped: "**a<b**" gives a
     * bold "a&lt;b".
     */
    private fun inline(text: String): String =
        boldRegex.replace(escape(text)) { "<span class=\"text-weight-bold\">${it.groupValues[1]}</span>" }

    private fun escape(text: String): String = buildString {
        text.forEach {
            when (it) {
                '&' -> append("&amp;")
                '<' -> append("&lt;")
                '>' -> append("&gt;")
                '"' -> append("&quot;")
                else -> append(it)
            }
        }
    }
}
