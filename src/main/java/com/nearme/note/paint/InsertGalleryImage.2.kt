/*
 * Inserts the image at path into the paint view, if present, with gallery-result reporting.
 */
package com.nearme.note.paint

internal fun insertGalleryImage(
    fragment: NewPaintFragment,
    attachmentId: String,
    path: String,
    requestId: String
) {
    fragment.paintView?.insertImage(attachmentId, path, GalleryInsertImageCallback(fragment, requestId))
}
