/*
 * Serves WebView asset-loader requests from files under /system/fonts. It returns an empty
 * response when the path has a ".." segment or the file cannot be found. Otherwise it returns a
 * file stream with a MIME type guessed from the file name.
 */
package com.oplus.notes.webview.container.web

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URLConnection

internal class SystemFontPathHandler : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse {
        // Whole segments are compared, so "a..b.ttf" passes while "../x.ttf" or "fonts/../x" is
        // rejected.
        if (path.split('/').any { it == ".." }) {
            return com.heytap.tbl.webkit.WebResourceResponse(null, null, null)
        }
        val resolvedPath = "/system/fonts/$path"
        val inputStream: InputStream = try {
            FileInputStream(resolvedPath)
        } catch (e: FileNotFoundException) {
            return com.heytap.tbl.webkit.WebResourceResponse(null, null, null)
        }
        val mimeType = URLConnection.guessContentTypeFromName(path)
        return com.heytap.tbl.webkit.WebResourceResponse(mimeType, null, inputStream)
    }
}
