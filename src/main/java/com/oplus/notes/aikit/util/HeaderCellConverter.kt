package com.oplus.notes.aikit.util

import org.jsoup.nodes.Element
import java.util.function.Consumer

// Replaces a header cell with a grey td cell that holds the header text in bold.
class HeaderCellConverter : Consumer<Element> {
    override fun accept(header: Element): Unit {
        // A td cell is built so the moved header row fits inside the body. The bold element keeps
        // the header's look.
        val cell = Element("td")
        val text = header.text()
        val bold = Element("b").apply { text(text) }
        cell.appendChild(bold)
        cell.attributes().addAll(header.attributes())
        cell.addClass("td_bg_light_grey")
        // The header must have a parent, since it is swapped there for the new cell.
        org.jsoup.helper.Validate.notNull(header.parent())
        header.replaceWith(cell)
    }
}
