/*
 * Runs one job picked by kind: kind 0 applies a quick-function list to a QuickNoteListFragment,
 * kind 1 sends a byte payload through a ClientProxy, and any other kind starts an asynchronous
 * HTTP request. The untyped fields are cast in each branch, so a wrong type throws
 * ClassCastException.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import com.oplus.channel.client.ClientProxy
import com.oplus.channel.client.data.CommandClient
import com.oplus.pay.opensdk.download.callback.ResponseCallback
import com.oplus.pay.opensdk.download.request.DownloadRequestBody
import com.oplus.pay.opensdk.download.request.ResponseStringCallback
import com.oplus.pay.opensdk.statistic.di.StatisticInterceptor
import com.oplus.pay.opensdk.statistic.helper.LogHelper
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Runnable whose work is chosen by [kind]; the captured values are passed on to that work.
 */
class BackgroundTaskRunnable(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> QuickNoteListFragment.applyQuickFuncList(second as QuickNoteListFragment, first as Ref.LongRef, third as List<com.nearme.note.data.QuickFuncBean>)
            1 -> ClientProxy.sendCommand(first as ClientProxy, second as CommandClient, third as ByteArray)
            else -> {
                // Each run builds its own client with a 10 s connect timeout and 30 s read and
                // write timeouts, and adds a StatisticInterceptor made from first as an Activity.
                val client = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).apply {
                    addInterceptor(StatisticInterceptor(first as Activity))
                }.build()

                val mRequestBody = DownloadRequestBody()
                // This cast also smart-casts second to String, which lets url(second) below
                // compile.
                LogHelper.log("mRequestUrl：" + second as String)
                client.newCall(Request.Builder().url(second).f(mRequestBody).build())
                    .enqueue(ResponseStringCallback(third as ResponseCallback))
            }
        }
    }
}
