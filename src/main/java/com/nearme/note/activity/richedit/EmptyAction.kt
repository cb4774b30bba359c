/*
 * Each read yields a lambda that does nothing, usable as a default callback.
 */
package com.nearme.note.activity.richedit

val emptyAction: () -> Unit
    get() = {}
