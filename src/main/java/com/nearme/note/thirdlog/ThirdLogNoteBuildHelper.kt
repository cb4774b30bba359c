package com.nearme.note.thirdlog

import com.nearme.note.MyApplication
import com.oplus.note.R

/** Notes made from calls and recordings (summaries), and their notebooks. */
object ThirdLogNoteBuildHelper {
    /** The name of the call summary notebook. */
    @JvmStatic
    val FOLDER_CALL_SUMMARY: String
        get() = MyApplication.appContext.getString(R.string.folder_call_summary)
}
