/*
 * Carries one attachment id across a Parcel: writeToParcel writes it as a single string and
 * CREATOR reads that same string back.
 */
package com.nearme.note.model

import android.os.Parcel
import android.os.Parcelable

data class SubAttachment(val associateAttachmentId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(associateAttachmentId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubAttachment> = object : Parcelable.Creator<SubAttachment> {
            override fun createFromParcel(parcel: Parcel): SubAttachment {
                // Must read exactly what writeToParcel wrote; a null string from the parcel makes
                // the !! throw.
                return SubAttachment(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SubAttachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
