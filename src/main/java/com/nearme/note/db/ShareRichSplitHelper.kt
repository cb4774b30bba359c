package com.nearme.note.db

import android.content.Context
import com.nearme.note.activity.richedit.RichData
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.richtext.core.entity.TextEntity
import com.oplus.richtext.core.parser.HtmlParser

/**
 * Splits what is shared into the notes when it is longer than one note holds: the first part goes
 * into the note picked, each further part into a new note beside it.
 */
object ShareRichSplitHelper {

    /** The text one note holds: as much as a text item of the editor takes (RichEditText's maxLength). */
    const val MAX_TEXT_COUNT = 30000

    /**
     * An entity counts as one character only if its ';' lies 2 to 10 characters after the '&'.
     * "&amp;" qualifies with ';' at i + 4; otherwise the '&' is one character on its own.
     */
    private const val MAX_ENTITY_LENGTH = 10
    private val VOID_TAGS = setOf("br", "img", "hr", "input")

    /**
     * Cuts [html] from [startIndex] into parts of at most [MAX_TEXT_COUNT] characters of text each (a
     * line break counts as one); the first part holds [addContentNum] fewer, as its note has that much
     * text already. Elements open where a part ends are closed there and opened again at the start of
     * the next one. The parts go into [result], the first one always (it may be empty).
     */
    @JvmStatic
    fun splitHtml(html: String, addContentNum: Int, startIndex: Int, result: MutableList<String>) {
        var limit = (MAX_TEXT_COUNT - addContentNum).coerceAtLeast(0)
        val open = ArrayList<String>()
        val part = StringBuilder()
        var count = 0
        var i = startIndex.coerceAtLeast(0)
        while (i < html.length) {
            val c = html[i]
            val end = when {
                // A tag runs to the next '>'. With no '>' after it, the '<' is a single character
                // of text.
                c == '<' -> html.indexOf('>', i).takeIf { it > i }
                c == '&' -> html.indexOf(';', i).takeIf { it in i + 2..i + MAX_ENTITY_LENGTH }
                // A surrogate pair is taken as one token, so a cut never falls between its halves.
                // It counts as 2 toward the limit.
                c.isHighSurrogate() && i + 1 < html.length -> i + 1
                else -> null
            } ?: i
            val token = html.substring(i, end + 1)
            val isTag = c == '<' && end > i
            val name = if (isTag) token.trim('<', '>', '/', ' ').substringBefore(' ').lowercase() else ""
            val size = when {
                !isTag -> if (c == '&') 1 else token.length
                name == "br" -> 1
                else -> 0
            }
            // A part with no text yet is cut only when even this first item does not fit. That
            // happens only on the first part: e.g. addContentNum 30000 gives limit 0. After a cut
            // the limit is MAX_TEXT_COUNT, so no endless run of empty parts.
            if (size > 0 && count + size > limit && (count > 0 || limit < size)) {
                if (count == 0) {
                    // no text fits: what the part holds so far (start tags) begins the next one
                    result.add("")
                } else {
                    // Close tags go in reverse order so the nesting stays valid. The next part
                    // reopens the saved start tags with their attributes.
                    open.asReversed().forEach { part.append("</").append(tagName(it)).append('>') }
                    result.add(part.toString())
                    part.setLength(0)
                    open.forEach { part.append(it) }
                }
                count = 0
                // Only the first part is shortened by addContentNum. Every later part gets the
                // full limit.
                limit = MAX_TEXT_COUNT
            }
            part.append(token)
            count += size
            // Void tags and self-closing tags are never tracked. An end tag closes the innermost
            // open tag of its name, and an unmatched end tag changes nothing.
            if (isTag && name !in VOID_TAGS && !token.endsWith("/>")) {
                if (token.startsWith("</")) {
                    val index = open.indexOfLast { tagName(it) == name }
                    if (index >= 0) open.removeAt(index)
                } else {
                    open.add(token)
                }
            }
            i = end + 1
        }
        // The last part is always added, so empty html still yields one empty part.
        result.add(part.toString())
    }

    /**
     * Drops the attributes, so "<span style=...>" matches "</span>".
     */
    private fun tagName(startTag: String) = startTag.trim('<', '>', ' ').substringBefore(' ').lowercase()

    /**
     * Saves the part [html] (the [index]th, counted from 0) as a new note in the folder of [richData],
     * titled after it with the part's number.
     */
    @JvmStatic
    fun saveRichToNewNote(context: Context, html: String, richData: RichData, index: Int): RichNoteWithAttachments {
        val title = richData.title.text?.toString()?.trim().orEmpty()
        // Parts are counted from 1 in the title. The trim removes the space left when the note has
        // no title.
        val partTitle = context.getString(R.string.share_split_title, title, index + 1).trim()
        // The plain text joins the text items with line breaks.
        val text = HtmlParser.parse(html).filterIsInstance<TextEntity>().joinToString("\n") { it.text }
        val note = RichNote(folderGuid = richData.getFolderGuid(), title = partTitle, rawTitle = partTitle, text = text, rawText = html)
        return RichNoteWithAttachments(note, emptyList()).also { RichNoteRepository.insert(it) }
    }
}
