/*
 * Holds one speech log record that belongs to a rich note through richNoteId and points to an
 * outside log through thirdLogId. summaryId is a fresh random UUID unless one is given. Three
 * yes/no states are packed as bits of flag and reached through paired set and query methods. The
 * record crosses process boundaries as a Parcelable, so writeToParcel and CREATOR must agree on
 * field order. transformToAttachments turns the voice and voiceLrc references into two Attachment
 * objects for the same note.
 */
package com.nearme.note.db.entity

import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.model.Attachment
import com.nearme.note.model.SubAttachment
import java.util.UUID

/**
 * As a data class, equality covers all fifteen constructor properties, including flag, so setting
 * a bit changes equality and the hash.
 */
data class SpeechLogInfo(
    val summaryId: String = UUID.randomUUID().toString(),
    val richNoteId: String,
    val thirdLogId: String,
    val contactCover: String? = null,
    val phoneNumber: String? = null,
    val phoneName: String? = null,
    var entity: String? = null,
    var voiceAttId: String? = null,
    var voiceAttUrl: String? = null,
    var voiceLrcId: String? = null,
    var voiceLrcUrl: String? = null,

    var flag: Int = 0,
    var createTime: Long = 0L,
    var speechType: Int = 0,
    var audioPicId: String? = null,
) : Parcelable {

    /**
     * Sets or clears bit 0 and returns the new flag, leaving the other bits alone. For example,
     * flag 6 with include true gives 7, and then false gives 6 again.
     */
    fun setSummaryEdited(include: Boolean): Int {
        this.flag = if (include) this.flag or (1 shl FLAT_IS_SUMMARY_EDITED) else this.flag and (1 shl FLAT_IS_SUMMARY_EDITED).inv()
        return this.flag
    }

    fun isSummaryEdited(): Boolean {
        // Named infix calls group left to right and bind tighter than ==, so this is ((flag shr 0)
        // and 1) == 1. For example, flag 5 gives true.
        return this.flag shr FLAT_IS_SUMMARY_EDITED and 1 == 1
    }

    /**
     * Same scheme on bit 1. For example, flag 0 with include true gives 2.
     */
    fun setNeedShowError(include: Boolean): Int {
        this.flag = if (include) this.flag or (1 shl FLAT_NEED_SHOW_ERROR_TOAST) else this.flag and (1 shl FLAT_NEED_SHOW_ERROR_TOAST).inv()
        return this.flag
    }

    fun needShowError(): Boolean {
        // For example, flag 6: 6 shr 1 is 3, 3 and 1 is 1, so the result is true.
        return this.flag shr FLAT_NEED_SHOW_ERROR_TOAST and 1 == 1
    }

    /**
     * Same scheme on bit 2. For example, flag 1 with include true gives 5.
     */
    fun setModelError(include: Boolean): Int {
        this.flag = if (include) this.flag or (1 shl FLAG_NEED_SHOW_MODEL_ERROR) else this.flag and (1 shl FLAG_NEED_SHOW_MODEL_ERROR).inv()
        return this.flag
    }

    /**
     * For example, flag 4: 4 shr 2 is 1, so the result is true. Flag 3 gives false.
     */
    fun isModelError(): Boolean {
        return this.flag shr FLAG_NEED_SHOW_MODEL_ERROR and 1 == 1
    }

    companion object {
        // Bit positions inside [flag]
        const val FLAT_IS_SUMMARY_EDITED = 0

        const val FLAT_NEED_SHOW_ERROR_TOAST = 1

        const val FLAG_NEED_SHOW_MODEL_ERROR = 2

        const val MODEL_ERROR_CODE = -5

        @JvmField
        val CREATOR: Parcelable.Creator<SpeechLogInfo> = object : Parcelable.Creator<SpeechLogInfo> {
            override fun createFromParcel(parcel: Parcel): SpeechLogInfo {
                // Reads values in exactly the order writeToParcel writes them. The first three use
                // !! because those properties are non-null, so a parcel with null there throws
                // NullPointerException.
                return SpeechLogInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SpeechLogInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun setEntityString(entity: String?) {
        this.entity = entity
    }

    /**
     * Returns exactly two attachments, the voice one first and the voiceLrc one second, both tied
     * to richNoteId. A null id is replaced by a new random UUID, so repeated calls produce
     * different ids.
     */
    fun transformToAttachments(): List<Attachment> {
        val attAttachment = Attachment(
            voiceAttId ?: UUID.randomUUID().toString(),
            richNoteId,
            5,
            0,
            url = voiceAttUrl,
            subAttachment = audioPicId?.let {
                // Built only when audioPicId is non-null; otherwise subAttachment is null.
                SubAttachment(
                    associateAttachmentId = it
                )
            }
        )
        val lrcAttachment = Attachment(
            voiceLrcId ?: UUID.randomUUID().toString(),
            richNoteId,
            6,
            0,
            url = voiceLrcUrl
        )
        return listOf(attAttachment, lrcAttachment)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order defines the parcel layout: eleven strings, then flag, createTime and speechType,
     * then audioPicId. Any new field must go at the same position in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.summaryId)
        parcel.writeString(this.richNoteId)
        parcel.writeString(this.thirdLogId)
        parcel.writeString(this.contactCover)
        parcel.writeString(this.phoneNumber)
        parcel.writeString(this.phoneName)
        parcel.writeString(this.entity)
        parcel.writeString(this.voiceAttId)
        parcel.writeString(this.voiceAttUrl)
        parcel.writeString(this.voiceLrcId)
        parcel.writeString(this.voiceLrcUrl)
        parcel.writeInt(this.flag)
        parcel.writeLong(this.createTime)
        parcel.writeInt(this.speechType)
        parcel.writeString(this.audioPicId)
    }
}
