/*
 * Holds one content item's nullable fields and parses its JSON attributes string into an
 * Attributes object only when asked, logging any parse failure.
 */
package com.oplus.questionnaire.data.bean

import logging.LogHelper
import com.google.gson.Gson

data class Content(
    val antifatigueExposureMax: Int?,
    val attributes: String?,
    val contentTypeId: Int?,
    val desc: Map<String, String>?,
    val operatePositions: List<OperatePosition>?,
    val picUrl: String?,
    val darkPicUrl: String?,
    val title: Map<String, String>?,
    val materialType: Int?
){
    /**
     * Returns null both when attributes is null and when Gson throws, so callers cannot tell a
     * missing value from a malformed one.
     */
    fun convertAttributes(): Attributes? {
        return try {
            attributes?.let {
                // A new Gson is built on every call.
                Gson().fromJson(it, Attributes::class.java)
            }
        }catch (e: Exception){
            LogHelper.e(TAG, "convertAttributes:${e.message}")
            null
        }
    }

    companion object{
        private const val TAG = "Content"
    }
}
