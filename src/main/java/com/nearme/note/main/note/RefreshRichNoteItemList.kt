/*
 * Reloads the note list for the current folder, sort rule and grouping mode, then posts the items
 * to sourceItemList. Loading uses the fast summary-based path when summaries exist or can be
 * generated for a large store, and the regular loader otherwise. The loading flag goes true only
 * when showDialog is set. It goes back to false, together with the post, only if the coroutine is
 * still active.
 */
package com.nearme.note.main.note

import com.nearme.note.activity.richlist.RichNoteItem
import com.nearme.note.activity.richlist.RichNoteSummaryManager
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.SortRule
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.FolderFactory
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/**
 * 刷新当前列表
 */
internal suspend fun NoteListViewModel.refreshRichNoteItemList(showDialog: Boolean) {
    val start = System.currentTimeMillis()
    // When summaries were generated earlier, the fast path is used whatever the note count.
    val isDataSimplified = RichNoteSummaryManager.getInstance().hasSummaryGenerated()
    LoggerTags.appDefault.d("NoteListViewModel") { "refreshRichNoteItemList start isDataSimplified=$isDataSimplified" }

        if (showDialog) {
            isLoading().emit(true)
        }

        val noteCount = RichNoteRepository.queryAllNotesCount()
    // Each setting falls back when its LiveData is empty: the folder to the uncategorized folder,
    // and sort and grouping to the stored rules.
    val folderId = currentFolder.value?.guid ?: FolderFactory.uncategorizedFolderGuid
    val sortRule = sortRule.value ?: SortRule.readSortRule()
    val isGroupByPeople = isGroupByPeople.value ?: SortRule.isGroupByPeople()
    val mode = if (isGroupByPeople) {
        RichNoteItem.TAG.GROUP_BY_PEOPLE
    } else {
        RichNoteItem.TAG.NORMAL
    }
        val resultSize = if (isDataSimplified) {
            getRichNoteItemsFast(folderId, sortRule, isGroupByPeople, mode)
        } else {
            // Example: 1500 notes without summaries try tryGenNoteSummary first, while 800 notes
            // go straight to getRichNoteItems.
            if (noteCount > 1000) {
                //数量过多时尝试生成摘要，成功则用摘要加载，否则用之前的加载方式
                if (RichNoteSummaryManager.getInstance().tryGenNoteSummary()) {
                    getRichNoteItemsFast(folderId, sortRule, isGroupByPeople, mode)
                } else {
                    getRichNoteItems(folderId, sortRule, isGroupByPeople, mode)
                }
            } else {
                getRichNoteItems(folderId, sortRule, isGroupByPeople, mode)
            }
        }
        LoggerTags.appDefault.d("NoteListViewModel") { "refreshRichNoteItemList costTime=${System.currentTimeMillis() - start}" }
        LoggerTags.appDefault.d("NoteListViewModel") { "refreshRichNoteItemList end isActive=${coroutineContext.isActive} resultSize=${resultSize.size}" }

        // A cancelled refresh neither posts its items nor resets the loading flag, so it cannot
        // overwrite the list.
        if (coroutineContext.isActive) {
            isLoading().emit(false)
            sourceItemList.postValue(resultSize)
        }
}
