/*
 * Receives the outcome of one OCR run started by SuperTextActivity and reports it back to that
 * activity. Both callbacks first set the shared finished flag and cancel and clear the activity's
 * ocrJob. On success, the result and the image view's matrix go to the text view. On error, a
 * toast is shown and the animated finishOcr exit runs.
 */
package com.oplus.note.ai_extract.ui.SuperTextPaint

import android.util.Log
import android.widget.Toast
import com.oplus.note.baseres.R
import com.oplus.note.logger.LoggerTags
import com.coloros.ocrservice.OcrResult
import com.oplus.supertext.ostatic.OcrClient
import kotlin.jvm.internal.Ref

class OcrResultCallback(
    private val finished: Ref.BooleanRef,
    private val activity: SuperTextActivity
) : OcrClient.ResultCallback() {

    override fun onResultCallback(proxy: OcrResult) {
        finished.element = true
        activity.ocrJob?.cancel()
        activity.ocrJob = null
        LoggerTags.appDefault.log(Log.DEBUG, "SuperTextActivity", "not internet ocr finish!")
        
        // 获取OCR结果并设置文本内容
        val scaleImageView = activity.getScaleImageView()
        // On the MATRIX path this is the scale matrix that startBitmapProcessing put on the image
        // view. With FIT_CENTER it is the matrix the ImageView computed itself.
        val originalMatrix = scaleImageView.imageMatrix
        val superText = activity.getSuperTextViewWrapper()
        superText.setIsScreenScroll(false)
        superText.setIsSingleOcrResult(proxy)
        superText.setTextMatrix(originalMatrix)
    }

    override fun onErrorCallback(code: Int) {
        finished.element = true
        activity.ocrJob?.cancel()
        activity.ocrJob = null
        LoggerTags.appDefault.log(Log.DEBUG, "SuperTextActivity", "not internet ocr failure: $code")
        Toast.makeText(activity, activity.resources.getString(R.string.ai_no_text_recognized), Toast.LENGTH_SHORT).show()
        activity.finishOcr()
    }
}
