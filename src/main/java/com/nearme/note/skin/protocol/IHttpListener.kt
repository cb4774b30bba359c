package com.nearme.note.skin.protocol

/** The answer of a request to the skin server; called on the HTTP client's thread. */
interface IHttpListener<T> {
    fun onSuccess(response: T?)

    /**
     * The exception may be null, so a handler cannot assume it has a cause.
     */
    fun onFailure(exception: Exception?)
}
