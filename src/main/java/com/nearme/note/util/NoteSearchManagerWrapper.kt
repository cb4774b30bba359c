/*
 * Routes search-index work through one object: deleteDmpDataByIds deletes through the manager held
 * under key 1 of NoteSearchManager.managerMap, and notifyDataChange forwards a change notice with
 * the application context.
 */
package com.nearme.note.util

import com.nearme.note.MyApplication
import com.oplus.note.logger.LoggerTags
import com.oplus.note.search.NoteSearchManager

/**
 * 对 NoteSearchManager 调用的封装
 */
object NoteSearchManagerWrapper {

    /**
     * 删除Dmp数据
     */
    @JvmStatic
    fun deleteDmpDataByIds(ids: Set<String>, isAll: Boolean = false) {
        // Any throwable from the lookup or the deletion is logged and swallowed, so callers never
        // see it; a missing map entry makes the call do nothing.
        try {
            val noteSearchDmpManager = NoteSearchManager.managerMap[1]
            noteSearchDmpManager?.deleteDataByIds(ids, isAll)
        } catch (e: Throwable) {
            LoggerTags.basic.e("NoteSearchManager", "deleteDmpDataByIds, e:${e.message}")
        }
    }


    @JvmStatic
    fun notifyDataChange(force: Boolean = true, isFullQuery: Boolean = true) {
        NoteSearchManager.notifyDataChange(MyApplication.appContext, force, isFullQuery)
    }
}
