/*
 * Builds the questionnaire Repository by wiring the given context, remote service and Room
 * database into QuestionnaireRepositoryImpl along with a mapper to UI data.
 */
package com.oplus.questionnaire.data

import android.content.Context

import com.oplus.questionnaire.data.local.AppDatabase
import com.oplus.questionnaire.data.mapper.Mapper2QuestionnaireUiData
import com.oplus.questionnaire.data.remote.QuestionnaireService
import com.oplus.questionnaire.data.repository.QuestionnaireRepositoryImpl
import com.oplus.questionnaire.data.repository.Repository

object QuestionnaireFactory {

    fun makeQuestionnaireRepository(
        context: Context,
        api: QuestionnaireService,
        db: AppDatabase
    ): Repository {
        // A new Mapper2QuestionnaireUiData is created on every call, so two repositories built
        // here never share a mapper.
        return QuestionnaireRepositoryImpl(
            context = context,
            api = api,
            db = db,
            mapper = Mapper2QuestionnaireUiData()
        )
    }
}
