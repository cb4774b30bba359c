/*
 * Converts an HTML note file into the app's rich-text markup and collects its images as
 * attachments. analyze reads the file, strips control characters, parses it with jsoup, and walks
 * the child nodes of the body. A leading h1 becomes the title, and every other node is rebuilt by
 * recurse and parseContent into div, span, list, table and img markup appended to mRawText. The b,
 * i, u and del tags store span openers in textStyles, which parseText wraps around the following
 * text; clearTag resets that state. Results are read through the getters after analyze returns,
 * and the next analyze call clears them.
 */
package com.oplus.migrate.backuprestore.plugin.third.analyze.ios

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import com.google.gson.Gson
import com.nearme.note.model.Attachment
import image.ImageNodeParser
import logger.AppLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Objects
import java.util.UUID
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node

/**
 * Holds per-note state in mutable fields, so an instance handles one analyze call at a time and
 * its getters reflect only the latest call.
 */
class HtmlAnalyzeUtil {

    companion object {
        private const val TAG = "HtmlAnalyzeUtil"
        private const val HTML_TYPE = "html"
        /**
         * Maximum title length in characters; anything past it is moved into the raw text as an h1
         * div.
         */
        private const val LIMIT_RAW_TITLE = 100
        private const val SIZE = 2048

        private const val TEXT_DECORATION_UNDERLINE = "text-decoration-underline"
        private const val TEXT_DECORATION_LINE_THROUGH = "text-line-through"
        private const val TEXT_BOLD_STYLE = "text-weight-bold"
        private const val TEXT_ITALIC = "text-italic"
        /**
         * Closes both the class attribute and the opening tag, so each opener reads <span
         * class="name">.
         */
        private const val BRACKET = "\">"
    }

    private var notePath: String = ""
    private var mRawTitle: String = ""
    private var mTitle: String = ""
    private var mText: String = ""
    private var mRawText = StringBuilder()
    private var mNoteId: String = ""
    private var attachList: ArrayList<Attachment> = arrayListOf()
    private var mNoteInfo: HashMap<String, Objects> = hashMapOf()
    /**
     * Maps a style class to its span opener; filled by the b, i, u and del cases, read by
     * parseTextStyles and emptied by clearTag unless the styled run continues.
     */
    private var textStyles: MutableMap<String, String> = mutableMapOf()
    private var spanStr: String = ""
    private var tempText: String = ""
    /**
     * Count of br nodes found by recurseBr; parseText appends this many <br> after the closed
     * spans.
     */
    private var brInSpan: Int = 0

    /**
     * Closing markup returned by parseContent; child nodes overwrite it, which is why recurse
     * keeps its own copy.
     */
    var endTag: String = ""
    /**
     * Shared list that recurseTitle appends to; analyzeNodeList clears it once the title is built.
     */
    var h1TextList = mutableListOf<String>()

    /**
     * analyze Content Of Html Note
     */
    fun analyze(path: String, noteId: String) {
        // Clearing before validation means a rejected path leaves empty results, not the previous
        // note's.
        clear()
        val file = File(path)
        // Anything other than a regular file whose name ends in "html" is ignored, and the results
        // stay empty.
        if (!(file.isFile && isHtmlFile(file))) {
            return
        }
        mNoteId = noteId
        // Image file names from the HTML are resolved against this folder in renameFile.
        this@HtmlAnalyzeUtil.notePath = file.parent.orEmpty()
        val content: String = readHtml(path)
        // Removes U+0000 to U+001F, including tab, CR and LF, so "a\n<b>" becomes "a<b>" before
        // parsing.
        val formatContent = content.replace("[\\u0000-\\u001F]+".toRegex(), "")
        val doc = org.jsoup.parser.e_2.h(formatContent, "")
        val outputSettings = org.jsoup.nodes.Document.OutputSettings()
        outputSettings.e = false
        doc.outputSettings(outputSettings)
        analyzeDocument(doc)
    }

    private fun analyzeDocument(document: org.jsoup.nodes.Document) {
        val body = document.G2("body")
        // Videos are removed before text extraction, so neither mText nor the rebuilt markup
        // contains them.
        body.select("video").remove()
        // Plain text of the whole body, title included; getText strips the title prefix later.
        mText = body.text()
        body.forEach { element ->
            analyzeNodeList(element.childNodes())
        }
    }

