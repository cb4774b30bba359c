/*
 * Forwards each call unchanged to the QuestionnaireDao supplied at construction, with no caching
 * or error handling of its own. Reads come as a Flow for ongoing observation or as a one-off list;
 * writes insert a batch or delete by one service id, by an id list, or everything.
 */
package com.oplus.questionnaire.data.repository

import com.oplus.questionnaire.data.entity.Questionnaire
import com.oplus.questionnaire.data.local.QuestionnaireDao
import kotlinx.coroutines.flow.Flow

class QuestionnaireRepository(private val questionnaireDao: QuestionnaireDao) {

    fun getQuestionnaireNeedToShowFlow(): Flow<List<Questionnaire>> = questionnaireDao.getQuestionnaireNeedToShowFlow()

    fun getQuestionnaireNeedToShow(): List<Questionnaire> = questionnaireDao.getQuestionnaireNeedToShow()

    fun insertQuestionnaireList(questionnaireList: List<Questionnaire>): LongArray = questionnaireDao.insertQuestionnaireList(questionnaireList)

    fun deleteQuestionnaireByServiceId(serviceId: Int) { questionnaireDao.deleteQuestionnaireByServiceId(serviceId) }

    fun deleteAllQuestionnaire() { questionnaireDao.deleteAllQuestionnaire() }

    fun deleteQuestionnaireNotInServiceIdList(servicesIdList: List<Int>) { questionnaireDao.deleteQuestionnaireNotInServiceIdList(servicesIdList) }

}
