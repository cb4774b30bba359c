/*
 * Wraps the shape-recognition engine. It creates the engine from an authorization file path, opens
 * an editor set up for shape results, feeds stroke points to it synchronously and classifies the
 * JSON it returns. Calls must come in order: setShapeRecognizeParam(true) builds the engine and
 * then the editor, recognize needs that editor and returns null without it, and close tears both
 * down. The context is held only weakly, so once it is collected or close has run, setup does
 * nothing.
 */
package com.valberen.vfxsdk.doodleengine.galnolia.utils

import android.content.Context
import android.text.TextUtils
import com.valberen.vfxsdk.logger.AppLogger
import com.galnolia.HTREngines.shape.sdk.Engine
import com.galnolia.HTREngines.shape.sdk.Params
import com.galnolia.HTREngines.shape.sdk.RecognizePoint
import com.galnolia.HTREngines.shape.sdk.editor.Editor
import com.galnolia.authlib.bean.VerifyData
import com.galnolia.penengine.sdk.operate.touch.TouchPoint
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference

class ShapeRecognizeUtil(context: Context?) {
    private var recognizeEngine: Engine? = null
    private var editor: Editor? = null
    private var contextRef: WeakReference<Context>? = null
    private var level = 0
    private var fileDir: String? = null

    companion object {
        private const val TAG = "ShapeRecognizeUtil"

        private const val shapeRecognizeDir = "shapeRecognizeAuthorize"
    }

    init {
        if (context != null) {
            contextRef = WeakReference<Context>(context)
        }
    }

    /**
     * Creates and starts the engine only once; later calls just log the elapsed time. If the
     * context has been collected, it returns before logging.
     */
    private fun createRecognizeEngine(path: String) {
        val createRecognizeEngineTime = System.currentTimeMillis()
        val context: Context = contextRef?.get() ?: return
        AppLogger.PAINT.d(TAG, " createRecognizeEngine start")
        if (null == recognizeEngine) {
            recognizeEngine = Engine.createInstance(context, path)
            recognizeEngine?.setLogDir(fileDir)
            recognizeEngine?.setDebugLevel(level)
            recognizeEngine?.setInitializeCallback(CreateRecognizeEngineCallback())
            recognizeEngine?.start()
        }
        AppLogger.PAINT.d(TAG, " createRecognizeEngine end. cost time:" + (System.currentTimeMillis() - createRecognizeEngineTime))
    }

    private fun createEditor() {
        val engine = recognizeEngine
        // An editor is made only from an engine that reports itself valid; otherwise none exists
        // and recognize returns null.
        if (engine == null || !engine.isValidate) {
            return
        }
        val createEditorTime = System.currentTimeMillis()
        AppLogger.PAINT.d(TAG, " createEditor start")
        if (null == editor) {
            val params = Params.createInstance()
            // The same params object is filled in after this call and then passed to open, so the
            // settings below are the ones the editor opens with.
            editor = recognizeEngine!!.createEditor(params)
            if (null == editor) {
                return
            }
            params.setMode(2)
            params.setDataDir("shape")
            params.setConfigName("shape.conf")
            params.setResultCalculate(false)

            //配置结果以及是否显示绝对坐标
            params.setResultCoordinate(true)

            //设置分段相关参数
            params.setWordSplitTimeLot(500)

            params.setResultAssociational(true)

            //参数 需要 指定识别范围内 识别出的并列候选结果时 置为true
            params.setResultCandidate(true)

            //识别绘制元素分段坐标
            params.setResultPartitionCoordinate(true)

            params.setResultSpanProcessed(true)
            editor?.setRecognizeEngineListener(CreateEditorListener(createEditorTime))
            editor?.open(params)
        }
    }

    /**
     * Releases the editor before the engine. Because the context reference is dropped, this
     * instance cannot rebuild them afterwards.
     */
    fun close() {
        editor?.close()
        editor = null
        recognizeEngine?.release()
        recognizeEngine = null
        contextRef?.clear()
        contextRef = null
    }

