/*
 * Merges default entries into a JSON object string with Gson. The public overloads serialize their
 * inputs and then overlay each default key onto the parsed extra object, so defaults replace
 * same-named keys. Malformed or non-object JSON yields an empty string instead of an exception.
 */
package com.nearme.note.db

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ExtraJsonUtil {

    private val jsonParser: JsonParser = JsonParser()
    private val gson: Gson = Gson()

    /**
     * Both values are serialized first; for example, extra {"a":1} with default {"a":2,"b":3}
     * gives {"a":2,"b":3}.
     */
    fun <T> updateExtraJson(extra: T, defaultExtra: T): String =
        updateExtraMapJson(gson.toJson(extra), gson.toJson(defaultExtra))

    fun <T> updateExtraMapJson(extra: String?, defaultExtra: T): String =
        updateExtraMapJson(extra, gson.toJson(defaultExtra))

    fun <T> updateExtraMapJson(extra: String?, defaultExtra: Map<String, T>): String {
        // An empty default map leaves extra unchanged, and a null extra becomes an empty string.
        if (defaultExtra.isEmpty()) {
            return if (extra == null) "" else extra
        }
        // With no existing JSON, the serialized default map is the whole result.
        if (extra.isNullOrEmpty()) {
            return gson.toJson(defaultExtra)
        }
        return try {
            val extraJsonObject = jsonParser.parse(extra).asJsonObject
            for (entry in defaultExtra.entries) {
                // Each value becomes a JSON tree; add overwrites any existing entry with that key.
                extraJsonObject.add(entry.key, gson.toJsonTree(entry.value))
            }
            extraJsonObject.toString()
        } catch (e: Exception) {
            ""
        }
    }

    // Copies every entry of the second JSON object into the first; yields "" if either cannot be parsed as an object.
    private fun updateExtraMapJson(
        oldExtraJson: String?,
        defaultMapExtraJson: String?,
    ): String {
        // If there is no old JSON, the defaults are returned unparsed.
        if (oldExtraJson.isNullOrEmpty()) {
            return defaultMapExtraJson ?: ""
        }

        if (defaultMapExtraJson.isNullOrEmpty()) {
            return oldExtraJson
        }
        return try {
            val extraJsonObject = jsonParser.parse(oldExtraJson).asJsonObject
            val defaultMapJsonObject = jsonParser.parse(defaultMapExtraJson).asJsonObject
            for (entry in defaultMapJsonObject.entrySet()) {
                extraJsonObject.add(entry.key, entry.value)
            }
            return extraJsonObject.toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun <T> fromJson(json: String, clazz: Class<T>) =
        gson.fromJson(json, clazz)
}
