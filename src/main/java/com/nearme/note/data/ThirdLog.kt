/*
 * Holds one call transcript tied to a rich note by richNoteId; Gson reads speechStartTime from "s"
 * and paragraphs from "l".
 */
package com.nearme.note.data

import com.google.gson.annotations.SerializedName

data class ThirdLog(
    val thirdLogId: String,
    val richNoteId: String,
    @SerializedName("s")
    val speechStartTime: Long,
    @SerializedName("l")
    val thirdLogParagraph: List<ThirdLogParagraph>,
    val stamps: List<ThirdLogStamp>,
    val pics: List<ThirdLogScreenShot>
)
