package com.nearme.note.util

/**
 * 记录移动元素拖动然后插入的的动作
 */
data class EventData(
    var viewType: String,
    var fromPosition: String,
    var toPosition: String,
    var empty: Boolean = true,
)
