/*
 * Sends an export-failure event carrying the failure code to OplusTrack.
 */
package com.oplus.richtext.editor.utils

import android.content.Context
import com.oplus.statistics.OplusTrack
import kotlin.jvm.JvmStatic

object DocExportTrack {

    /**
     * 上报错误码
     */
    @JvmStatic
    fun reportExportFail(failCode: Int, context: Context) {
        // The code is sent as decimal text; event id and name are fixed.
        OplusTrack.onCommon(
            context,
            "2001032",
            "event_doc_export_fail_number",
            hashMapOf("key_doc_export_fail_code" to failCode.toString())
        )
    }

}
