package com.oplus.screenshot.dsl

/** The outcome of a step that may throw: a [Success] with its value or a [Failure] with the error. */
sealed class Result2<out T> {
    /** Hands the outcome to [block], whichever it is. */
    fun onResult(block: (Result2<T>) -> Unit) = block(this)

    fun getOrElse(fallback: (Throwable) -> @UnsafeVariance T): T = when (this) {
        is Success -> value
        is Failure -> fallback(error)
    }
}

class Success<out T>(val value: T) : Result2<T>()

class Failure(val error: Throwable) : Result2<Nothing>()
