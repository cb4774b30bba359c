package com.oplus.notes.aikit.util

import com.oplus.note.logger.LoggerTags
import kotlin.jvm.JvmStatic
import java.util.UUID

object AiKitFormatUtil {

    @JvmStatic
    fun formatTables(html: String): Pair<Boolean, String> {
        try {
            val document = org.jsoup.Jsoup.b(html)
            document.k.e = false
            val tables = document.n0("table")
            if (tables.size == 0) {
                return Pair(false, html)
            }
            tables.forEach { table ->
                val tableId = UUID.randomUUID().toString()
                table.R("attachid", tableId)
                table.m0("class")

                // Move the header rows into the body and drop the header.
                val thead = table.n0("thead").first()
                val tbody = table.n0("tbody").first()
                // Header rows move only when the table has both a thead and a tbody. Otherwise the
                // thead stays as it is.
                if (thead != null && tbody != null) {
                    thead.n0("tr").forEach { row ->
                        row.n0("th").forEach(HeaderCellConverter())
                        tbody.j0(row.Y_2())
                    }
                    thead.H()
                }
            }

            val tableWrappers = document.n0("div.table-wrapper")
            for (element in tableWrappers) {
                element.M()
            }
            document.n0("ul").removeAttr("class")
            return Pair(true, document.v0().d0())
        } catch (e: Throwable) {
            LoggerTags.appDefault.e("AiKitFormatUtil", "formatTable error=$e")
            return Pair(true, "")
        }
    }
}
