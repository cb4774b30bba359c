/*
 * Walks parsed HTML in document order, joining text nodes into a buffer and putting one space in
 * place of each img. For each img src it records the offset of that space, giving the image's
 * position within the flattened text.
 */
package com.nearme.note.repoproxy

import com.oplus.note.logger.LoggerTags
import org.jsoup.Jsoup
import org.jsoup.nodes.Node
import org.jsoup.select.NodeTraversor
import org.jsoup.select.NodeVisitor
import java.util.concurrent.ConcurrentHashMap

class AttachmentIndexNodeVisitor : NodeVisitor {
    /**
     * Keyed by src, so a repeated image keeps only its last offset; parse returns this same map
     * instance, which the next parse clears.
     */
    private var resultMap = ConcurrentHashMap<String, Int>()
    private val stringBuilder = StringBuilder()

    fun init() {
        stringBuilder.clear()
        resultMap.clear()
    }

    fun parse(html: String): Map<String, Int> {
        init()
        val document = Jsoup.parse(html)
        NodeTraversor.traverse(this, document)
        return getResult()
    }

    private fun getResult(): Map<String, Int> {
        return resultMap
    }

    override fun head(node: Node, depth: Int) {
        parseHead(node)
    }

    override fun tail(node: Node, depth: Int) {}

    private fun parseHead(node: Node) {
        when (node.nodeName()) {
            "#text" -> parseText(node)
            "img" -> parseImg(node)
        }
    }

    private fun parseText(node: Node) {
        val text = node.toString()
        stringBuilder.append(text)
    }

    private fun parseImg(node: Node) {
        val filePath = node.attr("src")
        // An image takes one placeholder character in the plain text
        stringBuilder.append(" ")
        LoggerTags.internalTag.d {
            "parseImg ${stringBuilder.length} : ${stringBuilder.length - 1}"
        }
        // Example: after the text "ab", an img appends a space, making the length 3, so its index
        // is 2.
        resultMap[filePath] = stringBuilder.length - 1
    }

    companion object {
        const val TAG = "AttachmentIndexNodeVisitor"
    }
}
