/*
 * Holds negative integer codes for summary and speech-recognition failure states shown in the UI,
 * with most failure kinds split into a _NULL and a _HALF code.
 */
package com.nearme.note.activity.edit

object NoteSummaryState {

    const val UI_SUMMARY_NO_NETWORK_NULL = -1
    const val UI_SUMMARY_NO_NETWORK_HALF = -2
    const val UI_SUMMARY_REQUEST_OVER_TIME_NULL = -3
    const val UI_SUMMARY_REQUEST_OVER_TIME_HALF = -4
    const val UI_SUMMARY_ERROR_FAIL_NULL = -5
    const val UI_SUMMARY_ERROR_FAIL_HALF = -6
    /**
     * Short error and text limit have no _NULL/_HALF pair, and -8 means text limit here but memory
     * shortage in SummaryState, so codes from the two objects must not be mixed.
     */
    const val UI_SUMMARY_SHORT_ERROR = -7
    const val UI_SUMMARY_TEXT_LIMIT = -8
    const val UI_SUMMARY_CONTENT_SAFETY_NULL = -9
    const val UI_SUMMARY_CONTENT_SAFETY_HALF = -10
    const val UI_SUMMARY_EXPORT_RECORD_LANGUAGE_NO_SUPPORT = -19
    const val UI_SUMMARY_EXPORT_RECORD_LANGUAGE_NO_VALID = -20
    const val UI_ASR_LANGUAGE_NOT_SUPPORT = -21
    const val UI_ASR_LANGUAGE_NO_RECOGNIZE = -22
    const val UI_ASR_NO_NETWORK_NULL = -23
    const val UI_ASR_NO_NETWORK_HALF = -24
    const val UI_ASR_LANGUAGE_RECOGNIZE_ERR = -25
    const val UI_ASR_ABORT_STREAMING_HALF = -26
    const val UI_ASR_ABORT_STREAMING_NULL = -27
    const val UI_SUMMARY_OOM_NULL = -15
    const val UI_SUMMARY_OOM_HALF = -16
    /**
     * The order within pairs varies: -18 is NULL and -17 is HALF here, while no network uses -1
     * for NULL and -2 for HALF, so compare against the named constants.
     */
    const val UI_SUMMARY_ASR_FAIL_NULL = -18
    const val UI_SUMMARY_ASR_FAIL_HALF = -17
    const val UI_ASR_ERROR_NULL = -14
    const val UI_ASR_ERROR_HALF = -13

}
