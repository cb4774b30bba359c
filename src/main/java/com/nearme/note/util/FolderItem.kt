/*
 * Immutable folder record whose guid defaults to a new random UUID when omitted.
 */
package com.nearme.note.util

import java.util.UUID

data class FolderItem (
    val guid: String = UUID.randomUUID().toString(),
    val name: String,
    val cover: String,
    val encrypted: Int? = null
)
