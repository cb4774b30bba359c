package com.oplus.richtext.core.entity

/**
 * A picture of a note: the <img> whose src names the attachment.
 */
class ImageItem(val attachmentId: String, val offset: Int)
