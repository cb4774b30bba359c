/*
 * Rewrites HTML tables so each gets a fresh attachid, loses its class and has its header rows
 * moved into the body as bold grey cells. It then unwraps table-wrapper divs and strips ul
 * classes.
 */
package com.oplus.notes.aikit.util

import com.oplus.note.logger.LoggerTags
import kotlin.jvm.JvmStatic
import java.util.UUID

object AiKitFormatUtil {

    @JvmStatic
    fun formatTables(html: String): Pair<Boolean, String> {
        try {
            val document = org.jsoup.Jsoup.parse(html)
            document.outputSettings().prettyPrint(false)
            val tables = document.select("table")
            // The Boolean tells whether tables were found; with no tables the input is returned
            // unchanged with false.
            if (tables.size == 0) {
                return Pair(false, html)
            }
            tables.forEach { table ->
                val tableId = UUID.randomUUID().toString()
                table.attr("attachid", tableId)
                table.removeAttr("class")

                // Move the header rows into the body and drop the header.
                val thead = table.select("thead").first()
                val tbody = table.select("tbody").first()
                // Only the first thead and tbody are used, and only when both exist. Cells are
                // converted before cloning, so the copies carry td cells.
                if (thead != null && tbody != null) {
                    thead.select("tr").forEach { row ->
                        row.select("th").forEach(HeaderCellConverter())
                        tbody.prependChild(row.clone())
                    }
                    thead.remove()
                }
            }

            val tableWrappers = document.select("div.table-wrapper")
            for (element in tableWrappers) {
                element.unwrap()
            }
            document.select("ul").removeAttr("class")
            return Pair(true, document.body().html())
        } catch (e: Throwable) {
            LoggerTags.appDefault.e("AiKitFormatUtil", "formatTable error=$e")
            // A parse or edit error still reports true, paired with an empty string.
            return Pair(true, "")
        }
    }
}
