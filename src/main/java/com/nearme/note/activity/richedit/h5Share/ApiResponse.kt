/*
 * Carries a status code with a body and eTag, both nullable.
 */
package com.nearme.note.activity.richedit.h5Share

data class ApiResponse(
    val statusCode: Int,
    val body: String?,
    val eTag: String?
)
