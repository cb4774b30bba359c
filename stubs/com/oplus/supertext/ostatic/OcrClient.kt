// Stand-in for the super-text SDK's OCR client (outside code): it hands a picture to the system's on-device
// OCR engine. No OCR engine is here, so every request answers ERROR_UNAVAILABLE, on the main thread.
package com.oplus.supertext.ostatic

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.coloros.ocrservice.OcrResult

class OcrClient(context: Context) {

    abstract class ResultCallback {
        abstract fun onResultCallback(proxy: OcrResult)
        abstract fun onErrorCallback(code: Int)
    }

    fun startOcr(bitmap: Bitmap, callback: ResultCallback) {
        Handler(Looper.getMainLooper()).post { callback.onErrorCallback(ERROR_UNAVAILABLE) }
    }

    companion object {
        const val ERROR_UNAVAILABLE = -1
    }
}
