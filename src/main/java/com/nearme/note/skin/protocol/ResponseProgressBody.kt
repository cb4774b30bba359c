package com.nearme.note.skin.protocol

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/** A response body that tells [listener] how many of its bytes have been read. */
class ResponseProgressBody(
    private val body: ResponseBody,
    private val listener: IHttpTransferListener<*>?
) : ResponseBody() {
    /**
     * Built once, so every call to source() shares one running count.
     */
    private val source: BufferedSource by lazy {
        object : ForwardingSource(body.source()) {
            private var read = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val count = super.read(sink, byteCount)
                // The -1 returned at end of stream is not added to the count.
                if (count > 0) {
                    read += count
                }
                // A body of unknown length reports no progress.
                if (contentLength() > 0) {
                    // Also called on the final -1 read, so the last report repeats the full
                    // length.
                    listener?.onProgress(read, contentLength())
                }
                return count
            }
        }.buffer()
    }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = source
}
