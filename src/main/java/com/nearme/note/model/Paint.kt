package com.nearme.note.model

/** The paint of a paint attachment: [relateId] is the attachment whose picture it draws on. */
data class Paint(var relateId: String? = null)
