package com.oplus.nearx.net

/**
 * Supplies the given byte array as the request body.
 */
internal class RequestBodyProvider(private val byteArray: ByteArray): Function0<ByteArray> {

    override fun invoke(): ByteArray {
       // Returns the same array on every call, so changes made by a caller show up in later calls.
       return byteArray
    }
}
