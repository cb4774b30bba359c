package com.oplus.nearx.net

import java.net.HttpURLConnection

/**
 * Supplies the content length reported by the connection.
 */
internal class ContentLengthProvider(private val connection: HttpURLConnection): Function0<Long> {
    override fun invoke(): Long {
        // HttpURLConnection reports -1 when the length is unknown, and that value is passed
        // through here.
        return  connection.contentLength.toLong()
    }
}
