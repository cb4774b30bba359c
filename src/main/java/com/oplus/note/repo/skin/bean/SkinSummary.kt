/*
 * Describes one downloadable skin as a Room row in note_skin; a row counts as downloaded once its
 * detail is non-empty.
 */
package com.oplus.note.repo.skin.bean

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

/**
 * The key pairs id with condition, so one skin id can hold one row per condition, which defaults
 * to 1080P.
 */
@Entity(tableName = "note_skin", primaryKeys = ["id", "condition"])
data class SkinSummary constructor(
    @ColumnInfo val aid: String = "",
    @ColumnInfo val id: String = "",
    @ColumnInfo val md5: String = "",
    @ColumnInfo val name: String = "",
    @ColumnInfo val preview: String = "",
    @ColumnInfo val thumbnail: String = "",
    @ColumnInfo val url: String = "",
    @ColumnInfo val versionCode: Int = 0,
    @Transient @ColumnInfo var detail: String? = null,
    @Transient @ColumnInfo var condition: String = "1080P",
    @Transient @ColumnInfo val data1: String = "",
    @Transient @ColumnInfo val data2: String = "",
) {
    @Ignore
    constructor() : this("")

    /**
     * TextUtils.isEmpty treats null and an empty string alike as no detail.
     */
    fun hasDetail() = !TextUtils.isEmpty(detail)

    /** A skin is on the device once its detail has been downloaded. */
    val isDownloaded: Boolean
        get() = hasDetail()
}
