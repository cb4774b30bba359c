/*
 * Carries a rich note row between processes through Parcel: writeToParcel writes every constructor
 * field in declaration order, and CREATOR reads them back by position, so the two lists must stay
 * in step. Booleans travel as ints, nullable Longs through writeValue, and the extra as a string.
 */
package com.oplus.note.repo.note.entity

import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.db.extra.RichNoteExtra
import java.util.UUID

/**
 * A note of the rich-text editor, one row of the rich_notes table. [rawText] and [rawTitle] hold the
 * HTML, [text] and [title] the plain text. [state] is the sync state (0 new, 1 unchanged,
 * 2 modified); [deleted] marks a note deleted for sync, [recycleTime] one in the recycle bin.
 */
data class RichNote(
    var localId: String = UUID.randomUUID().toString(),
    var globalId: String? = null,
    var text: String = "",
    var rawText: String = "",
    var folderGuid: String = FOLDER_GUID_NO_GUID,
    var timestamp: Long = 0L,
    var createTime: Long = System.currentTimeMillis(),
    var updateTime: Long = createTime,
    var topTime: Long = 0L,
    var recycleTime: Long = 0L,
    var alarmTime: Long = 0L,
    var state: Int = STATE_NEW,
    var deleted: Boolean = false,
    var skinId: String = "",
    var title: String? = null,
    var rawTitle: String? = null,
    var recycleTimePre: Long? = null,
    var alarmTimePre: Long? = null,
    var skinIdPre: String? = null,
    var extra: RichNoteExtra? = null,
    var version: Int = 0,
    var isLocal: Boolean = false,
    var isPreset: Boolean = false,
    var packageName: String? = null,
    var encrypted: Int = 0,
    var encryptedPre: Int = 0,
    var sysVersion: Long? = null,
    var encryptSysVersion: Long? = null,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Any change to these writes needs the same change in createFromParcel; a missing or moved
     * field shifts every read after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localId)
        parcel.writeString(globalId)
        parcel.writeString(text)
        parcel.writeString(rawText)
        parcel.writeString(folderGuid)
        parcel.writeLong(timestamp)
        parcel.writeLong(createTime)
        parcel.writeLong(updateTime)
        parcel.writeLong(topTime)
        parcel.writeLong(recycleTime)
        parcel.writeLong(alarmTime)
        parcel.writeInt(state)
        // deleted, isLocal and isPreset are written as 1 or 0; on read, any nonzero int becomes
        // true.
        parcel.writeInt(if (deleted) 1 else 0)
        parcel.writeString(skinId)
        parcel.writeString(title)
        parcel.writeString(rawTitle)
        // writeValue keeps null for these Long? fields, where writeLong could not.
        parcel.writeValue(recycleTimePre)
        parcel.writeValue(alarmTimePre)
        parcel.writeString(skinIdPre)
        // extra travels as its string form and is rebuilt with RichNoteExtra.create on read; a
        // null extra stays null.
        parcel.writeString(extra?.toString())
        parcel.writeInt(version)
        parcel.writeInt(if (isLocal) 1 else 0)
        parcel.writeInt(if (isPreset) 1 else 0)
        parcel.writeString(packageName)
        parcel.writeInt(encrypted)
        parcel.writeInt(encryptedPre)
        parcel.writeValue(sysVersion)
        parcel.writeValue(encryptSysVersion)
    }

    companion object {
        /**
         * The sync states kept in state; a note built with the default constructor starts as
         * STATE_NEW.
         */
        const val STATE_NEW = 0
        const val STATE_UNCHANGE = 1
        const val STATE_MODIFIED = 2
        /**
         * The default folderGuid of a note made without one.
         */
        const val FOLDER_GUID_NO_GUID = "00000000_0000_0000_0000_000000000000"

        @JvmField
        val CREATOR = object : Parcelable.Creator<RichNote> {
            override fun createFromParcel(p: Parcel): RichNote {
                val loader = RichNote::class.java.classLoader
                // Arguments follow the constructor's positions, in the order the writes above put
                // them. The !! reads match fields written from non-null strings: localId, text,
                // rawText, folderGuid and skinId.
                return RichNote(
                    p.readString()!!, p.readString(), p.readString()!!, p.readString()!!, p.readString()!!,
                    p.readLong(), p.readLong(), p.readLong(), p.readLong(), p.readLong(), p.readLong(),
                    p.readInt(), p.readInt() != 0, p.readString()!!, p.readString(), p.readString(),
                    p.readValue(loader) as Long?, p.readValue(loader) as Long?, p.readString(),
                    p.readString()?.let { RichNoteExtra.create(it) }, p.readInt(), p.readInt() != 0,
                    p.readInt() != 0, p.readString(), p.readInt(), p.readInt(),
                    p.readValue(loader) as Long?, p.readValue(loader) as Long?
                )
            }

            override fun newArray(size: Int): Array<RichNote?> = arrayOfNulls(size)
        }
    }
}
