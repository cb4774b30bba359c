/*
 * Wraps a width and height pair as a Parcelable. writeToParcel writes width and then height as two
 * ints, and createFromParcel reads them in that order, so reordering either side would swap the
 * two dimensions.
 */
package com.nearme.note.model

import android.os.Parcel
import android.os.Parcelable

data class Picture(
    val width: Int,
    val height: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Picture> {
            override fun createFromParcel(parcel: Parcel): Picture {
                return Picture(
                    parcel.readInt(), parcel.readInt()
                )
            }

            override fun newArray(i: Int): Array<Picture?> {
                return arrayOfNulls(i)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(width)
        parcel.writeInt(height)
    }
}
