/*
 * An immutable triple of id, url and relateId that can travel through an Android Parcel. Fields
 * are written and read in the same fixed order, and a null string read back becomes an empty
 * string.
 */
package com.coloros.cloud.sync.richnote

import android.os.Parcel
import android.os.Parcelable

data class CloudSyncPaintItem(val id: String, val url: String, val relateId: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(relateId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CloudSyncPaintItem> = object : Parcelable.Creator<CloudSyncPaintItem> {
            override fun createFromParcel(parcel: Parcel): CloudSyncPaintItem {
                // The three reads must follow writeToParcel's order of id, url, relateId. Changing
                // either side alone would silently swap field values.
                return CloudSyncPaintItem(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")
            }

            override fun newArray(size: Int): Array<CloudSyncPaintItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
