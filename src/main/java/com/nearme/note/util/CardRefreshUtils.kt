/*
 * Tells the card agent about meeting audio summaries and asks it to refresh card data.
 * postMeetingIntentionIfNeed checks that the summary is finished and error-free, then hands off to
 * postMeetingIntentionNeedCommon, which uses the shared havePostId to skip a repeat post for the
 * same note id. postMeetingIntentionExitedIfNeed posts the exited form when forced, or when the
 * summary note is missing or recycled. The refresh functions turn single ids, sets or nothing into
 * lists, then call refreshCardData once per id, or once with no ids when forced. The exit check
 * and all refreshes run in GlobalScope on Dispatchers.IO, while the non-exit post runs on the
 * caller's thread.
 */
package com.nearme.note.util

import android.content.Context
import com.nearme.note.db.AppDatabase
import com.nearme.note.thirdlog.ThirdLogNoteManager
import com.oplus.note.aigc.util.SummaryStateUtil
import com.oplus.note.card.AgentType
import com.oplus.note.card.CardAgentManager
import com.oplus.note.card.RefreshCardParam
import com.oplus.note.logger.LoggerTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

private const val TAG = "CardRefreshUtils"

private const val INTENT_ID: Int = 13280001
private const val EVENT_CODE: Int = 20104

/**
 * Note id of the last post from postMeetingIntentionNeedCommon; a matching id is skipped and
 * clears this value, so the next call for that id posts again.
 */
private var havePostId: String = ""

/**
 * Whether the current summary note has an error.
 */
private fun isSummaryErr(context: Context): Boolean {
    val noteId = SummaryStateUtil.getSummaryNoteId(context)
    // A code of 0 means no error, so the result error is read only when this first lookup gives 0;
    // a non-zero code from either lookup counts as an error.
    var errCode = SummaryStateUtil.getSummaryError(context, noteId)
    if (errCode == 0) {
        errCode = SummaryStateUtil.getSummaryResultError(context, noteId)
    }
    LoggerTags.appDefault.d(TAG, "isSummaryErr noteId:$noteId, summaryError:$errCode")

    return errCode != 0
}

private fun postMeetingIntention(context: Context?, isExited: Boolean) {
    LoggerTags.appDefault.d(TAG, "postMeetingIntention isExited:$isExited")
    if (context == null) {
        LoggerTags.appDefault.d(TAG, "postMeetingIntention context is null")
        return
    }
    // The payload keys are fixed; only is_exited changes, which tells the normal post apart from
    // the exit notice.
    val json = JSONObject()
    json.put("intent_id", INTENT_ID)
    json.put("policy_name", "AUDIO_SUMMARY")
    json.put("is_exited", isExited)
    json.put("sub_domain", "sticky_note")

    val intentParams = JSONObject()
    intentParams.put("instanceId", "42")
    json.put("intent_params", intentParams)

    CardAgentManager.postIntention(context, "INTENT", json, AgentType.SEEDING)
}

fun postMeetingIntentionExitedIfNeed(context: Context?, isForce: Boolean = false) {
    if (context == null) {
        LoggerTags.appDefault.d(TAG, "postMeetingIntentionExited context is null")
        return
    }
    // The database lookup below runs inside this IO coroutine, so the caller is not blocked by it.
    GlobalScope.launch(Dispatchers.IO) {
        if (isForce) {
            LoggerTags.appDefault.d(TAG, "postMeetingIntentionExited force")
            postMeetingIntention(context, true)
        } else {
            val noteId = SummaryStateUtil.getSummaryNoteId(context)
            // With no summary note id recorded there is no meeting to report as exited.
            if (noteId.isEmpty()) {
                LoggerTags.appDefault.d(TAG, "postMeetingIntentionExited no need")
                return@launch
            }
            val latestNote = AppDatabase.getInstance().richNoteDao().getByLocalId(noteId)
            // A missing note defaults to 1L and is treated like a recycled one: recycleTime 0
            // means the note is still active and nothing is posted, while a non-zero time or a
            // missing note posts is_exited true.
            val recycleTime = latestNote?.richNote?.recycleTime ?: 1L
            if (recycleTime != 0L) {
                postMeetingIntention(context, true)
            }
        }
    }
}