    private fun analyzeNodeList(list: MutableList<Node>) {
        for ((index, node: Node) in list.withIndex()) {
            // Resets styles and closing tags so nothing leaks from the previous top-level node.
            clearTag()
            val sb = java.lang.StringBuilder()
            recurse(node, sb)
            val str = sb.toString().trim()
            // h1: div tag, title
            if (index == 0 && node.Y() == "h1") {
                val list = recurseTitle(node)
                val title: String? = list.firstOrNull()
                val pTitle: String
                val pText: String?
                if (title != null && title.length > LIMIT_RAW_TITLE) {
                    pTitle = title.substring(0, LIMIT_RAW_TITLE)
                    pText = title.substring(LIMIT_RAW_TITLE)
                    mRawTitle = "<div>${pTitle}</div>"
                    mRawText.append("<div class=h1>${pText}</div>")
                    mTitle = pTitle
                } else {
                    mRawTitle = "<div>${title}</div>"
                    mTitle = title.orEmpty()
                }
                // Text pieces after the first each become their own h1 div, in document order.
                for (i in 1 until list.size) {
                    mRawText.append("<div class=h1>${list[i]}</div>")
                }
                h1TextList.clear()
            } else {
                mRawText.append(str)
            }
        }
    }

    /**
     * Depth-first, this adds the toString of every descendant whose W() is "#text" to h1TextList
     * and returns that same shared list, so a heading holding "A" and then a child holding "B"
     * yields ["A", "B"].
     */
    private fun recurseTitle(node: Node): MutableList<String> {
        node.childNodes().takeIf { it.isNotEmpty() }
            ?.forEach { childNode: Node ->
                if (childNode.W() == "#text") {
                    h1TextList.add(childNode.toString())
                } else {
                    recurseTitle(childNode)
                }
            }
        return h1TextList
    }

    private fun recurse(node: Node, sb: StringBuilder) {
        // prevent bold text is empty string
        if (node is Element && node.W() == "b" && node.S2().isNullOrEmpty()) {
            return
        }
        // The closing string is captured before the children run, because their parseContent calls
        // overwrite the endTag field.
        val endTag = parseContent(node, sb)
        val childList = node.childNodes()
        if (childList.size > 0) {
            childList.forEach { child ->
                recurse(child, sb)
            }
        }
        // Style tags get no closing here because parseText already closes their spans around the
        // text; other nodes close after their children, as in "<tr>…</tr>".
        when (node.W()) {
            "b", "u", "del", "i" -> {}
            else -> {
                sb.append(endTag)
            }
        }
    }

