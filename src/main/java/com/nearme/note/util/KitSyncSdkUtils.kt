/*
 * Queries the kit info for the TBL webview kit and downloads its file through a_2. Each call runs
 * its work on the disk IO executor and reports back through a callback. fetchKitInfo returns a
 * KitInfo that downloadFile then takes as input. Each cb is invoked from inside the SDK's callback
 * and is not posted to the main thread.
 */
package com.nearme.note.util

import android.content.Context
import android.util.Log
import com.heytap.msp.syncload.base.KitInfo
import com.heytap.msp.syncload.base.KitRequestInfo
import com.heytap.msp.syncload.impl.a_2
import com.oplus.note.logger.LoggerTags
import java.io.File
import kotlin.jvm.JvmStatic

object KitSyncSdkUtils {

    private const val TAG = "KitSyncSdkUtils"

    /**
     * This kit name is placed in KitRequestInfo so that fetchKitInfo asks only for this kit.
     */
    private const val NAME_TBL_WEBVIEW = "com.heytap.tbl.webview"

    @JvmStatic
    fun fetchKitInfo(context: Context, cb: (code: Int, kitInfo: KitInfo?) -> Unit) {
        LoggerTags.notesNetwork.log(
            Log.DEBUG,
            "NetworkRequest",
            "[TBL-Plugin] fetchKitInfo | source=MSP"
        )
        AppExecutors.getInstance()
            .executeCommandInDiskIO {
                // An exception thrown while building or sending the request is logged and reported
                // to cb as code -1 with a null KitInfo.
                runCatching {
                    val requestInfo = KitRequestInfo()
                    requestInfo.setKitName(NAME_TBL_WEBVIEW)
                    a_2.e(context, requestInfo) { code, kitInfo ->
                        LoggerTags.appDefault.log(Log.DEBUG, TAG, "fetchKitInfo: code=$code, kitInfo=$kitInfo")
                        cb.invoke(code, kitInfo)
                    }
                }.onFailure {
                    LoggerTags.appDefault.e(TAG, "fetchKitInfo: ${it.message}")
                    cb.invoke(-1, null)
                }
            }
    }

    @JvmStatic
    fun downloadFile(
        context: Context,
        kitInfo: KitInfo,
        file: File,
        cb: (code: Int) -> Unit
    ) {
        LoggerTags.notesNetwork.log(
            Log.DEBUG,
            "NetworkRequest",
            "[TBL-Plugin] downloadFile | source=MSP|version=${kitInfo.kitVersionCode}"
        )
        AppExecutors.getInstance()
            .executeCommandInDiskIO {
                runCatching {
                    LoggerTags.appDefault.log(Log.DEBUG, TAG, "downloadFile: kitInfo=$kitInfo")
                    // Of the SDK callback's three values, only the code reaches cb; the other two
                    // are ignored.
                    a_2.d(context, kitInfo, file) { code, _, _ ->
                        LoggerTags.appDefault.log(Log.DEBUG, TAG, "downloadFile: code=$code")
                        cb.invoke(code)
                    }
                }.onFailure {
                    LoggerTags.appDefault.e(TAG, "fetchKitInfo: ${it.message}")
                }
            }
    }
}