fun postMeetingIntentionIfNeed(context: Context?, providerSuccess: Boolean = false) {
    if (context == null) {
        LoggerTags.appDefault.d(TAG, "postMeetingIntentionIfNeed context is null")
        return
    }
    val allSummaryFinish = ThirdLogNoteManager.getInstance().isAllSummaryFinish()
    LoggerTags.appDefault.d(TAG, "postMeetingIntentionIfNeed :$allSummaryFinish ,provider:$providerSuccess")
    // providerSuccess lets a caller bypass the all-finished check, but the error check below still
    // gates the post in both cases.
    if (allSummaryFinish || providerSuccess) {
        if (isSummaryErr(context)) {
            LoggerTags.appDefault.d(TAG, "postMeetingIntentionCommon create summary err")
        } else {
            postMeetingIntentionNeedCommon(context)
        }
    }
}

fun postMeetingIntentionNeedCommon(context: Context?) {
    if (context == null) {
        LoggerTags.appDefault.d(TAG, "postMeetingIntentionCommon context is null")
        return
    }
    val noteId = SummaryStateUtil.getSummaryNoteId(context)
    // For ids A, A, A the calls post, skip and reset, then post again; because havePostId starts
    // empty, an empty note id on the first call is also skipped.
    if (havePostId == noteId) {
        LoggerTags.appDefault.d(TAG, "have post $noteId")
        havePostId = ""
        return
    }
    havePostId = noteId
    postMeetingIntention(context, false)
}

private suspend fun refresh(context: Context, noteId: String?, folderId: String?, isForceRefresh: Boolean) {
    val refreshParams = RefreshCardParam(noteId, folderId, null, isForceRefresh)
    CardAgentManager.refreshCardData(context, refreshParams)
}

fun refreshCard(context: Context?, noteId: String?, folderId: String?, isForceRefresh: Boolean) {
    val noteList = arrayListOf<String>()
    // Null or empty ids are dropped, so unless forced refreshCardList gets empty lists and makes
    // no refresh call.
    if (!noteId.isNullOrEmpty()) {
        noteList.add(noteId)
    }
    val folderList = arrayListOf<String>()
    if (!folderId.isNullOrEmpty()) {
        folderList.add(folderId)
    }
    refreshCardList(context, noteList, folderList, isForceRefresh)
}

fun refreshCardAll(context: Context?) {
    // With force true both null lists are ignored and one refresh is made with no note or folder
    // id.
    refreshCardList(context, null, null, true)
}

fun refreshCardList(context: Context?, noteList: MutableList<String>?, folderList: MutableList<String>?, isForceRefresh: Boolean) {
    if (context == null) {
        LoggerTags.appDefault.d(TAG, "refreshCard e context is null")
        return
    }
    GlobalScope.launch(Dispatchers.IO) {
        // Forcing ignores both lists and makes one refresh call with null note and folder ids.
        if (isForceRefresh) {
            refresh(context, null, null, true)
        } else {
            // Otherwise the calls run one after another, all note ids first, then folder ids:
            // notes [n1, n2] and folders [f1] give three calls in that order; null lists add none.
            noteList?.forEach { refresh(context, it, null, false) }
            folderList?.forEach { refresh(context, null, it, false) }
        }
    }
}

fun refreshCardSet(context: Context?, noteSet: Set<String>?, folderSet: Set<String>?, isForceRefresh: Boolean) {
    // Sets are copied into lists, so the refresh order follows the sets' iteration order.
    refreshCardList(context, noteSet?.toMutableList(), folderSet?.toMutableList(), isForceRefresh)
}