    private fun recognize(points: Array<TouchPoint>?): String? {
        var result: String? = null
        if (editor == null || null == points || points.isEmpty()) {
            return result
        }
        val size = points.size
        val pointList: MutableList<RecognizePoint> = ArrayList()
        for (i in 0 until size) {
            val point = RecognizePoint()
            if (i == 0) {
                point.down(
                    points[i].x, points[i].y, points[i].time
                )
            } else if (i == size - 1) {
                point.up(
                    points[i].x, points[i].y, points[i].time
                )
            } else {
                point.move(
                    points[i].x, points[i].y, points[i].time
                )
            }
            pointList.add(point)
        }
        return editor!!.syncRecognize(pointList)
    }

    /**
     * Turns parallel arrays into one stroke: index 0 becomes down, the last index up, and the rest
     * move, so three points give down, move, up. x sets the length, so y and time must be at least
     * as long. A single point yields only a down event, an empty x sends an empty list, and times
     * are truncated to longs.
     */
    fun recognize(x: DoubleArray?, y: DoubleArray?, time: DoubleArray?): String? {
        var result: String? = null
        if (x == null || y == null || time == null) {
            return result
        }

        if (editor == null) {
            return result
        }
        val pointList: MutableList<RecognizePoint> = ArrayList()
        for (i in x.indices) {
            val point = RecognizePoint()
            if (i == 0) {
                point.down(
                    x[i].toFloat(), y[i].toFloat(), time[i].toLong()
                )
            } else if (i == x.size - 1) {
                point.up(
                    x[i].toFloat(), y[i].toFloat(), time[i].toLong()
                )
            } else {
                point.move(
                    x[i].toFloat(), y[i].toFloat(), time[i].toLong()
                )
            }
            pointList.add(point)
        }
        if (null != editor) {
            result = editor?.syncRecognize(pointList)
            AppLogger.PAINT.d(TAG, "syncRecognize shape s: $result")
        }
        return result
    }

    /**
     * Only true does anything; false neither builds nor closes the engine. The path is <external
     * cache>/shapeRecognizeAuthorize/authorize.txt, and its directory is created before the engine
     * receives it.
     */
    fun setShapeRecognizeParam(enable: Boolean) {
        if (enable) {
            val context = contextRef?.get() ?: return

            val filePath: String = context.externalCacheDir?.absolutePath + File.separator + shapeRecognizeDir
            val f = File(filePath)
            f.mkdirs()
            val authorizePath = File(f, "authorize.txt").absolutePath

            val verifyData = VerifyData()
            verifyData.setAppid(Constant.appId)
            verifyData.setPublicKey(Constant.publicKey)
            verifyData.setOfflineStr(Constant.offlineStr)
            createRecognizeEngine(authorizePath)
            createEditor()
        }
    }

    // 是否是形状：label 第一个值大于 0 即为形状，心形（21）除外
    fun isShape(result: String?): Boolean {
        if (TextUtils.isEmpty(result)) {
            return false
        }
        try {
            val jsonObject = JSONObject(result)
            val label = jsonObject.optString("label")
            if (TextUtils.isEmpty(label)) {
                return false
            }
            // Splits the label on commas and drops trailing empty entries, so "3,5," gives
            // ["3","5"] and shapeType 3, which returns true, while "0,4" returns false. A first
            // value that is not a number, such as the empty one in ",3", throws. The exception is
            // caught below and yields false, as malformed JSON does.
            val split: Array<String?> = Regex(",").split(label, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (split.isEmpty()) {
                return false
            }
            val shapeType = split[0]?.toInt() ?: 0
            if (shapeType == 21) {
                AppLogger.PAINT.d(TAG, "is Heart-shaped, will be blocked")
                return false
            }
            if (shapeType > 0) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }
}