    private fun parseContent(node: Node, sb: java.lang.StringBuilder): String {
        // A null W() returns endTag unchanged and emits nothing; names not listed below fall
        // through the same way.
        when (node.W() ?: return endTag) {
            "html", "body" -> {
                sb.append("")
            }
            /** text styles */
            "b" -> {
                // Each style records its opener once per run and sets endTag to "</span>", which
                // parseTextStyles expands to one closing tag per collected style.
                if (!textStyles.containsKey(TEXT_BOLD_STYLE)) {
                    textStyles[TEXT_BOLD_STYLE] = "<span class=\"$TEXT_BOLD_STYLE$BRACKET"
                }
                endTag = "</span>"
            }
            "i" -> {
                if (!textStyles.containsKey(TEXT_ITALIC)) {
                    textStyles[TEXT_ITALIC] = "<span class=\"$TEXT_ITALIC$BRACKET"
                }
                endTag = "</span>"
            }
            "u" -> {
                if (!textStyles.containsKey(TEXT_DECORATION_UNDERLINE)) {
                    textStyles[TEXT_DECORATION_UNDERLINE] =
                        "<span class=\"$TEXT_DECORATION_UNDERLINE$BRACKET"
                }
                endTag = "</span>"
            }
            "del" -> {
                if (!textStyles.containsKey(TEXT_DECORATION_LINE_THROUGH)) {
                    textStyles[TEXT_DECORATION_LINE_THROUGH] =
                        "<span class=\"$TEXT_DECORATION_LINE_THROUGH$BRACKET"
                }
                endTag = "</span>"
            }
            "br" -> {
                // No break is emitted when g0() is an img or table node.
                if (node.g0()?.W() == "img" || node.g0()?.W() == "table") {
                    return endTag
                }
                val prevNodeName = node.f0()?.W()
                // When f0() is a style tag and g0() is br or text, this br is skipped; recurseBr
                // counts such breaks into brInSpan instead.
                if (prevNodeName == "del" || prevNodeName == "b"
                    || prevNodeName == "u" || prevNodeName == "i"
                ) {
                    val nextNodeName = node.g0()?.W()
                    if (nextNodeName == "br" || nextNodeName == "#text") {
                        return endTag
                    }
                }
                // A br whose f0() is a heading emits nothing, since the heading div already ends
                // the line.
                if (prevNodeName != "h1" && prevNodeName != "h2" && prevNodeName != "h3"
                    && prevNodeName != "h4" && prevNodeName != "h5" && prevNodeName != "h6"
                ) {
                    sb.append("<br>")
                }
            }
            /** image, table */
            "img" -> {
                sb.append(parseImg(node))
            }
            "table" -> {
                // Each table gets a random UUID as attachid, so two runs over the same file give
                // different ids.
                sb.append("<table attachid=${UUID.randomUUID()}>")
                sb.append("<tbody>")
                endTag = "</tbody></table>"
            }
            "tr" -> {
                sb.append("<tr>")
                endTag = "</tr>"
            }
            "td" -> {
                sb.append("<td>")
                endTag = "</td>"
            }
            "h1", "h2", "h3", "h4", "h5", "h6" -> {
                // The class is the node name itself, for example "h2" becomes <div class=h2>.
                sb.append("<div class=${node.W()}>")
                endTag = "</div>"
            }
            "#text" -> {
                // recurseBr must run first so brInSpan is set before parseText appends the breaks.
                recurseBr(node)
                parseText(node, sb)
            }
            "ul" -> {
                // Only the "list-style-line" class is kept; any other ul class is dropped.
                val value: String = node.attr("class")
                sb.append(
                    if (value.contains("list-style-line")) {
                        "<ul class=\"list-style-line\">"
                    } else {
                        "<ul>"
                    }
                )
                endTag = "</ul>"
            }
            "ol" -> {
                sb.append("<ol>")
                endTag = "</ol>"
            }
            "li" -> {
                val value = node.attr("class")!!
                sb.append(
                    when {
                        // "unchecked" is tested first because it contains "checked"; swapping the
                        // order would mark unchecked items as checked.
                        value.contains("unchecked") -> {
                            "<li class=\"unchecked\">"
                        }
                        value.contains("checked") -> {
                            "<li class=\"checked\">"
                        }
                        else -> {
                            "<li>"
                        }
                    }
                )
                endTag = "</li>"
            }
        }
        return endTag
    }

    /**
     * The image gets a new random id from renameFile, is added to attachList under the current
     * note id, and the img src holds that id rather than a path.
     */
    private fun parseImg(node: Node): String {
        val result = renameFile(ImageNodeParser.getFileName(node))

        AppLogger.DEFAULT.log(TAG, "parseImg  mNoteId: $mNoteId imageId: ${result.first}" +
                "  width: ${result.second}  height: ${result.third}")

        val attachment = Attachment(result.first, mNoteId, 0)
        attachList.add(attachment)
        val imgStr = "<img src=\"${result.first}\"" +
                "  width=\"${result.second}\" height=\"${result.third}\"/>"
        return imgStr
    }

    private fun parseText(node: Node, sb: StringBuilder) {
        val nodeText = node.toString()
        // Empty text leaves all span state untouched.
        if (nodeText.isEmpty()) {
            return
        }
        if (isIndentation(nodeText)) {
            tempText = nodeText
        }
        // Example: text "hi" with bold and italic collected becomes <span
        // class="text-weight-bold"><span class="text-italic">hi</span></span>, with CR and LF
        // removed.
        parseTextStyles()
        tempText = StringBuilder().append(spanStr).append(nodeText).append(endTag)
            .replace("[\r\n]".toRegex(), "")
        sb.append(tempText)
        for (i in 0 until brInSpan) {
            sb.append("<br>")
        }
        // When more text follows, textStyles is kept so that text gets the same spans; otherwise
        // the styles are cleared.
        val hasNextTextSameSpan = hasNextTextSameSpan(node)
        clearTag(hasNextTextSameSpan)
    }

    private fun recurseBr(node: Node) {
        // While V() is "br" and f0() is a style tag, this counts one break and repeats from V(),
        // so a chain of two such br nodes gives brInSpan 2.
        if (node.V()?.W() == "br") {
            if (node.f0()?.W() == "del" || node.f0()?.W() == "b"
                || node.f0()?.W() == "u" || node.f0()?.W() == "i"
            ) {
                brInSpan++
                node.V()?.let { recurseBr(it) }
            }
        }
    }

