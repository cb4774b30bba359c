/*
 * Wraps a JSON text so that single fields can be read and written through Gson without losing the
 * others. Every read parses the stored text again, and every write replaces it with the object
 * written back out as text, so that text is the only state. Text that is not a JSON object reads
 * as having no fields.
 */
package com.nearme.note.db.extra

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

/**
 * The free-form JSON "extra" column of an older note, kept as given and sent to the cloud as is.
 */
class NoteExtra private constructor(private var json: String?) {

    /**
     * The "skinId" field of the JSON, or null when there is none.
     */
    fun getSkinId(): String? = try {
        // A primitive comes back in its string form, so a numeric skinId is returned as text; an
        // array or object value gives null.
        JsonParser.parseString(json ?: "").takeIf { it.isJsonObject }?.asJsonObject?.get("skinId")?.takeIf { it.isJsonPrimitive }?.asString
    } catch (e: JsonParseException) {
        null
    }

    /** The "title" field of the JSON (the note's title), or null when there is none. */
    fun getTitle(): String? = fields().get("title")?.takeIf { it.isJsonPrimitive }?.asString

    /** Writes [skinId] into the "skinId" field of the JSON; the other fields stay. */
    fun setSkinId(skinId: String?) {
        // A null skinId removes the field rather than writing a JSON null; if the stored text was
        // not an object, the result holds skinId alone.
        json = merged(mapOf("skinId" to skinId))
    }

    /** A new extra: this JSON with the fields of [other] written over it. */
    fun updateExtraInfo(other: NoteExtra?): NoteExtra =
        NoteExtra(merged(other?.fields()?.entrySet()?.associate { it.key to it.value } ?: emptyMap()))

    private fun fields(): JsonObject = try {
        JsonParser.parseString(json ?: "").takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    } catch (e: JsonParseException) {
        JsonObject()
    }

    private fun merged(values: Map<String, Any?>): String = fields().apply {
        values.forEach { (key, value) ->
            when (value) {
                is JsonElement -> add(key, value)
                null -> remove(key)
                else -> addProperty(key, value.toString())
            }
        }
    }.toString()

    override fun toString(): String = json ?: ""

    /**
     * Equality compares the raw text, so the same fields in another order or with other spacing
     * count as different.
     */
    override fun equals(other: Any?): Boolean = other is NoteExtra && other.json == json

    override fun hashCode(): Int = json?.hashCode() ?: 0

    companion object {
        fun create(json: String?): NoteExtra = NoteExtra(json)
    }
}
