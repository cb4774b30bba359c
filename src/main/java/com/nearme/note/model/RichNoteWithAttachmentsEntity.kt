/*
 * Carries a rich note together with its attachment rows and optional speech log across a Parcel.
 * The three parts are written and read in one fixed order: note, attachment list, speech log.
 */
package com.nearme.note.model

import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.db.entity.SpeechLogInfo
import com.oplus.note.repo.note.entity.RichNote

/** A rich note with its attachment rows and, for call or audio summaries, its speech log. */
data class RichNoteWithAttachments(
    val richNote: RichNote,
    var attachments: List<Attachment>? = null,
    var speechLogInfo: SpeechLogInfo? = null,
) : Parcelable {

    /**
     * Gives Java callers a two-argument form, because the primary constructor's default values are
     * not visible from Java.
     */
    constructor(richNote: RichNote, attachments: List<Attachment>?) : this(richNote, attachments, null)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order must match createFromParcel; a null attachment list reads back as null.
        richNote.writeToParcel(parcel, flags)
        parcel.writeTypedList(attachments)
        parcel.writeParcelable(speechLogInfo, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RichNoteWithAttachments> {
            override fun createFromParcel(p: Parcel): RichNoteWithAttachments {
                val note = RichNote.CREATOR.createFromParcel(p)
                val attachments = p.createTypedArrayList(Attachment.CREATOR)
                @Suppress("DEPRECATION")
                val speech = p.readParcelable<SpeechLogInfo>(SpeechLogInfo::class.java.classLoader)
                return RichNoteWithAttachments(note, attachments, speech)
            }

            override fun newArray(size: Int): Array<RichNoteWithAttachments?> = arrayOfNulls(size)
        }
    }
}
