/*
 * Runs one process-wide handwriting recognition engine and its recognition models behind a lazily
 * created singleton. init starts two HandlerThreads and then initEngine, which clears the ready
 * flag and runs initEngineTask on an IO coroutine. EngineAuthCallback later stores the engine,
 * sets the flag and drains editor requests queued in the meantime. Most model operations are
 * posted to recognizeHandler, so they run one at a time in call order; writing-state changes go
 * through a second thread. release ends both threads before releasing the models and the engine.
 */
package com.valberen.vfxsdk.doodleengine.galnolia

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.valberen.vfxsdk.doodleengine.galnolia.mode.GestureRecognizeModel
import com.valberen.vfxsdk.doodleengine.galnolia.mode.MixtureConfig
import com.valberen.vfxsdk.doodleengine.galnolia.mode.MixtureRecognizeModel
import com.valberen.vfxsdk.doodleengine.galnolia.mode.SyncRecognizeModel
import com.valberen.vfxsdk.doodleengine.galnolia.mode.TextRecognizeModel
import com.valberen.vfxsdk.doodleengine.galnolia.utils.Constant
import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.HTREngine.sdk.Engine
import com.galnolia.HTREngine.sdk.Params
import com.galnolia.HTREngine.sdk.RecognizePath
import com.galnolia.HTREngine.sdk.editor.Editor
import com.galnolia.authlib.bean.VerifyData
import com.galnolia.penengine.sdk.data.CurveDataArray
import com.galnolia.penengine.sdk.data.RecoDatasInfoArray
import com.galnolia.penengine.sdk.operate.edit.RecoGroupData
import com.galnolia.penengine.sdk.operate.touch.PenType
import java.io.File
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecognizeManager private constructor(){

    /**
     * Holds at most 10 editor requests made before the engine is ready; offer() does not block, so
     * when the queue is full it returns false and the request is not stored.
     */
    private val blockingQueue = LinkedBlockingQueue<CreateEditBean>(10)

    /**
     * Runs on its own thread and only setWritingForMixture posts here, so writing-state changes do
     * not wait behind tasks queued on recognizeHandler.
     */
    private var recognizePauseHandler: Handler? = null
    /**
     * Single looper thread: posted model calls run in the order posted, and it also receives the
     * delayed DO_RECOGNIZE messages, each carrying the tag to recognize.
     */
    private var recognizeHandler: Handler? = null
    /**
     * Reset to false at the start of initEngine and set to true by EngineAuthCallback.onSuccess;
     * together with engine it decides whether createEditor runs now or queues.
     */
    var isSuccessInitEngine = false
    /**
     * While null, addDataUpdateTask returns early and bind, save and unbind report success
     * straight away; release sets it back to null.
     */
    var engine: Engine? = null

    /**
     * Every model is reached through ?., so while one is null its operations do nothing or return
     * null, an empty string or false.
     */
    var gestureRecognizeModel: GestureRecognizeModel? = null
    var mixtureRecognizeModel: MixtureRecognizeModel? = null
    var syncRecognizeModel: SyncRecognizeModel? = null
    var textRecognizeModel: TextRecognizeModel? = null

    val mixtureConfig = MixtureConfig()

    companion object {
        private const val TAG = "RecognizeManager"
        private const val DO_RECOGNIZE = 1000
        const val recognizeDir = "recognizeAuthorize"

        // Volatile, so the unsynchronized first read in getInstance sees a fully constructed
        // instance published by another thread.
        @Volatile
        private var instance: RecognizeManager? = null

        // Double-checked locking: the second null check inside synchronized stops two threads that
        // both saw null from creating two managers.
        fun getInstance(): RecognizeManager =
            instance ?: synchronized(this) {
                instance ?: RecognizeManager().also { instance = it }
            }
    }

    /**
     * Runs on whichever thread calls it, in the shown code the one delivering onSuccess; each
     * queued request is polled and handed to the private createEditor, so the queue is empty
     * afterwards.
     */
    fun checkCreateEditorQueue() {
        AppLogger.PAINT.d(TAG, "checkCreateEditorQueue")
        while (blockingQueue.peek() != null) {
            createEditor(blockingQueue.poll())
        }
    }

    internal data class CreateEditBean(
        val params: Params,
        val callback: CreateEditorCallback
    )

    private fun doRecoErrorCode(recoDataInfos: MutableList<RecoGroupData>?) {
        if (!recoDataInfos.isNullOrEmpty()) {
            ArrayList<RecoGroupData>().apply {
                for (item in recoDataInfos) {
                    if (item.mathErrorCode != 0) { // 識別错误结果
                        add(item)
                    }
                }
            }
        }
    }

    /**
     * Pen types passed to createCurveData and createRecoData; a new array is built on each call.
     */
    private fun getSupportCurveType(): IntArray = intArrayOf(
        PenType.PEN_FOUNTAIN.value,
        PenType.PEN_CALLIGRAPHIC.value,
        PenType.PEN_INK.value,
        PenType.PEN_PENCIL.value,
        PenType.PEN_BALLPOINT.value
    )

    /**
     * Example for one tag: an update with isFinish=true schedules DO_RECOGNIZE 10 ms later. If
     * another non-null update for the same tag object arrives within those 10 ms, the pending
     * message is removed and the new data is posted. A fresh recognize is then scheduled if that
     * call finishes too, so recognition runs once after the last update.
     */
    fun addDataUpdateTask(state: Int, curveDataArray: CurveDataArray?, tag: Any, isFinish: Boolean) {
        AppLogger.PAINT.d(TAG, "addDataUpdateTask state $state isFinish $isFinish thread=${Thread.currentThread().name}")
        if (engine == null) {
            AppLogger.PAINT.d(TAG, "engine is null")
            return
        }

        curveDataArray?.apply {
            // createCurveData runs on the caller's thread, before the posted task passes the array
            // to the model.
            createCurveData(getSupportCurveType())
            // Cancels only a DO_RECOGNIZE still waiting for this tag object; messages for other
            // tags stay.
            recognizeHandler?.removeMessages(DO_RECOGNIZE, tag)
            recognizeHandler?.post {
                mixtureRecognizeModel?.addDataUpdateTask(
                    state,
                    curveDataArray,
                    tag
                )
            }
        }

        if (isFinish) {
            val msg = recognizeHandler?.obtainMessage()
            msg?.let {
                it.what = DO_RECOGNIZE
                it.obj = tag
                // Both tasks run on the same looper, so the 10 ms delay places recognition after
                // the update task posted just above.
                recognizeHandler?.sendMessageDelayed(it, 10)
            }
        }
    }

    fun addMixtrueCallback(
        tag: Any,
        mixtureCallback: MixtureCallback
    ) {
        // Returns without posting when the model is null at call time; the posted task still uses
        // ?. when it runs.
        mixtureRecognizeModel ?: return
        AppLogger.PAINT.d(TAG, "setMixtureCallback")
        recognizeHandler?.post {
            mixtureRecognizeModel?.addMixtrueCallback(tag, mixtureCallback)
        }
    }

    fun addMixtureTask(
        recoDatasInfoArray: RecoDatasInfoArray?,
        type: Int,
        tag: Any
    ) {
        AppLogger.PAINT.d(TAG, "addMixtureTask tag $tag")
        if (recoDatasInfoArray == null) {
            AppLogger.PAINT.e(TAG, "addMixtureTask recoDatasInfoList is null")
            return
        }
        // The handle is created on the caller's thread, and 0 means nothing was created, so the
        // posted task stops there. Otherwise MixtureRecognizeCallback destroys the handle through
        // the same array once onAddMixtureFinish is called.
        val lDataPtr = recoDatasInfoArray.createRecoData(getSupportCurveType())
        recognizeHandler?.post {
            AppLogger.PAINT.d(TAG, "addMixtureTask_ lDataPtr $lDataPtr")
            if (lDataPtr == 0L) return@post
            mixtureRecognizeModel?.addMixtureTask(
                lDataPtr,
                type, tag,
                MixtureRecognizeCallback(recoDatasInfoArray)
            )
        }
    }

    /**
     * Keeps the array that created a handle, so the handle is destroyed by that array when
     * onAddMixtureFinish is called.
     */
    inner class MixtureRecognizeCallback(private val infoArray: RecoDatasInfoArray): IMixtureRecognizeCallback {
        override fun onAddMixtureFinish(lDataPtr: Long) {
            AppLogger.PAINT.d(TAG, "onAddMixtureFinish addMixtureTask_ lDataPtr $lDataPtr")
            infoArray.destroyRecoData(lDataPtr)
        }
    }

    fun bindEditor(tag: Any?, filePath: String, listener: BindListener?) {
        AppLogger.PAINT.d(TAG, "bindEditor filePath : $filePath tag $tag")
        if (engine == null) {
            AppLogger.PAINT.d(TAG, "bindEditor : engine is null")
            // Without an engine, binding is reported as done with an empty bind JSON on the
            // caller's thread; nothing is reported if tag or listener is null.
            if (tag != null && listener != null) {
                listener.onBindSuccess(tag, "")
            }
            return
        }
        recognizeHandler?.post {
            mixtureRecognizeModel?.bindEditor(tag, filePath, listener)
        }
    }

    fun cleanEditor(obj: Any) {
        recognizeHandler?.post {
            mixtureRecognizeModel?.cleanEditor(obj)
        }
    }

    fun createEditor(
        params: Params,
        createEditorCallback: CreateEditorCallback
    ){
        AppLogger.PAINT.d(TAG, "createEditor engine = ${engine?.isValidate()}, isSuccessInitEngine = $isSuccessInitEngine")
        // Ready: the editor is created synchronously on the caller's thread, and onCreated is
        // called only if createEditor returns non-null. Not ready: the request waits in
        // blockingQueue until checkCreateEditorQueue.
        if (engine != null && isSuccessInitEngine) {
            engine?.createEditor(params)?.let { createEditorCallback.onCreated(it) }
        } else {
            blockingQueue.offer(CreateEditBean(params, createEditorCallback))
        }
    }

    fun createExportAuthorize(context: Context, block: (Boolean) -> Unit) {
        AppLogger.PAINT.d(TAG, "createExportAuthorize ${Thread.currentThread().name}")
        // Uses the same directory and authorize.txt path as initEngine; block is handed to
        // exportAuthorizeTask, which runs on a new IO coroutine.
        val fileDir = File(
            "${context.externalCacheDir?.absolutePath}${File.separator}${RecognizeManager.recognizeDir}"
        )
        fileDir.mkdirs()
        val path: String = File(fileDir, "authorize.txt").absolutePath
        val verifyData = createVerifyData(fileDir, path)
        CoroutineScope(Dispatchers.IO).launch {
            exportAuthorizeTask(fileDir, context, verifyData, block)
        }
    }

    /**
     * Fills VerifyData from Constant values and sets savePath to the verify path given, which both
     * callers pass as the authorize.txt file.
     */
    fun createVerifyData(fileDir:File, verify:String): VerifyData {
        val verifyData = VerifyData()
        verifyData.appid = Constant.appId
        verifyData.publicKey = Constant.publicKey
        verifyData.offlineStr = Constant.offlineStr
        verifyData.savePath = verify
        return verifyData
    }

    fun enableBeautify(enable: Boolean) {
        AppLogger.PAINT.d(TAG, "enableBeautify: $enable")
        recognizeHandler?.post {
            mixtureRecognizeModel?.enableBeautify(enable)
        }
    }

    fun enableCalculate(enable: Boolean) {
        AppLogger.PAINT.d(TAG, "enableCalculate: $enable")
        recognizeHandler?.post {
            mixtureRecognizeModel?.enableCalculate(enable)
        }
    }

    fun getGesture(x: DoubleArray?, y: DoubleArray?, z: DoubleArray?): String {
        AppLogger.PAINT.d(TAG, "getGesture")
        // Returns an empty string when the model or any axis array is null; otherwise !! throws
        // NullPointerException if the model returns null.
        return if (gestureRecognizeModel == null || x == null || y == null || z == null) "" else gestureRecognizeModel?.getGesture(
            x,
            y,
            z
        )!!
    }

    /**
     * Until init runs, both handler fields are null, so every post through them is skipped; here
     * they are created before initEngine starts.
     */
    fun init(
        context: Context? = null,
        callback: () -> Unit,
    ) {
        // hashCode() in the thread names tells this manager's threads apart.
        val recTh = HandlerThread("Rec_Th_${hashCode()}")
        recTh.start()
        recognizeHandler = object : Handler(recTh.looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    DO_RECOGNIZE -> {
                        // msg.obj is the tag set in addDataUpdateTask.
                        mixtureRecognizeModel?.doRecognize(msg.obj)
                    }
                }
            }
        }
        val pauseWriteTh = HandlerThread("Rec_Pause_Th_${hashCode()}")
        pauseWriteTh.start()
        recognizePauseHandler = Handler(pauseWriteTh.looper)

        initEngine(context, callback)
    }

    fun initEngine(
        context: Context?,
        callback: () -> Unit,
    ) {
        AppLogger.PAINT.d(TAG, "initEngine ${Thread.currentThread().name}")
        // A null context returns before the flag is reset, so neither authentication nor the
        // callback runs.
        if (context == null) {
            AppLogger.PAINT.e(TAG, "initEngine: error, context is null ")
            return
        }
        // Cleared first, so createEditor calls made while authentication is in progress are queued
        // rather than run.
        isSuccessInitEngine = false

        val fileDir: File = File(
            "${context.externalCacheDir?.absolutePath}${File.separator}$recognizeDir"
        )
        fileDir.mkdirs()
        val authFilePath: String = File(fileDir, "authorize.txt").absolutePath
        val obj = createVerifyData(fileDir, authFilePath)

        // Passes this manager, the callback and the file path to initEngineTask on an IO
        // coroutine; initEngine returns before authentication finishes.
        CoroutineScope(Dispatchers.IO).launch {
            initEngineTask(fileDir, context, obj, this@RecognizeManager, callback, authFilePath)
        }
    }

    fun isUnbindByTag(tag: Any): Boolean {
        AppLogger.PAINT.d(TAG, "isUnbindByTag tag = $tag")
        // Read on the caller's thread, not posted, so bind or unbind calls still waiting on
        // recognizeHandler are not reflected.
        return mixtureRecognizeModel?.isUnbindByTag(tag) ?: false
    }

    /**
     * 加载同步部分
     */
    fun loadSyncPartContent(path: String?): String? {
        syncRecognizeModel ?: return null
        // A null path skips binding, but the current sync content is still returned.
        path?.let { syncRecognizeModel?.syncRecognizeBindEditor(it) }
        return syncRecognizeModel?.syncPartContentForMixture()
    }

    fun release() {
        AppLogger.PAINT.d(TAG, "release")
        // quitSafely lets already-due messages finish, and each thread is joined so that work has
        // ended. Handlers are nulled first so later calls become no-ops before the models are released.
        recognizePauseHandler?.looper?.quitSafely()
        recognizePauseHandler?.looper?.thread?.join()
        recognizePauseHandler = null

        recognizeHandler?.looper?.quitSafely()
        recognizeHandler?.looper?.thread?.join()
        recognizeHandler = null

        // Both threads have ended by this point, so no posted task can run against a model being
        // released.
        syncRecognizeModel?.release()
        syncRecognizeModel = null

        textRecognizeModel?.release()
        textRecognizeModel = null

        gestureRecognizeModel?.release()
        gestureRecognizeModel = null

        mixtureRecognizeModel?.release()
        mixtureRecognizeModel = null

        // The engine is torn down last, after the models. With engine null, later bind, save and
        // unbind calls take their immediate-success paths and createEditor queues again.
        engine?.setInitializeCallback(null)
        engine?.stopEngine()
        engine?.release()
        engine = null
    }

    fun saveEditor(tag: Any, filePath: String, listener: BindListener?) {
        AppLogger.PAINT.d(TAG, "saveEditor : $tag filePath $filePath")
        if (engine == null) {
            AppLogger.PAINT.d(TAG, "saveEditor : engine is null")
            // Without an engine the save is reported as done at once on the caller's thread.
            listener?.onSaveSuccess(tag)
            return
        }
        recognizeHandler?.post {
            mixtureRecognizeModel?.saveEditor(tag, filePath, listener)
        }
    }

    fun setWritingForMixture(tag: Any?, isWriting: Boolean) {
        AppLogger.PAINT.d(TAG, "setWritingForMixture isWriting: $isWriting")
        // Does nothing before init, after release, or while the mixture model is null.
        if (recognizePauseHandler == null || mixtureRecognizeModel == null) {
            return
        }
        recognizePauseHandler?.post {
            mixtureRecognizeModel?.setWritingForMixture(tag, isWriting)
        }
    }

    fun textForRecognize(list: List<RecognizePath>?): String? {
        AppLogger.PAINT.d(TAG, "textForRecognize start")
        // Runs synchronously on the caller's thread, unlike the posted mixture operations.
        return textRecognizeModel?.textForRecognize(list)
    }

    fun unbindEditor(tag: Any, filePath: String, listener: BindListener?) {
        AppLogger.PAINT.d(TAG, "unbindEditor filePath: $filePath tag: $tag")
        if (engine == null) {
            AppLogger.PAINT.d(TAG, "unbindEditor: engine is null")
            // Without an engine the unbind is reported as done at once on the caller's thread.
            listener?.onUnbindSuccess(tag)
            return
        }
        recognizeHandler?.post {
            mixtureRecognizeModel?.unbindEditor(tag, filePath, listener)
        }
    }

    fun updateConfig() {
        AppLogger.PAINT.d(TAG, "updateConfig")
        // One posted task updates the mixture model and then the sync model, after any work posted
        // earlier.
        recognizeHandler?.post {
            mixtureRecognizeModel?.updateConfig()
            syncRecognizeModel?.updateConfig()
        }
    }

    private fun createEditor(createEditorBean: CreateEditBean?) {
        AppLogger.PAINT.d(TAG, "createEditor: $createEditorBean")
        // A null bean, as from poll() on an empty queue, is ignored; if engine is null the polled
        // request is gone and onCreated is never called.
        createEditorBean ?: return
        val createEditorCallback = createEditorBean.callback
        engine?.createEditor(createEditorBean.params)?.let { createEditorCallback.onCreated(it) }
    }

    /**
     * In the shown paths onCreated is called only with a non-null editor, because both callers
     * filter the result with ?.let.
     */
    interface CreateEditorCallback {
        fun onCreated(editor: Editor?)
    }

    /**
     * Called directly on the caller's thread when engine is null; otherwise the listener is handed
     * to the mixture model on recognizeHandler.
     */
    interface BindListener{
        fun onBindSuccess(tag: Any, bindJson: String)

        fun onUnbindSuccess(tag: Any)

        fun onSaveSuccess(tag: Any)
    }

    interface MixtureCallback {

        fun onUpdateFinished(result: String, tag: Any)
    }

}
