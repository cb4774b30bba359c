/*
 * Serves questionnaires to the UI as a Flow. It first emits the locally stored questionnaires that
 * need showing, mapped to UI data. If a manual sync is due and the network is connected, it runs
 * SyncManager.sync and emits the re-read list a second time. Any exception from either step is
 * logged and turns into a Failure emission.
 */
package com.oplus.questionnaire.data.repository

import android.content.Context
import com.oplus.questionnaire.data.entity.Questionnaire
import com.oplus.questionnaire.data.entity.QuestionnaireUiDataWithServiceId
import com.oplus.questionnaire.data.local.AppDatabase
import com.oplus.questionnaire.data.local.QuestionnaireDao
import com.oplus.questionnaire.data.mapper.Mapper
import com.oplus.questionnaire.data.remote.QuestionnaireResult
import com.oplus.questionnaire.data.remote.QuestionnaireService
import g.o.b0.f.LogUtils
import g.o.b0.f.NetworkUtils
import g.o.b0.f.PreferenceUtils
import g.o.b0.h.SyncManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlin.math.abs

class QuestionnaireRepositoryImpl(
    val context: Context,
    private val api: QuestionnaireService,
    val db: AppDatabase,
    private val mapper2QuestionnaireUiData: Mapper<List<Questionnaire>, List<QuestionnaireUiDataWithServiceId>>
) : Repository {
    private fun getLastSyncTimestamp(
        context: Context
    ): Long {
        return PreferenceUtils.getLong(context, key = "lastSyncTimestamp")
    }

    // A manual sync is due once 30 minutes have passed since the last one
    private fun isNeedSyncManual(context: Context): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastSyncTimestamp = getLastSyncTimestamp(context)
        // abs also treats a stored timestamp in the future as elapsed time; for example, a last
        // sync 40 minutes ahead of now gives 2,400,000 > 1,800,000, so a sync is due.
        return abs(currentTimeMillis - lastSyncTimestamp) > 1800000L
    }

    private suspend fun getQuestionnaireFromServerIfNeed(
        collector: FlowCollector<QuestionnaireResult<List<QuestionnaireUiDataWithServiceId>>>,
        dao :QuestionnaireDao
    ) {
        // Unless both checks pass, nothing more is emitted and the collector sees only the cached
        // list.
        if (isNeedSyncManual(context) && NetworkUtils.isNetworkConnected(context)){
            SyncManager.sync(context,api)
            // The same DAO query runs again after the sync, so this second emission reflects
            // whatever the sync changed in the database.
            val questionnaireNeedToShow = dao.getQuestionnaireNeedToShow()
            val questionnaires =
                mapper2QuestionnaireUiData.map(questionnaireNeedToShow)
            collector.emit(QuestionnaireResult.Success(questionnaires))
        }
    }

    override fun getQuestionnaires(): Flow<QuestionnaireResult<List<QuestionnaireUiDataWithServiceId>>> =
        flow {
            try {
                val questionnaireDao = db.questionnaireDao()
                val questionnaireNeedToShow = questionnaireDao.getQuestionnaireNeedToShow()
                val questionnaires =
                    mapper2QuestionnaireUiData.map(questionnaireNeedToShow)
                emit(QuestionnaireResult.Success(questionnaires))
                // The flow passes its own collector here, so the helper's emission lands in this
                // same flow. Because the call sits inside the try, a sync failure can emit Failure
                // after a Success has already gone out.
                getQuestionnaireFromServerIfNeed(this,questionnaireDao)
            } catch (e: Exception) {
                LogUtils.d(TAG, "getQuestionnaires Exception ${e.message}")
                // Only the cause is passed on, and it is null for an exception created without
                // one.
                emit(QuestionnaireResult.Failure(e.cause))
            }
        }

    companion object {
        private const val TAG = "QuestionnaireRepositoryImpl"
    }
}
