package com.oplus.screenshot.debug.log

object LogFormatter {

    /**
     * 拼接日志的前缀和正文
     *
     * @param msgPrefix 日志前缀
     * @param msgBody   日志正文
     * @return 完整的日志字符串
     */
    @JvmStatic
    fun formatMessage(msgPrefix: String?, msgBody: String): String {
        // Null or empty prefix yields the body alone; "A" and "b" give "A: b".
        return if (msgPrefix.isNullOrEmpty()) msgBody else "$msgPrefix: $msgBody"
    }
}
