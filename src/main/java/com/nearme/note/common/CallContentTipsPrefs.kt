package com.nearme.note.common

import android.content.Context
import com.nearme.note.MyApplication

/*
 * The tips above a call recording's content: how often the user played a recording, and whether
 * the tips may show again.
 */
private const val PREFS_NAME = "call_content_tips"
private const val KEY_PLAY_CLICK_NUM = "play_click_num"
private const val KEY_TIPS_FLAG_ENABLE = "call_content_tips_flag_enable"

private fun prefs() = MyApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

/**
 * Returns 0 until a count has been stored.
 */
fun getPlayClickNum(): Int = prefs().getInt(KEY_PLAY_CLICK_NUM, 0)

fun setCallContentTipsFlagEnable() {
    // This only ever sets true, and nothing in this file sets it back to false.
    prefs().edit().putBoolean(KEY_TIPS_FLAG_ENABLE, true).apply()
}
