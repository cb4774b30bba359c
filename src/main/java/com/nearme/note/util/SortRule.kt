package com.nearme.note.util

import android.content.Context
import com.nearme.note.MyApplication

/**
 * How the notes list is ordered: by the time a note was last changed (the default) or by the time it
 * was made. The choice is kept in the app's preferences.
 */
object SortRule {
    const val SORT_RULE_BY_UPDATE_TIME = 0
    const val SORT_RULE_BY_CREATE_TIME = 1

    private const val PREFS_NAME = "note_sort_rule"
    private const val KEY_SORT_RULE = "sort_rule"
    private const val KEY_GROUP_BY_PEOPLE = "group_by_people"

    private val prefs
        get() = MyApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun readSortRule(): Int = prefs.getInt(KEY_SORT_RULE, SORT_RULE_BY_UPDATE_TIME)

    @JvmStatic
    fun saveSortRule(sortRule: Int) {
        prefs.edit().putInt(KEY_SORT_RULE, sortRule).apply()
    }

    /** Back to the default order (the cloud's data replaced the local notes). */
    @JvmStatic
    fun resetSortRule() {
        prefs.edit().remove(KEY_SORT_RULE).remove(KEY_GROUP_BY_PEOPLE).apply()
    }

    @JvmStatic
    fun isGroupByPeople(): Boolean = prefs.getBoolean(KEY_GROUP_BY_PEOPLE, false)
}
