/*
 * Pairs a stamp time with its text, under Gson keys "t" and "c".
 */
package com.nearme.note.data

import com.google.gson.annotations.SerializedName

data class ThirdLogStamp(
    @SerializedName("t")
    val stampTime: Long,
    @SerializedName("c")
    val content: String
)
