/*
 * Returns the capture directory path: "capture/" under the parent of the app's files directory, or
 * under /data/data/<packageName> when that parent is empty.
 */
package com.nearme.note.util

import android.text.TextUtils
import com.nearme.note.MyApplication

object CapturePathProvider : () -> String {

    override fun invoke(): String {
        val appContext = MyApplication.appContext
        val dataDir = appContext.filesDir.parent
        return "${if (TextUtils.isEmpty(dataDir)) "/data/data/${appContext.packageName}" else dataDir}/capture/"
    }
}
