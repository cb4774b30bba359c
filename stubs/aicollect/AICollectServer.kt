// Stand-in for the AI collect server (outside code), which reads a page that another app shares and answers with
// what it collects from it. Here it reads only pages on this machine (file: and content: URIs, through the
// ContentResolver) and answers with the page's title and the texts of its headings, paragraphs and list items.
// Nothing leaves the machine: a web page (http, https) cannot be read, and the answer is null.
package aicollect

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import org.jsoup.Jsoup
import java.io.IOException

object AICollectServer {

    class CollectedPage(val title: String, val paragraphs: List<String>)

    @JvmStatic
    fun collect(context: Context, url: String): CollectedPage? {
        val uri = Uri.parse(url)
        if (uri.scheme != ContentResolver.SCHEME_FILE && uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        val html = try {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(Charsets.UTF_8) }
        } catch (e: IOException) {
            null
        } ?: return null
        val page = Jsoup.parse(html, url)
        val paragraphs = page.body().select("h1, h2, h3, h4, h5, h6, p, li").eachText().filter { it.isNotBlank() }
        return CollectedPage(page.title(), paragraphs)
    }
}
