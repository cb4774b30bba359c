package com.nearme.note.db.extra

import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * The free-form JSON "extra" column of an older note, kept as given and sent to the cloud as is.
 */
class NoteExtra private constructor(private val json: String?) {

    /**
     * The "skinId" field of the JSON, or null when there is none.
     */
    fun getSkinId(): String? = try {
        JsonParser.parseString(json ?: "").takeIf { it.isJsonObject }?.asJsonObject?.get("skinId")?.asString
    } catch (e: JsonParseException) {
        null
    }

    override fun toString(): String = json ?: ""

    override fun equals(other: Any?): Boolean = other is NoteExtra && other.json == json

    override fun hashCode(): Int = json?.hashCode() ?: 0

    companion object {
        fun create(json: String?): NoteExtra = NoteExtra(json)
    }
}
