/*
 * Carries a notebook row between processes through Parcel. writeToParcel puts the fields down in
 * constructor order, and CREATOR reads them back in that same order, turning the markers it wrote
 * for missing values back into null. The two must change together, since a parcel holds no field
 * names.
 */
package com.oplus.note.repo.note.entity

import android.os.Parcel
import android.os.Parcelable
import com.nearme.note.db.extra.FolderExtra
import java.util.Date
import java.util.UUID

/**
 * A notebook, one row of the folders table. [state] is the sync state (0 new, 1 modified,
 * 2 unchanged, 3 deleted; as the cloud protocol's `ProtocolTag` has them); [encrypted] is 1 for the encrypted notebook and the notebooks in it.
 */
data class Folder(
    var id: Int = 0,
    var name: String = "",
    var guid: String = UUID.randomUUID().toString(),
    var state: Int = 0,
    var createTime: Date? = Date(),
    var modifyDevice: String? = null,
    var data1: String? = null,
    var data2: String? = null,
    var modifyTime: Date? = createTime,
    var encrypted: Int = 0,
    var extra: FolderExtra? = null,
    var encryptedPre: Int = 0,
    var sysVersion: Long? = null,
    var encryptSysVersion: Long? = null,
) : Parcelable {

    /** The notebook is encrypted (its notes show only after the privacy password). */
    val isEncrypted: Boolean
        get() = encrypted == FOLDER_ENCRYPTED

    override fun describeContents() = 0

    /**
     * Adding, removing or reordering a write here needs the same change in createFromParcel, or
     * every later field is read from the wrong place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(guid)
        parcel.writeInt(state)
        // A null date is written as -1 and read back as null, because writeLong can't hold null; a
        // set date keeps its milliseconds, e.g. 1000 comes back as Date(1000).
        parcel.writeLong(createTime?.time ?: -1)
        parcel.writeString(modifyDevice)
        parcel.writeString(data1)
        parcel.writeString(data2)
        parcel.writeLong(modifyTime?.time ?: -1)
        parcel.writeInt(encrypted)
        // extra goes as its string form, or null, and is rebuilt from that string on read.
        parcel.writeString(extra?.toString())
        parcel.writeInt(encryptedPre)
        // writeValue keeps a null Long null, which writeLong could not.
        parcel.writeValue(sysVersion)
        parcel.writeValue(encryptSysVersion)
    }

    companion object {
        const val FOLDER_ENCRYPTED = 1
        const val FOLDER_UNENCRYPTED = 0

        @JvmField
        val CREATOR = object : Parcelable.Creator<Folder> {
            override fun createFromParcel(p: Parcel): Folder {
                val loader = Folder::class.java.classLoader
                return Folder(
                    p.readInt(), p.readString()!!, p.readString()!!, p.readInt(),
                    p.readLong().takeIf { it >= 0 }?.let { Date(it) }, p.readString(), p.readString(),
                    p.readString(), p.readLong().takeIf { it >= 0 }?.let { Date(it) }, p.readInt(),
                    p.readString()?.let { FolderExtra.create(it) }, p.readInt(),
                    p.readValue(loader) as Long?, p.readValue(loader) as Long?
                )
            }

            override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
        }
    }
}
