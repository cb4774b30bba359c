/*
 * Hands the current note to the full-page editor activity. It reads the note, folder and search
 * text from the fragment arguments, then prefers the view model's converted data and live folder
 * values when present.
 */
package com.nearme.note.activity.richedit

import android.text.TextUtils
import com.oplus.note.logger.NoteLogger
import com.nearme.note.model.RichNoteWithAttachments

/**
 * Opens the current note, its folder and search text in the full-page editor.
 */
private suspend fun NoteViewEditFragment.FullPageOpenCoroutine(): Unit {
        // Returns silently when arguments or context are missing; each `!!` below throws if its
        // key is absent.
        if (arguments == null || context == null) return
        val note = requireArguments().getParcelable<RichNoteWithAttachments>("note")!!
        val folderOldGuid = requireArguments().getString("note_folder_guid")!!
        val folderName = requireArguments().getString("note_folder")!!
        var searchText = requireArguments().getString("search_text")!!
        // Search text is dropped only when isSearch is explicitly false; a null value keeps it.
        if (!TextUtils.isEmpty(searchText)) {
            val isSearch = sharedViewModel.isSearch().value
            if (isSearch == false) searchText = ""
        }
        NoteLogger.DEFAULT.d("NoteViewEditFragment", "finishInternal searchText.length: ${searchText.length} searchText: $searchText")

        // 获取复杂数据
        val dataNew = mViewModel.covertRichData()
        // Converted rich data wins over the note passed in the arguments.
        val noteData = dataNew ?: note
        val folderGuild = mViewModel.mRichNoteFolderLiveData.value?.first ?: folderOldGuid

        val folderNameTmp = mViewModel.mRichNoteFolderLiveData.value?.second ?: folderName

        mCoverDoodlePresenter?.setJumpTwopaneWithDoodle(true)
        val context = requireContext()
        val intent = NoteViewRichEditActivity.createIntent(context, noteData, folderGuild, folderNameTmp, searchText)
        // The doodle jump flag is set before the intent is built and opened.
        openFullPageHelper.openFullPage(intent)
    }
