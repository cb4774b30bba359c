package com.oplus.nearx.net

/**
 * Supplies an empty body.
 */
internal class EmptyBodyProvider: Function0<ByteArray> {

    override fun invoke(): ByteArray {
       // Each call allocates a new zero-length array, so no caller shares it.
       return byteArrayOf()
    }
}
