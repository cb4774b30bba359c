package com.nearme.note.newpaint

import com.nearme.note.model.Attachment
import com.nearme.note.model.SubAttachment
import com.valberen.vfxsdk.doodleengine.FileCode

/** Told how saving the paint canvas ended. */
interface OnPaintSaveListener {
    /**
     * The canvas was written: its picture, its data (which points at the picture), the mixture
     * copy (which points at the data) and, for a paint with a skin, the picture drawn on the skin
     * and the link from it to the data.
     */
    fun onPaintSaved(
        code: FileCode,
        isNewInserted: Boolean?,
        attachId: String?,
        imageAttachment: Attachment,
        dataAttachment: Attachment,
        mixtureAttachment: Attachment,
        skinBgAttachment: Attachment?,
        skinBgSubAttachment: SubAttachment?
    )

    /** Nothing was written: [code] tells why; [isEmpty] when the canvas holds nothing. */
    fun onPaintSavedWithoutAttachment(code: FileCode, isEmpty: Boolean)

    /** The canvas holds nothing, so the paint [attachId] has no content left. */
    fun onPaintEmpty(attachId: String?, isNewInserted: Boolean)
}
