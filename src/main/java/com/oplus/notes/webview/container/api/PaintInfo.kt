package com.oplus.notes.webview.container.api

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * A paint of a note as the editor page and the paint screens hand it on: the attachment of its
 * picture ([attachId]), of its data ([paintId]), text and mixture, their paths, its size and the
 * part of it that the note shows, its background and skin. A paint begun on the new paint screen
 * also carries its drawing's names ([picGuid], [drawingFileName], ...) until it is saved.
 */
data class PaintInfo(
    val attachId: String? = null,
    val paintId: String? = null,
    val textId: String? = null,
    val mixtureId: String? = null,
    val dataPath: String? = null,
    val imagePath: String? = null,
    val imageWidth: Float = 0f,
    val imageHeight: Float = 0f,
    val displayRect: RectF? = null,
    val topContentInfo: String? = null,
    val bottomContentInfo: String? = null,
    val isCropped: Boolean = false,
    val backgroundType: String? = null,
    val skinBgAttachId: String? = null,
    val skinBgPath: String? = null,
    /** Null while the editor page has not said whether the paint was just inserted. */
    val isNewInserted: Boolean? = null,
    val isNew: Boolean = false,
    val picGuid: String? = null,
    val drawingFileName: String? = null,
    val drawingOriginFilePath: String? = null,
    val drawingNoteWebId: String? = null,
    val drawingBackgroundFileGuid: String? = null,
    val drawingTemplateName: String? = null,
) : Parcelable {

    /** The part of the paint that the note shows. */
    val visibleRect: RectF? get() = displayRect

    /**
     * No field holds a file descriptor, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel field for field. A field
     * added to one side only shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(attachId, paintId, textId, mixtureId, dataPath, imagePath).forEach(dest::writeString)
        dest.writeFloat(imageWidth)
        dest.writeFloat(imageHeight)
        // A null displayRect is written as a null marker and read back as null.
        dest.writeParcelable(displayRect, flags)
        listOf(topContentInfo, bottomContentInfo).forEach(dest::writeString)
        // The flag goes as 1 or 0, and the reader takes only 1 as true.
        dest.writeInt(if (isCropped) 1 else 0)
        listOf(backgroundType, skinBgAttachId, skinBgPath).forEach(dest::writeString)
        // writeValue keeps a null apart from false, so "not yet said" survives the trip.
        dest.writeValue(isNewInserted)
        dest.writeInt(if (isNew) 1 else 0)
        listOf(picGuid, drawingFileName, drawingOriginFilePath, drawingNoteWebId, drawingBackgroundFileGuid,
            drawingTemplateName).forEach(dest::writeString)
    }

    companion object CREATOR : Parcelable.Creator<PaintInfo> {
        /**
         * Reads in exactly the order that writeToParcel writes.
         */
        override fun createFromParcel(source: Parcel): PaintInfo = PaintInfo(
            attachId = source.readString(),
            paintId = source.readString(),
            textId = source.readString(),
            mixtureId = source.readString(),
            dataPath = source.readString(),
            imagePath = source.readString(),
            imageWidth = source.readFloat(),
            imageHeight = source.readFloat(),
            displayRect = source.readParcelable(RectF::class.java.classLoader),
            topContentInfo = source.readString(),
            bottomContentInfo = source.readString(),
            isCropped = source.readInt() == 1,
            backgroundType = source.readString(),
            skinBgAttachId = source.readString(),
            skinBgPath = source.readString(),
            isNewInserted = source.readValue(Boolean::class.java.classLoader) as Boolean?,
            isNew = source.readInt() == 1,
            picGuid = source.readString(),
            drawingFileName = source.readString(),
            drawingOriginFilePath = source.readString(),
            drawingNoteWebId = source.readString(),
            drawingBackgroundFileGuid = source.readString(),
            drawingTemplateName = source.readString(),
        )

        /**
         * Slots start null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<PaintInfo?> = arrayOfNulls(size)
    }
}
