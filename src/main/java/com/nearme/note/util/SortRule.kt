package com.nearme.note.util

import android.content.Context
import com.nearme.note.MyApplication

/** How the notes list is sorted, as the user chose it; kept across starts. */
object SortRule {
    /**
     * Stored values: changing them changes what saved rules mean.
     */
    const val SORT_RULE_BY_UPDATE_TIME = 0
    const val SORT_RULE_BY_CREATE_TIME = 1

    private const val PREFS = "note_sort_rule"
    private const val KEY_SORT_RULE = "sort_rule"

    private val prefs
        get() = MyApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun readSortRule(): Int = prefs.getInt(KEY_SORT_RULE, SORT_RULE_BY_UPDATE_TIME)

    @JvmStatic
    fun saveSortRule(rule: Int) = prefs.edit().putInt(KEY_SORT_RULE, rule).apply()

    /** Back to the default order (after the account's notes were cleared). */
    @JvmStatic
    fun resetSortRule() = prefs.edit().remove(KEY_SORT_RULE).apply()
}