    /**
     * Skips over following br nodes and returns true if a text node comes after them.
     */
    private fun hasNextTextSameSpan(node: Node): Boolean {
        // Follows V() through "br" nodes and returns true only if the first other node reached is
        // "#text"; a null V() gives false.
        var isSameSpan = false
        if (node.V()?.W() != "br") {
            if (node.V()?.W() == "#text") {
                isSameSpan = true
            }
            return isSameSpan
        }
        isSameSpan = hasNextTextSameSpan(node.V() ?: return false)
        return isSameSpan
    }

    /**
     * collect text styles
     */
    private fun parseTextStyles() {
        // Openers are appended in a fixed order (line-through, underline, bold, italic), whatever
        // order the tags appeared in.
        if (textStyles.isEmpty()) {
            spanStr = ""
        } else {
            if (textStyles.containsKey(TEXT_DECORATION_LINE_THROUGH)) {
                spanStr += textStyles[TEXT_DECORATION_LINE_THROUGH]
            }
            if (textStyles.containsKey(TEXT_DECORATION_UNDERLINE)) {
                spanStr += textStyles[TEXT_DECORATION_UNDERLINE]
            }
            if (textStyles.containsKey(TEXT_BOLD_STYLE)) {
                spanStr += textStyles[TEXT_BOLD_STYLE]
            }
            if (textStyles.containsKey(TEXT_ITALIC)) {
                spanStr += textStyles[TEXT_ITALIC]
            }
        }
        // An empty endTag with styles still collected means the text continues a styled run, so
        // its spans are closed below. Unstyled text gets no closing string.
        if (endTag.isEmpty() && textStyles.isNotEmpty()) {
            endTag = "</span>"
        }
        // Balances the nesting: three collected styles give "</span></span></span>".
        if (endTag == "</span>") {
            val builder = StringBuilder()
            repeat(textStyles.size) {
                builder.append("</span>")
            }
            endTag = builder.toString().trim()
        }
    }

    /**
     * read utf-8 string
     */
    private fun readHtml(path: String): String {
        var htmlStr = ""
        // Read failures are logged and give "", which analyze then parses as an empty document.
        try {
            FileInputStream(path).use { fis ->
                InputStreamReader(fis, "utf-8").use { isr ->
                    BufferedReader(isr).use { br ->
                        htmlStr = br.readText()
                    }
                }
            }
        } catch (e: FileNotFoundException) {
            AppLogger.DEFAULT.log(TAG, "FileNotFoundException: ${e.message}")
        } catch (e: IOException) {
            AppLogger.DEFAULT.log(TAG, "IOException: ${e.message}")
        }
        return htmlStr
    }

    /**
     * Moves the image to "<imageId>_thumb.png" in the note folder, converting it to PNG if needed.
     * @param fileName name of the image file in the note folder
     * @return image id, width and height
     */
    private fun renameFile(fileName: String): Triple<String, Int, Int> {
        val startTime = System.currentTimeMillis()
        val imageId = UUID.randomUUID().toString()
        val fileOld = File(notePath, fileName)
        val fileNew = File(notePath, "${imageId}_thumb.png")
        // The file is moved only if it resolves inside the note folder, exists, and the new name
        // is unused; otherwise dimensions are still read from fileNew, which BitmapFactory reports
        // as -1 when it can't decode it.
        if (isInNoteFolder(fileOld, fileNew) && fileOld.exists() && !fileNew.exists()) {
            if (!isPngFile(fileOld)) {
                convertToPng(fileOld, fileNew)
                // Only the conversion path deletes the source; renameTo already moves it in the
                // PNG case.
                fileOld.delete()
            } else {
                fileOld.renameTo(fileNew)
            }
        }
        val imagePath = fileNew.path
        val imageWidth = getImageDimensions(imagePath)

        val endTime = System.currentTimeMillis()
        AppLogger.TIMING.log(TAG, "renameFile: ${endTime - startTime}")
        return Triple(imageId, imageWidth.first, imageWidth.second)
    }

    private fun isInNoteFolder(file: File, folderChild: File): Boolean {
        return try {
            // Canonical paths resolve ".." and symlinks, so a name like "../x.png" falls outside
            // the folder and is rejected.
            val folder = folderChild.canonicalFile.parentFile ?: return false
            // The trailing separator stops "/notes/a2/x" from matching the folder "/notes/a".
            val prefix = if (folder.path.endsWith(File.separator)) folder.path else folder.path + File.separator
            file.canonicalFile.path.startsWith(prefix)
        } catch (e: IOException) {
            AppLogger.DEFAULT.log(TAG, "IOException: ${e.message}")
            false
        }
    }

