/*
 * Describes one spoken segment of a transcript under one-letter Gson keys; startTime, endTime and
 * isPlayFocus are mutable, and isPlayFocus defaults to false.
 */
package com.nearme.note.data

import com.google.gson.annotations.SerializedName

data class ThirdLogParagraph(
    @SerializedName("k")
    val contactId: String,
    @SerializedName("s")
    var startTime: Long,
    @SerializedName("e")
    var endTime: Long,
    @SerializedName("c")
    val paragraph: String,
    @SerializedName("p")
    val screenShots: List<ThirdLogScreenShot>,
    @SerializedName("f")
    val stamp: ThirdLogStamp,
    @SerializedName("n")
    val name: String,
    var isPlayFocus: Boolean = false
) {

    /**
     * Uses string equality, so only the exact id "0" matches and values such as "00" count as
     * another speaker.
     */
    fun isSpeechBySelf(): Boolean {
        return CONTACT_ID_SELF == contactId
    }

    companion object {
        // Contact id that marks speech by the device owner
        private const val CONTACT_ID_SELF = "0"
    }
}
