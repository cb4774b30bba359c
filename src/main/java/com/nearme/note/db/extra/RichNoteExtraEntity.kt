package com.nearme.note.db.extra

import android.text.TextUtils
import com.coloros.cloud.sync.richnote.CloudSyncPaintItem
import com.nearme.note.model.Attachment
import com.nearme.note.db.ExtraJsonHelper
import com.nearme.note.model.PageResult

/**
 * Extra info of a rich note, stored as JSON in the extra column. [extra] keeps the raw JSON so that
 * keys this class does not know survive when it is written out again.
 */
class RichNoteExtra {

    /**
     * Transient, so JSON made from this object's fields leaves the raw text out instead of nesting
     * it inside itself.
     */
    @Transient
    private var extra: String? = null

    /** Cards of web pages that were shared into the note. */
    var pageResults: List<PageResult>? = null

    /** The paint attachments of the note as the cloud keeps them. */
    var paints: List<CloudSyncPaintItem>? = null

    /** Returns a new instance built from the merged JSON of this and [updateExtra]. */
    fun updateExtraInfo(updateExtra: RichNoteExtra) = create(ExtraJsonHelper.updateExtraJson(this, updateExtra))

    /**
     * The kept raw JSON with this object's fields written over it, so keys this class doesn't know
     * are written back out.
     */
    override fun toString() = ExtraJsonHelper.updateExtraMapJson(extra, this)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RichNoteExtra) return false
        // Two extras are equal when their written JSON is the same text.
        return TextUtils.equals(toString(), other.toString())
    }

    /**
     * Hashes the same text that equals compares, so the two agree.
     */
    override fun hashCode() = toString().hashCode()

    companion object {
        /** The paints whose picture attachment is among [attachments]. */
        @JvmStatic
        fun filterInvalid(attachments: List<Attachment>, paints: List<CloudSyncPaintItem>): List<CloudSyncPaintItem> =
            paints.filter { paint -> attachments.any { it.attachmentId == paint.relateId } }

        /** [extra] with the paints of the paint attachments of [attachments] (those that have a url). */
        @JvmStatic
        fun updatePaintsProperty(extra: RichNoteExtra?, attachments: List<Attachment>): RichNoteExtra =
            (extra ?: RichNoteExtra()).also { result ->
                result.paints = attachments.mapNotNull {
                    // An attachment without a url or without a paint relateId gives no item. The
                    // old paints list is replaced, not merged; a null extra gets a new default
                    // instance, otherwise the given one is changed in place and returned.
                    val url = it.url
                    val relateId = it.paint?.relateId
                    if (url != null && relateId != null) CloudSyncPaintItem(it.attachmentId, url, relateId) else null
                }
            }

        /** A null or empty json gives the defaults; otherwise the instance remembers the json. */
        @JvmStatic
        fun create(json: String?): RichNoteExtra = if (json.isNullOrEmpty()) {
            // Null or empty json gives the defaults, with no raw JSON kept.
            RichNoteExtra()
        } else {
            // The raw json is kept so toString can write unknown keys back out.
            ExtraJsonHelper.fromJson(json, RichNoteExtra::class.java).also { it.extra = json }
        }
    }
}
