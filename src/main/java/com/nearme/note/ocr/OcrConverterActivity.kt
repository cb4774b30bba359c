/*
 * Runs as one pass through onCreate: the picture is decoded from the intent's data, then the scan
 * line starts and the OCR client is given the bitmap. A successful scan stops the line and hands
 * the result to the super-text view, whose data-completed callback reaches onTextRecognized. That
 * callback enables Insert or closes the screen. A missing picture, an OCR error or blank text all
 * end in close, which shows a toast and finishes with RESULT_CANCELED. Only insertText finishes
 * with RESULT_OK.
 */
package com.nearme.note.ocr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.coloros.ocrservice.OcrResult
import com.nearme.note.external.OcrScannerManager
import com.oplus.note.R
import com.oplus.note.logger.AppLogger
import com.oplus.supertext.adapter.SuperTextEventListener
import com.oplus.supertext.ostatic.OcrClient
import com.oplus.supertext.view.supertext.SuperTextViewWrapper

/**
 * Text from a picture: shows the picture given as the intent's data, scans it for text, lays the
 * recognized text over it, and hands the text back to the caller (the editor) as the OCR content
 * of the result ([OcrScannerManager.getOcrContent]).
 */
class OcrConverterActivity : AppCompatActivity() {

    private lateinit var scannerLine: ScannerLineView
    private lateinit var superText: SuperTextViewWrapper
    private lateinit var insertButton: Button
    /**
     * Null until onTextRecognized receives non-blank text; insertText does nothing while it is
     * null.
     */
    private var recognizedText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ocr_converter_activity)
        val picture = findViewById<ImageView>(R.id.ocr_picture)
        scannerLine = findViewById(R.id.ocr_scanner_line)
        superText = findViewById(R.id.ocr_super_text)
        insertButton = findViewById(R.id.ocr_insert)
        val listener = View.OnClickListener { handleViewClick(this, it) }
        insertButton.setOnClickListener(listener)
        findViewById<View>(R.id.ocr_close).setOnClickListener(listener)
        // Insert stays disabled until onTextRecognized has stored text.
        insertButton.isEnabled = false

        // Null here means no uri, a stream that could not be opened, or data that could not be
        // decoded; the screen then closes before any scan starts.
        val bitmap = loadBitmap(intent.data)
        if (bitmap == null) {
            close(R.string.ocr_picture_unreadable)
            return
        }
        picture.setImageBitmap(bitmap)
        superText.setSuperTextEventListener(object : SuperTextEventListener() {
            override fun onDataCompletedCallback(result: String?) = onTextRecognized(result)
        })
        scannerLine.startScan()
        OcrClient(applicationContext).startOcr(bitmap, object : OcrClient.ResultCallback() {
            override fun onResultCallback(proxy: OcrResult) {
                // The OCR result can arrive after the screen was closed; once finishing, the views
                // are left alone.
                if (isFinishing) return
                scannerLine.stopScan()
                superText.setIsSingleOcrResult(proxy)
            }

            override fun onErrorCallback(code: Int) {
                AppLogger.BASIC.d(TAG, "ocr error $code")
                if (isFinishing) return
                scannerLine.stopScan()
                close(R.string.ocr_unavailable)
            }
        })
    }

    private fun loadBitmap(uri: Uri?): Bitmap? {
        uri ?: return null
        return try {
            // openInputStream may return null and decodeStream returns null on undecodable data,
            // so both give null; use closes the stream either way.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            AppLogger.BASIC.d(TAG, "open picture failed: ${e.message}")
            null
        }
    }

    private fun onTextRecognized(text: String?) {
        // Null or whitespace-only text closes the screen instead of offering an empty insert.
        if (text.isNullOrBlank()) {
            close(R.string.ocr_no_text)
            return
        }
        recognizedText = text
        insertButton.isEnabled = true
    }

    private fun close(messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun insertText() {
        val text = recognizedText ?: return
        setResult(Activity.RESULT_OK, Intent().also { OcrScannerManager.putOcrContent(it, text) })
        finish()
    }

    companion object {
        private const val TAG = "OcrConverterActivity"

        @JvmStatic
        fun createIntent(context: Context, picture: Uri): Intent =
            Intent(context, OcrConverterActivity::class.java).setData(picture).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        @JvmStatic
        fun handleViewClick(activity: OcrConverterActivity, view: View) {
            // Other view ids are ignored; the close button finishes without setting a result, so
            // the caller gets the default RESULT_CANCELED.
            when (view.id) {
                R.id.ocr_insert -> activity.insertText()
                R.id.ocr_close -> activity.finish()
            }
        }
    }
}
