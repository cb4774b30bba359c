/*
 * Extension helpers that run a callback only on a matching QuestionnaireResult: on Success with
 * its value, or on Failure with its possibly null throwable.
 */
package com.oplus.questionnaire.data.remote

inline fun <reified T> QuestionnaireResult<T>.doSuccess(success: (value: T) -> Unit) {
    if (this is QuestionnaireResult.Success) {
        success(this.value)
    }
}

inline fun <reified T> QuestionnaireResult<T>.doFailure(failure: (value: Throwable?) -> Unit) {
    if (this is QuestionnaireResult.Failure) {
        failure(this.throwable)
    }
}
