// Stand-in for the vendor backup-and-restore SDK (outside code, not served): the keys under which a
// plugin reports its result and progress to the host.
package com.heytap.backup.sdk.host.listener

import android.os.Bundle

object ProgressHelper {
    const val BR_RESULT = "br_result"
    const val MAX_COUNT = "max_count"
    const val COMPLETED_COUNT = "completed_count"
    const val PREVIEW_DATA_SIZE = "preview_data_size"

    @JvmStatic
    fun putBRResult(bundle: Bundle, result: Int) = bundle.putInt(BR_RESULT, result)

    @JvmStatic
    fun putMaxCount(bundle: Bundle, count: Int) = bundle.putInt(MAX_COUNT, count)

    @JvmStatic
    fun putCompletedCount(bundle: Bundle, count: Int) = bundle.putInt(COMPLETED_COUNT, count)

    @JvmStatic
    fun putPreviewDataSize(bundle: Bundle, size: Long) = bundle.putLong(PREVIEW_DATA_SIZE, size)
}
