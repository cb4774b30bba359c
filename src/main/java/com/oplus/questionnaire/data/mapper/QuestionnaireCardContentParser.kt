/*
 * Turns a JSON card content string into QuestionnaireUiData by parsing it with Gson as
 * QuestionnaireContentData and then mapping it. Null input yields null, and so does any exception
 * from parsing or mapping, which is logged first.
 */
package com.oplus.questionnaire.data.mapper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.oplus.questionnaire.data.entity.QuestionnaireContentData
import com.oplus.questionnaire.data.entity.QuestionnaireUiData

import g.o.b0.f.g_2

import java.lang.reflect.Type

object QuestionnaireCardContentParser {

    fun parse(content: String?): QuestionnaireUiData? {
        if (content == null) return null

        // An anonymous TypeToken subclass is used so that the generic target type survives to
        // runtime for Gson.
        val type: Type = object : TypeToken<QuestionnaireContentData>() {}.type
        return try {
            val fromInfo = Gson().fromJson<QuestionnaireContentData>(content, type)
            fromInfo.mapperToUiData()
        } catch (e: Exception) {
            g_2.c("QuestionnaireCardContentParser has error -> $e")
            null
        }
    }
}
