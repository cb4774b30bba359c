/*
 * Links a screenshot time to its attachment id, under Gson keys "s" and "i".
 */
package com.nearme.note.data

import com.google.gson.annotations.SerializedName

data class ThirdLogScreenShot(
    @SerializedName("s")
    val screenShotTime: Long,
    @SerializedName("i")
    val attachmentId: String
)
