package com.nearme.note.skin.protocol

/** A download from the skin server: its progress, then its result. */
interface IHttpTransferListener<T> : IHttpListener<T> {
    fun onProgress(currentLength: Long, totalLength: Long)

    /**
     * A separate overload for AssertionError; a bare null argument would be ambiguous between the
     * two overloads in Kotlin.
     */
    fun onFailure(error: AssertionError?)
}