    /**
     * Decodes the whole image into memory and writes it as PNG; decoding or write errors propagate
     * up through renameFile to analyze.
     */
    fun convertToPng(sourceFile: File, outputFilePath: File) {
        val startTime = System.currentTimeMillis()
        val source: ImageDecoder.Source = ImageDecoder.createSource(sourceFile)
        val bitmap: Bitmap = ImageDecoder.decodeBitmap(source)
        FileOutputStream(outputFilePath).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
        val endTime = System.currentTimeMillis()
        AppLogger.TIMING.log(TAG, "convertToPng: ${endTime - startTime}")
    }

    private fun getImageDimensions(path: String): Pair<Int, Int> {
        val startTime = System.currentTimeMillis()
        val options = BitmapFactory.Options()
        // Only the header is decoded, so no pixel memory is allocated just to learn the size.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        val endTime = System.currentTimeMillis()
        AppLogger.TIMING.log(TAG, "getImageWidth: ${endTime-startTime}")
        return Pair(imageWidth, imageHeight)
    }

    /**
     * A plain suffix check: "a.xhtml" passes, while ".HTML" fails because the match is
     * case-sensitive.
     */
    private fun isHtmlFile(file: File): Boolean = file.name.isNotEmpty()
            && file.name.endsWith(HTML_TYPE)

    // Check if the given string is a whitespace or empty line
    private fun isIndentation(text: String): Boolean = text.trim().isBlank()

    private fun isPngFile(file: File): Boolean {
        val startTime = System.currentTimeMillis()
        val PNG_SIGNATURE = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)
        // Files shorter than the eight-byte PNG_SIGNATURE are never treated as PNG.
        if (file.length() < 8) {
            return false
        }
        val result: Boolean = FileInputStream(file).use { fileInputStream ->
            val firstEightBytes = ByteArray(8)
            fileInputStream.read(firstEightBytes, 0, 8)
            firstEightBytes.contentEquals(PNG_SIGNATURE)
        }
        val endTime = System.currentTimeMillis()
        AppLogger.TIMING.log(TAG, "isPngFile: ${endTime - startTime}")
        return result
    }

    /**
     * Reads the whole file as JSON into IOSFileAttr with Gson; I/O and parse errors reach the
     * caller.
     */
    fun getIOSFileAttr(filePath: String): IOSFileAttr {
        val jsonString = File(filePath).readText()
        val gson = Gson()
        return gson.fromJson(jsonString, IOSFileAttr::class.java)
    }

    private fun reduceLineBreaks(str: java.lang.StringBuilder): String {
        val trimLineBreaks = str.replace("[\r\n]".toRegex(), "")
        // Matches two or more br tags in a row, with optional slash and spaces and in any case,
        // and replaces the run with one fewer: "<br><br/><br>" becomes "<br><br>".
        val brPattern = "(<br\\s*/?>\\s*){2,}".toRegex(RegexOption.IGNORE_CASE)
        return trimLineBreaks.replace(brPattern) { matchResult ->
            val brTypeCount = matchResult.value.count { it == '<' }
            if (brTypeCount < 2) {
                matchResult.value
            } else {
                "<br>".repeat(brTypeCount - 1)
            }
        }
    }

    /**
     * clear global variables
     */
    private fun clear() {
        // Resets only the per-note results; span state is reset per node by clearTag.
        mNoteId = ""
        mRawTitle = ""
        mTitle = ""
        mText = ""
        mRawText = java.lang.StringBuilder()

        if (attachList.isNotEmpty()) {
            attachList.clear()
        }
        if (mNoteInfo.isNotEmpty()) {
            mNoteInfo.clear()
        }
    }

    /**
     * clear temp variables
     */
    private fun clearTag(isSpanEnd: Boolean = false) {
        endTag = ""
        if (!isSpanEnd) {
            textStyles.clear()
        }
        spanStr = ""
        brInSpan = 0
    }

    fun getRawText(): String {
        return mRawText.toString()
    }

    fun getTitle(): String {
        return this.mTitle
    }

    fun getText(): String {
        var text = mText
        // The title is stripped only as a prefix: mText "Title body" with title "Title" gives
        // "body".
        if (text.contains(mTitle) && mText.indexOf(mTitle) == 0) {
            text = text.substring(mTitle.length)
        }
        return text.trim()
    }

    fun getRawTitle(): String {
        return mRawTitle
    }

    /**
     * Returns the live list, which the next analyze call empties in place.
     */
    fun getAttachmentList(): ArrayList<Attachment> {
        return attachList
    }
}
