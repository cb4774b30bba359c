/*
 * Models one file attached to a rich note: a picture, paint, voice, cover or speech file, tied to
 * its note by `richNoteId`. The `state` and `type` codes are the constants in the companion.
 * Parcelling writes the constructor fields in a fixed order, with a 0/1 flag before each nested
 * `Picture` or `SubAttachment`. `absolutePath` and `relativePath` derive the file location from
 * the note id, the attachment id and a suffix chosen by type.
 */
package com.nearme.note.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.MyApplication
import com.nearme.note.util.filesDirAbsolutePath
import com.oplus.note.repo.note.entity.CommonExtra
import java.util.UUID

/**
 * As a data class, it gets `equals`, `hashCode` and `copy` from the constructor parameters only,
 * so `paint` (declared in the body) is left out of them.
 */
data class Attachment(
    val attachmentId: String = UUID.randomUUID().toString(),
    var richNoteId: String = "",
    var type: Int = 0,
    var state: Int = STATE_NEW,
    var md5: String? = null,
    var url: String? = null,
    var picture: Picture? = null,
    var subAttachment: SubAttachment? = null,
    var checkPayload: String? = null,
    /** What the attachment carries beyond its files (a paint's canvas); it stays in memory. */
    var extra: CommonExtra? = null
) : Parcelable {

    // The no-arg form leaves the id empty instead of generating a random one
    constructor() : this("")

    /** For a paint attachment (type 1): the picture attachment it belongs to. Kept while the note syncs. */
    var paint: Paint? = null

    companion object {
        /**
         * Marks whether the attachment is new, unchanged or modified. A new instance starts as
         * `STATE_NEW`.
         */
        const val STATE_NEW = 0
        const val STATE_UNCHANGE = 1
        const val STATE_MODIFIED = 2

        /**
         * `absolutePath` matches these numbers as literals, and it also accepts 18, which has no
         * constant here.
         */
        const val TYPE_PICTURE = 0
        const val TYPE_PAINT = 1
        const val TYPE_VOICE = 2
        const val TYPE_COVER_PICTURE = 3
        const val TYPE_COVER_PAINT = 4

        const val TYPE_SPEECH_AUDIO = 5
        const val TYPE_SPEECH_LRC = 6

        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun createFromParcel(parcel: Parcel): Attachment {
                // `writeToParcel` always writes these two non-null properties, so a null read here
                // can only come from a parcel with a different layout.
                val attachmentId = parcel.readString()!!
                val richNoteId = parcel.readString()!!
                val type = parcel.readInt()
                val state =  parcel.readInt()
                val md5 = parcel.readString()
                val url = parcel.readString()
                var picture: Picture? = null
                // A nonzero flag means a `Picture` follows. The flags and nested objects must be
                // read in the order `writeToParcel` wrote them.
                if (parcel.readInt() != 0) {
                    picture = Picture.CREATOR.createFromParcel(parcel)
                }
                var subAttachment: SubAttachment? = null
                if (parcel.readInt() != 0) {
                    subAttachment = SubAttachment.CREATOR.createFromParcel(parcel)
                }
                val checkPayload = parcel.readString()
                // `extra` and `paint` are not in the parcel, so the rebuilt attachment has both
                // set to null.
                return Attachment(attachmentId, richNoteId, type, state, md5, url, picture, subAttachment, checkPayload)
            }

            override fun newArray(i: Int): Array<Attachment?> {
                return arrayOfNulls(i)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(attachmentId)
        parcel.writeString(richNoteId)
        parcel.writeInt(type)
        parcel.writeInt(state)
        parcel.writeString(md5)
        parcel.writeString(url)
        // 0 marks an absent picture, and 1 is followed by the picture's own parcel data. The same
        // scheme is used for `subAttachment` below.
        if (picture == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            picture!!.writeToParcel(parcel, i)
        }
        if (subAttachment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subAttachment!!.writeToParcel(parcel, i)
        }
        parcel.writeString(checkPayload)
    }
}

// The file name suffix depends on the attachment type
fun Attachment.absolutePath(context: Context, rootPath: String = context.filesDirAbsolutePath()): String{
    // Builds rootPath/richNoteId/attachmentId plus a suffix. For example, with root "/r", note
    // "n1", id "a1" and type 1, the result is "/r/n1/a1.paint". Types 0 and 3 share "_thumb.png",
    // and types 1 and 4 share ".paint". Any type not listed throws `IllegalArgumentException`.
    return when (this.type) {
        0 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append("_thumb.png").toString()
        }
        1 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".paint").toString()
        }
        2 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".wav").toString()
        }
        3 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append("_thumb.png").toString()
        }
        4 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".paint").toString()
        }
        5 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".mp3").toString()
        }
        6 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".json").toString()
        }
        18 -> {
            StringBuilder(rootPath).apply { append('/') }.append(this.richNoteId).append('/').append(this.attachmentId).append(".mixture").toString()
        }
        else -> throw IllegalArgumentException("Unsupported attachment type!!")
    }
}

// The path under the app's files folder, as the web editor and the paint screens keep it: "/<note>/<file>".
fun Attachment.relativePath(): String = absolutePath(MyApplication.appContext, "")
