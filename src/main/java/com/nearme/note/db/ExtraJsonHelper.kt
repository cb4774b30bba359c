/*
 * Merges JSON object strings key by key, using one shared Gson instance that leaves HTML
 * characters unescaped. Typed values are first serialized by Gson, then passed to the private
 * string merge or added as JSON trees. Every update follows the same rule: keys in the newer data
 * replace same-named keys in the older object, and older keys absent from the newer data are kept.
 */
package com.nearme.note.db

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object ExtraJsonHelper {

    private val gson = GsonBuilder()
        .disableHtmlEscaping() // 禁用 HTML 转义
        .create()

    fun <T> fromJson(json: String, clazz: Class<T>): T {
        return gson.fromJson(json, clazz)
    }

    /**
     * If one side is null or empty, the other side is returned unchanged. If either string fails
     * to parse as a JSON object, the result is an empty string.
     */
    private fun updateExtraMapJson(extraJsonOld: String?, extraJsonNew: String?): String {
        if (extraJsonOld.isNullOrEmpty()) {
            return extraJsonNew ?: ""
        }
        if (extraJsonNew.isNullOrEmpty()) {
            return extraJsonOld
        }
        return try {
            var result = ""
            val jsonObjectOld = JsonParser.parseString(extraJsonOld).asJsonObject
            val jsonObjectNew = JsonParser.parseString(extraJsonNew).asJsonObject
            for (stringJsonElementEntry in jsonObjectNew.entrySet()) {
                jsonObjectOld.add(stringJsonElementEntry.key, stringJsonElementEntry.value)
            }
            result = jsonObjectOld.toString()
            result
        } catch (e: Exception) {
            ""
        }
    }

    fun <T> updateExtraMapJson(extraJsonOld: String?, extraNew: T): String {
        return updateExtraMapJson(extraJsonOld, gson.toJson(extraNew))
    }

    fun <T> updateExtraJson(oldData: T, newData: T): String {
        return updateExtraMapJson(gson.toJson(oldData), gson.toJson(newData))
    }

    /**
     * An empty map returns the old JSON as it is, or an empty string when that is null. Each map
     * value is converted to a JSON tree and overwrites any existing member with the same key.
     */
    fun <T> updateExtraMapJson(extraJsonOld: String?, extMap: Map<String, T>): String {
        if (extMap.isEmpty()) {
            return extraJsonOld ?: ""
        }
        if (extraJsonOld.isNullOrEmpty()) {
            return gson.toJson(extMap)
        }
        return try {
            var result = ""
            val jsonObject = JsonParser.parseString(extraJsonOld).asJsonObject
            for (stringJsonElementEntry in extMap) {
                jsonObject.add(stringJsonElementEntry.key, gson.toJsonTree(stringJsonElementEntry.value))
            }
            result = jsonObject.toString()
            result
        } catch (e: Exception) {
            ""
        }
    }
}
