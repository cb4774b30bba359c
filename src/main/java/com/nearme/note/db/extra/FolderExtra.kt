/*
 * Holds a notebook folder's extra settings (sync flag, cover and sort time) and converts them to
 * and from the folder's extra JSON. `create` parses JSON and keeps the raw text in `extra`.
 * `upToDate` and `toString` pass that text and the current fields to
 * `ExtraJsonHelper.updateExtraMapJson`, so values the fields do not model can travel with it. The
 * cover is split over two fields: a name from `NotebookCoverHelper.defaultCovers` goes into
 * `cover`, and any other value goes into `newCover`. The Parcelable form carries every field,
 * including the raw JSON.
 */
package com.nearme.note.db.extra

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep

import com.nearme.note.data.FolderInfo
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.NotebookCoverHelper
import com.nearme.note.db.ExtraJsonHelper

@Keep
class FolderExtra() : Parcelable {

    /**
     * The raw JSON this instance was built from. It is marked transient so a serializer that
     * honours the JVM transient modifier leaves it out of the JSON.
     */
    @Transient
    private var extra: String? = null

    /**
     * 1 means the folder syncs, and 0 means it does not. `isSync` also treats a folder with no
     * extra as 1.
     */
    private var sync: Int = 1

    private var cover: String? = null

    private var newCover: String? = null

    fun setSync(sync: Int) {
        this.sync = sync
    }

    fun getSyncState() = sync

    /**
     * Returns a new instance, built by `create` from the JSON that `ExtraJsonHelper` makes out of
     * this and `updateExtra`. The caller must keep the result, because this method does not
     * reassign the receiver.
     */
    fun updateExtraInfo(updateExtra: FolderExtra) = create(ExtraJsonHelper.updateExtraJson(this, updateExtra))

    fun setDefaultSyncWithGuid(guid: String?) {
        // A null or empty guid only logs an error and leaves `sync` as it was.
        if (guid.isNullOrEmpty()) {
            AppLogger.BASIC.log(Log.ERROR, FolderExtra::class.java.name, "guid is null")
        } else {
            // The two fixed guids and the encrypted folder's guid get 0, so they do not sync.
            // Every other guid gets 1.
            sync = if (
                guid == "00000000_0000_0000_0000_000000000002" ||
                guid == "00000000_0000_0000_0000_000000000000" ||
                guid == FolderInfo.FOLDER_GUID_ENCRYPTED) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Stores the merged JSON back into `extra`, so later `toString`, `equals` and parcelling see
     * it. A null result is returned as "".
     */
    fun upToDate(): String {
        extra = ExtraJsonHelper.updateExtraMapJson(extra, this)
        return extra ?: ""
    }

    /**
     * `cover` wins whenever it is non-empty, so `newCover` is read only when `cover` is null or
     * "".
     */
    fun getCover(): String? = if (!cover.isNullOrEmpty()) {
        cover
    } else {
        newCover
    }

    fun setCover(cover: String?) {
        // A default cover name blanks `newCover`, and any other value blanks `cover`, so the two
        // never both stay non-empty. A null or empty value only sets `newCover` to it and leaves
        // `cover` alone, so `getCover` still returns the old cover.
        if (cover != null && NotebookCoverHelper.defaultCovers.contains(cover)) {
            this.cover = cover
            if (!newCover.isNullOrEmpty()) {
                newCover = ""
            }
        } else {
            newCover = cover
            if (!newCover.isNullOrEmpty()) {
                this.cover = ""
            }
        }
    }

    /** The time that orders the notebook among the others; a drag swaps it with its neighbour's. */
    var sortTime: Long? = null

    /** The cover as the user set it, stored without the default and custom split of setCover. */
    var pureCover: String?
        get() = getCover()
        set(value) {
            // Bypasses the default-cover check: any value lands in `cover`, and `newCover` is
            // blanked.
            cover = value
            newCover = ""
        }

    /** The cover to draw: the one set, else the default cover. */
    val realCover: String
        get() = getCover().takeUnless { it.isNullOrEmpty() } ?: NotebookCoverHelper.DEFAULT_COVER

    /**
     * Computes the same merged JSON as `upToDate` but does not store it in `extra`.
     */
    override fun toString() = ExtraJsonHelper.updateExtraMapJson(extra, this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as FolderExtra

        // Equality looks only at `extra`, `cover` and `newCover`, ignoring `sync` and `sortTime`.
        // Under `TextUtils.equals`, null and "" count as different.
        if (!TextUtils.equals(extra, other.extra)) return false

        if (!TextUtils.equals(cover, other.cover)) return false

        return TextUtils.equals(newCover, other.newCover)
    }

    override fun hashCode(): Int {
        // On a nullable receiver, Kotlin's `hashCode` gives 0 for null, which matches the
        // null-safe checks in `equals`.
        var result = extra.hashCode()
        result = 31 * result + (cover?.hashCode() ?: 0)
        result += (newCover?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading int 1 that `createFromParcel` reads and discards. The write order here must
        // match the read order there exactly.
        out.writeInt(1)
        out.writeString(extra)
        out.writeInt(sync)
        out.writeString(cover)
        out.writeString(newCover)
        // `writeValue` is used because `sortTime` may be null. It is read back with `readValue`
        // and cast to `Long?`.
        out.writeValue(sortTime)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<FolderExtra> = object : Creator<FolderExtra> {
            override fun createFromParcel(source: Parcel): FolderExtra {
                source.readInt()
                return FolderExtra().apply {
                    extra = source.readString()
                    sync = source.readInt()
                    cover = source.readString()
                    newCover = source.readString()
                    sortTime = source.readValue(FolderExtra::class.java.classLoader) as Long?
                }
            }

            override fun newArray(size: Int): Array<FolderExtra?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Null or empty JSON yields a default instance, with `sync` 1 and `extra` null. Otherwise
         * the parsed object keeps the source JSON in `extra`.
         */
        fun create(json: String?) = if (TextUtils.isEmpty(json)) {
            FolderExtra()
        } else {
            ExtraJsonHelper.fromJson(json ?: "", FolderExtra::class.java).also {
                it.extra = json
            }
        }
    }

}
