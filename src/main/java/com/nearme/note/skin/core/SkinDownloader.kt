/*
 * Downloads skin packages and fetches the skin catalogue over one OkHttp client shared by every
 * instance. downSkin registers a wrapper listener in a concurrent map keyed by the summary, which
 * drops duplicate requests. It then streams the response to disk through a progress-reporting body
 * and checks the file's MD5 against the summary. On a match it unzips the file, parses skin.json,
 * saves it through SkinManager and reports success. The wrapper keeps a per-skin percentage table
 * and forwards callbacks to a weakly held listener that reattachDownloading can swap. downSkinList
 * posts a JSON request with device headers, built on first use, and parses the reply as a list of
 * summaries.
 */
package com.nearme.note.skin.core

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nearme.note.MyApplication
import com.nearme.note.activity.edit.CachePoolLogger
import com.nearme.note.activity.edit.EditExceptionLogger
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.skin.bean.Skin
import com.oplus.note.repo.skin.bean.SkinSummary
import com.nearme.note.skin.protocol.IHttpListener
import com.nearme.note.skin.protocol.IHttpTransferListener
import com.nearme.note.skin.protocol.ResponseProgressBody
import com.nearme.note.skin.protocol.SkinListReq
import com.nearme.note.util.FileUtil
import com.coloros.cloud.status.Device
import com.coloros.cloud.utils.MD5Utils
import com.oplus.note.osdk.proxy.DeviceInfoProxy
import com.oplus.note.osdk.proxy.OsVersionProxy
import com.oplus.note.logger.AppLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class SkinDownloader(
    val mContext: Context
) {

    private val mSkinParser: SkinParser
    /**
     * When null, downSkinList falls back to an MD5 of the device IMEI; this class only reads it.
     */
    private var mDeviceId: String? = null
    /**
     * Filled once by initSkinListReqHeader on the first list request; an empty map means the
     * headers are not built yet.
     */
    private var mSkinListReqHeaderMap: HashMap<String, String> = HashMap()

    init {
        this.mSkinParser = SkinParser()
    }

    internal fun downSkin(
        skinSummary: SkinSummary,
        filePath: String,
        listener: IHttpTransferListener<Skin>?,
        manualDownload: Boolean
    ) {
        // A summary already present as a key makes this call return silently, and the caller's
        // listener is not attached; reattachDownloading is how a caller receives that download's
        // callbacks.
        if (this.mDownloadingMap.containsKey(skinSummary)) {
            return
        }
        // The id is recorded before the URL is built, so it stays in the set even if building the
        // request fails below.
        if (manualDownload) {
            this.mManualDownloadSet.add(skinSummary.id)
        }

        val iHttpTransferListenerWrapper: IHttpTransferListenerWrapper =
            IHttpTransferListenerWrapper(listener, skinSummary)
        // The base URL and the summary's relative url are joined by plain concatenation, with no
        // separator added.
        val skinUrl: String = SkinManager.skinBaseUrl + skinSummary.url
        CachePoolLogger.log("downSkin skinUrl=", skinUrl, AppLogger.NETWORK, TAG)

        val request: Request

        // Request.Builder.url throws on a malformed URL; the error is only logged and the listener
        // is never called.
        try {
            request = Request.Builder().get().url(skinUrl).build()
        } catch (e: Exception) {
            EditExceptionLogger.logError("downSkin e = ", e, AppLogger.COMMON, TAG)
            return
        }
        // The entry is stored before enqueueing so repeat calls are rejected while the request
        // runs. It is removed on failure and, in the finally block, after the response is handled,
        // so the same skin can be requested again afterwards.
        this.mDownloadingMap.put(skinSummary, iHttpTransferListenerWrapper)
        mClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mDownloadingMap.remove(skinSummary)
                iHttpTransferListenerWrapper.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Any exception from writing, the MD5 check or unzipping is routed to the
                    // wrapper's onFailure, which also clears its progress entry.
                    handleResponse(response, iHttpTransferListenerWrapper, skinSummary, filePath)
                } catch (e: Exception) {
                    iHttpTransferListenerWrapper.onFailure(e)
                } finally {
                    mDownloadingMap.remove(skinSummary)
                }
            }
        })
    }

    internal fun downSkinList(url: String, condition: String, listener: IHttpListener<List<SkinSummary>>? = null) {
        val skinListReq: SkinListReq = SkinListReq()
        val deviceId: String = mDeviceId ?: MD5Utils.calcMd5(
            Device.getDeviceIMEI(this.mContext)
        )
        skinListReq.devId = deviceId
        // The mode field sends 1 on release builds and 2 otherwise.
        skinListReq.mode = if (DeviceInfoProxy.isReleaseVersion()) MODEL_RELEASE else MODEL_TEST
        skinListReq.condition = SkinListReq.Condition(condition)
        runCatching {
            val builder: Request.Builder = Request.Builder()
            if (mSkinListReqHeaderMap.isEmpty()) {
                initSkinListReqHeader()
            }
            for (entry in mSkinListReqHeaderMap.entries) {
                builder.addHeader(entry.key, entry.value)
            }
            // The request body is the Gson serialisation of skinListReq, posted as UTF-8 JSON.
            builder.post(Gson().toJson(skinListReq).toRequestBody(MEDIATYPE_JSON.toMediaType()))
            builder.url(url)
            val request4: Request = builder.build()

            mClient.newCall(request4).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    listener?.onFailure(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The HTTP status is not checked. A body that fails to parse goes to
                        // onFailure, while an empty or missing body makes Gson return null, which
                        // reaches onSuccess.
                        val json: String? = response.body?.string()
                        val skinList: List<SkinSummary>? = Gson().fromJson<List<SkinSummary>>(
                            json,
                            object : TypeToken<List<SkinSummary>>() {}.type
                        )
                        listener?.onSuccess(skinList)
                    } catch (e: Exception) {
                        listener?.onFailure(e)
                    }
                }
            })
        }.onFailure {
            // This path only covers errors while building or enqueueing the request, and the
            // listener is not told.
            EditExceptionLogger.logError("downSkinList error: ", it, AppLogger.NETWORK, TAG)
        }
    }

    private fun handleResponse(response: Response, wrapper: IHttpTransferListenerWrapper,
                       skinSummary: SkinSummary,
                       dirToSave: String
    ) {
        // A null body throws here, and the caller turns that into onFailure.
        val body: ResponseBody = response.body!!
        // The wrapper is passed as the progress body's listener, which is how onProgress and the
        // percentage table get updated.
        val source: BufferedSource? = ResponseProgressBody(body, wrapper).source()
        // dirToSave is the path of the zip file itself; its parent directory is where the archive
        // is extracted.
        val file = File(dirToSave)
        if (file.exists()) {
            file.delete()
        }
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        val str: String? = file.parent
        AppLogger.COMMON.debug(TAG, "outDir=$str")

        // This runs before the new archive is written, so it cannot remove the file that is about
        // to be copied.
        FileUtil.clearDirectory(str)

        file.sink().buffer().also {
            source?.readAll(it)
            it.flush()
            source?.close()
        }

        // On a mismatch the downloaded file is left on disk and only a failure is reported.
        if (skinSummary.md5 == MD5Utils.getMD5(file)) {
            mSkinParser.unZipFile(file, str!!)
            // skin.json is expected at the root of the extracted archive.
            val readSkin: String? = mSkinParser.readSkin("$str${File.separator}skin.json")
            val parserSkin: Skin? = mSkinParser.parser(readSkin)
            // The raw JSON text is saved, not the parsed Skin object.
            SkinManager.saveSkin(skinSummary.id, skinSummary.condition, readSkin)
            wrapper.onSuccess(parserSkin)
        } else {
            AppLogger.COMMON.error(TAG, "downSkin,md5 check fail")
            wrapper.onFailure(Exception("downSkin,md5 check fail"))
        }
    }

    /**
     * Returns a copy, so later changes to the map do not show in it.
     */
    fun getSkinDownloadingList(): Set<SkinSummary> = mDownloadingMap.keys.toSet()

    /**
     * For example, an OS version of "V13.1" becomes "ColorOS13.1", and "13.1" also becomes
     * "ColorOS13.1". The replace call ignores case and replaces every "v" in the string.
     */
    private fun initSkinListReqHeader() {
        val osVersion = OsVersionProxy.getOsVersion("")
        if (osVersion.startsWith("V", true)) {
            mSkinListReqHeaderMap.put(OS_VERSION_KEY, osVersion.replace("V", OS, true))
        } else {
            mSkinListReqHeaderMap.put(OS_VERSION_KEY, OS + osVersion)
        }
        mSkinListReqHeaderMap.put(ANDROID_VERSION_KEY, ANDROID + DeviceInfoProxy.getAndroidVersion())
        mSkinListReqHeaderMap.put(MODEL_KEY, DeviceInfoProxy.getModel())
        mSkinListReqHeaderMap.put(INF_VERSION_KEY, INF_VERSION_VALUE)
        mSkinListReqHeaderMap.put(MODE_KEY, MODE_VALUE)
    }

    companion object {
        const val TAG: String = "SkinDownloader"
        /**
         * Built once in the companion init block with 30-second connect, read and write timeouts
         * and a request-printing interceptor.
         */
        private var mClient: OkHttpClient

        private const val ANDROID_VERSION_KEY = "androidVersion"
        private const val OS_VERSION_KEY = "colorOSVersion"
        private const val MODEL_KEY = "model"
        private const val INF_VERSION_KEY = "infVersion"
        private const val INF_VERSION_VALUE = "1"
        private const val MODE_KEY = "mode"
        private const val MODE_VALUE = "manual"
        private const val ANDROID = "Android"
        private const val OS = "ColorOS"
        private const val MEDIATYPE_JSON = "application/json; charset=utf-8"
        private const val MODEL_RELEASE = 1
        private const val MODEL_TEST = 2

        init {
            mClient = OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request: Request = chain.request()
                        printRequest(request)
                        return chain.proceed(request)
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        private fun printRequest(request: Request) {
            val url: HttpUrl = request.url
            val method: String = request.method
            val headers: Headers = request.headers
            val requestInfo = "Request\nurl=$url\nmethod=$method\nheaders=${headers}body="
            val buffer: Buffer = Buffer()
            val requestBody = request.body
            if (requestBody != null) {
                requestBody.writeTo(buffer)
                buffer.readString(Charset.forName("UTF-8"))
            }
        }
    }

    /**
     * This is an inner class so its callbacks can update the outer mDownloadingItems table.
     */
    private inner class IHttpTransferListenerWrapper(
        listener: IHttpTransferListener<Skin>?,
        skinSummary: SkinSummary
    ) : IHttpTransferListener<Skin> {
        /**
         * Only a weak reference is held. If the listener is collected, callbacks skip it, but
         * progress bookkeeping still runs.
         */
        private var mRef: WeakReference<IHttpTransferListener<Skin>?> =
            WeakReference<IHttpTransferListener<Skin>?>(listener)
        private var mSkinSummary: SkinSummary = skinSummary

        override fun onProgress(currentLength: Long, totalLength: Long) {
            val listener: IHttpTransferListener<Skin>? = this.mRef.get()
            listener?.onProgress(currentLength, totalLength)
            // The multiplication happens in Long before toInt, so large sizes do not overflow. For
            // example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            val progress = ((currentLength * 100) / totalLength).toInt()
            // mDownloadingItems is a plain HashMap guarded by locking on itself; readers using
            // getmDownloadingItems must lock the same object.
            synchronized(mDownloadingItems) { mDownloadingItems.put(this.mSkinSummary, progress) }
        }

        override fun onSuccess(response: Skin?) {
            val listener: IHttpTransferListener<Skin>? = this.mRef.get()
            listener?.onSuccess(response)
            synchronized(mDownloadingItems) { mDownloadingItems.remove(this.mSkinSummary) }
            // Only success sends the local completion broadcast; neither failure overload does.
            val intent = Intent("oplus.intent.action.DOWNLOAD_SKIN_COMPLETE")
            LocalBroadcastManager.getInstance(MyApplication.appContext).sendBroadcast(intent)
        }

        override fun onFailure(exception: Exception?) {
            val listener: IHttpTransferListener<Skin>? = this.mRef.get()
            listener?.onFailure(exception)
            synchronized(mDownloadingItems) { mDownloadingItems.remove(this.mSkinSummary) }
        }

        override fun onFailure(error: AssertionError?) {
            val listener: IHttpTransferListener<Skin>? = this.mRef.get()
            listener?.onFailure(error)
            synchronized(mDownloadingItems) { mDownloadingItems.remove(this.mSkinSummary) }
        }

        /**
         * Lets a new listener, for example a recreated screen, receive the remaining callbacks of
         * a running download.
         */
        fun updateReference(listener: IHttpTransferListener<Skin>?, skinSummary: SkinSummary) {
            this.mRef = WeakReference<IHttpTransferListener<Skin>?>(listener)
            this.mSkinSummary = skinSummary
        }
    }

    /**
     * Does nothing when the summary has no download in flight.
     */
    fun reattachDownloading(skinSummary: SkinSummary, listener: IHttpTransferListener<Skin>?) {
        this.mDownloadingMap[skinSummary]?.updateReference(listener, skinSummary)
    }

    /**
     * Holds skin ids in insertion order; the getter below returns this set itself, so callers can
     * change it.
     */
    private val mManualDownloadSet: MutableSet<String> = LinkedHashSet<String>()

    fun getManualDownloadSet(): MutableSet<String> = mManualDownloadSet

    /**
     * A concurrent map, because it is written from the calling thread and read and cleared from
     * OkHttp callback threads.
     */
    private val mDownloadingMap: ConcurrentHashMap<SkinSummary, IHttpTransferListenerWrapper> =
        ConcurrentHashMap()

    private val mDownloadingItems: HashMap<SkinSummary, Int> = HashMap<SkinSummary, Int>()

    /**
     * Returns the live map, not a copy.
     */
    fun getmDownloadingItems(): HashMap<SkinSummary, Int> = mDownloadingItems
}
