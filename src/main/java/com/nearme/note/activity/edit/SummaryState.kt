/*
 * Defines negative integer codes for summary and speech-transcription outcomes, where
 * summary-request failures use -1 to -12 and ASR failures use -99 to -107.
 */
package com.nearme.note.activity.edit

/**
 * Values overlap NoteSummaryState with other meanings, such as -8 for memory shortage here and
 * text limit there, so a code only makes sense together with the object it came from.
 */
object SummaryState {

    //资源不足(内存)
    const val UI_SUMMARY_OOM = -8

    //无网络
    const val UI_SUMMARY_NO_NETWORK = -1

    //请求超时
    const val UI_SUMMARY_REQUEST_OVER_TIME = -2

    //请求失败
    const val UI_SUMMARY_REQUEST_FAIL = -3

    //返回错误
    const val UI_SUMMARY_ERROR = -4

    //返回文本字数超限
    const val UI_SUMMARY_TEXT_LIMIT = -5

    //内容安全问题
    const val UI_SUMMARY_CONTENT_SAFETY = -6

    //摘要中 断开连接
    const val UI_SUMMARY_ABORT_STREAM = -7

    //录音导出语言不支持
    const val UI_SUMMARY_EXPORT_RECORD_LANGUAGE_NO_SUPPORT = -11

    //录音导出语言无效
    const val UI_SUMMARY_EXPORT_RECORD_LANGUAGE_NO_VALID = -12

    //语音过短
    const val UI_ASR_SHORT_ERROR = -99

    //语音原文转录失败
    const val UI_SUMMARY_FAIL = -100

    //语音转录失败
    const val UI_ASR_ERROR = -103

    //语言不支持
    const val UI_ASR_LANGUAGE_NOT_SUPPORT = -104

    //未检测到语音
    const val UI_ASR_LANGUAGE_NO_RECOGNIZE = -105

    //语音识别失败
    const val UI_ASR_LANGUAGE_RECOGNIZE_ERR = -106

    //全文摘要中 断开连接
    const val UI_ASR_ABORT_STREAM = -107

    //请求超时
    const val UI_ASR_REQUEST_OVER_TIME = -102;

    //无网络
    const val UI_ASR_NO_NETWORK = -101;

}
