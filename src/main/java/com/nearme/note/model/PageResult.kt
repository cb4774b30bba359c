/*
 * Carries one result record of string fields and an image list between Android components by
 * implementing Parcelable by hand. writeToParcel writes the fields in a fixed order and CREATOR
 * reads them back in that same order, so both sides must change together. An item_id that is not
 * passed in defaults to a fresh random UUID string.
 */
package com.nearme.note.model

import android.os.Parcel
import android.os.Parcelable

import java.util.UUID

data class PageResult(
    var package_name: String = "",
    var title: String = "",
    var url: String = "",
    var content: String = "",
    var subTitle: String = "",
    var deeplink: String = "",
    var cover: String = "",
    var images: List<String> = mutableListOf(),
    var error: String = "",
    var item_id: String = UUID.randomUUID().toString(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.package_name)
        parcel.writeString(this.title)
        parcel.writeString(this.url)
        parcel.writeString(this.content)
        parcel.writeString(this.subTitle)
        parcel.writeString(this.deeplink)
        parcel.writeString(this.cover)
        // Pairs with createStringArrayList on the read side, so images comes back as an ArrayList.
        parcel.writeStringList(this.images)
        parcel.writeString(this.error)
        parcel.writeString(this.item_id)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PageResult> {

            override fun createFromParcel(parcel: Parcel): PageResult {
                // A null here throws NullPointerException; the write side only writes non-null
                // String fields.
                val packageName = parcel.readString()!!
                val title = parcel.readString()!!
                val url = parcel.readString()!!
                val content = parcel.readString()!!
                val subTitle = parcel.readString()!!
                val deeplink = parcel.readString()!!
                // The seventh string is the cover value, passed below as cover.
                val avatar = parcel.readString()!!
                val images = parcel.createStringArrayList()!!
                val error = parcel.readString()!!
                val item_id = parcel.readString()!!

                return PageResult(
                    package_name = packageName,
                    title = title,
                    url = url,
                    content = content,
                    subTitle = subTitle,
                    deeplink = deeplink,
                    cover = avatar,
                    images = images,
                    error = error,
                    item_id = item_id
                )
            }


            override fun newArray(size: Int): Array<PageResult?> {
                return arrayOfNulls(size)
            }
        }

    }
}
