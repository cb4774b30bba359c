/*
 * Runs the screen that sends a picture to the handwriting client and shows the result. onCreate
 * takes the bitmap from the binder in its extras and shows it. startEnhance writes it as PNG into
 * enhance_pic in the cache directory and starts the client's task with file Uris for input and
 * output. onEnhanceResult decodes the output file and passes it to handleHandwritingResult in a
 * new coroutine. Saving goes through saveEnhancedBitmap, which writes the PNG, sets RESULT_OK with
 * the path and finishes; cancelling or a failure finishes without setting a result.
 */
package com.oplus.note.ai_extract.enhance_pic

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.oplus.aiunit.handwritten.client.AIHandwrittenClient
import com.oplus.anim.EffectiveAnimationView
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.ui.SuperTextPaint.BitmapBinder
import com.oplus.note.logger.AppLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Enhances a handwritten picture handed in by the caller (a [BitmapBinder] in the start intent): the picture is
 * written to a file and given to the AI unit app, whose enhanced copy is shown, saved and handed back as the
 * activity's result (the saved file's path). Where the AI unit app can't enhance, the screen says so and closes.
 */
class EnhancePicActivity : AppCompatActivity() {

    private lateinit var enhanceImageView: ImageView
    var loadingMaskView: View? = null
    var loadingAnimationView: EffectiveAnimationView? = null
    var requestId: String? = null
    val handwrittenClient by lazy { AIHandwrittenClient(this, packageName) }

    /** The size the enhanced picture is shown at: the view's, the cached one, or the source picture's. */
    var useImageViewSize = false
    /**
     * Sizes above 0 here win over targetWidth and targetHeight in scaleBitmap; targetWidth and
     * targetHeight are set in onCreate to the source bitmap's size.
     */
    var cachedWidth = 0
    var cachedHeight = 0
    var targetWidth = 0
    var targetHeight = 0

    var requestStartTime = 0L
    var responseTime = 0L
    var processedTime = 0L
    var animationStartTime = 0L

    /**
     * The output file of the running task, which onEnhanceResult decodes to get the enhanced
     * picture.
     */
    private var outputFile: File? = null

    fun imageView(): ImageView = enhanceImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enhance_pic)
        enhanceImageView = findViewById(R.id.enhance_image)
        loadingMaskView = findViewById(R.id.loading_mask)
        loadingAnimationView = findViewById(R.id.loading_animation)
        findViewById<View>(R.id.cancel_enhance).setOnClickListener { cancelEnhance() }
        // A missing extra, or a binder of another type, gives null and ends the screen with a
        // toast.
        val bitmap = (intent.extras?.getBinder(EXTRA_BITMAP) as? BitmapBinder)?.bitmap
        if (bitmap == null) {
            Toast.makeText(this, R.string.ocr_picture_unreadable, Toast.LENGTH_SHORT).show()
            exit()
            return
        }
        targetWidth = bitmap.width
        targetHeight = bitmap.height
        enhanceImageView.setImageBitmap(bitmap)
        startEnhance(bitmap)
    }

    private fun startEnhance(source: Bitmap) {
        loadingMaskView?.visibility = View.VISIBLE
        loadingAnimationView?.playAnimation()
        lifecycleScope.launch {
            // The file names are fixed, so each run overwrites the previous run's input and
            // output.
            val dir = File(cacheDir, "enhance_pic").apply { mkdirs() }
            val input = File(dir, "input.png")
            val output = File(dir, "output.png").also { outputFile = it }
            // Only encoding and writing run on the IO dispatcher. The rest of the coroutine,
            // starting the task included, runs on the lifecycle scope's main thread.
            withContext(Dispatchers.IO) { input.outputStream().use { source.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            val uriInput = Uri.fromFile(input)
            val uriOutput = Uri.fromFile(output)
            // revoked again once the result is shown (handleHandwritingResult)
            runCatching {
                // A failed grant is swallowed and the task still starts. The write grant on the
                // output lets the other app put the enhanced picture there.
                grantUriPermission(AI_UNIT_PACKAGE, uriInput, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                grantUriPermission(AI_UNIT_PACKAGE, uriOutput,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            requestStartTime = System.currentTimeMillis()
            // The id is kept so cancelEnhance can cancel the task. It becomes null again once the
            // result arrives or after a cancel.
            requestId = handwrittenClient.startTask(uriInput, uriOutput) { code -> onEnhanceResult(code, uriInput, uriOutput) }
        }
    }

    private fun onEnhanceResult(code: Int, uriInput: Uri, uriOutput: Uri) {
        requestId = null
        responseTime = System.currentTimeMillis()
        loadingMaskView?.visibility = View.INVISIBLE
        loadingAnimationView?.cancelAnimation()
        // Only a success code leads to decoding. A failure code, a missing output file or an
        // undecodable file all give null and end the screen with a toast.
        val enhanced = outputFile?.takeIf { code == AIHandwrittenClient.SUCCESS }?.let { BitmapFactory.decodeFile(it.path) }
        if (enhanced == null) {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "doEnhanceByHandwriting: failed, code=$code")
            Toast.makeText(this, R.string.enhance_pic_unavailable, Toast.LENGTH_SHORT).show()
            exit()
            return
        }
        // Showing and saving run in a new coroutine of the lifecycle scope, so they stop if the
        // activity is destroyed.
        lifecycleScope.launch { handleHandwritingResult(this@EnhancePicActivity, enhanced, uriInput, uriOutput) }
    }

    private fun cancelEnhance() {
        loadingMaskView?.visibility = View.INVISIBLE
        loadingAnimationView?.cancelAnimation()
        // With no task running, only the screen closes. A failed cancel is logged, and the screen
        // still closes.
        requestId?.let { id ->
            runCatching { handwrittenClient.cancelTask(id) }
                .onFailure { AppLogger.DEFAULT.logError(TAG, "cancelEnhance: cancel failed", it) }
            requestId = null
        }
        exit()
    }

    fun scaleBitmap(bitmap: Bitmap): Bitmap {
        // A cached size of 0 falls back to the source's: with cachedWidth 0 and an 800×600 source,
        // the picture is scaled to 800×600.
        val width = if (cachedWidth > 0) cachedWidth else targetWidth
        val height = if (cachedHeight > 0) cachedHeight else targetHeight
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    fun exit() {
        finish()
    }

    companion object {
        private const val TAG = "EnhancePicActivity"
        private const val AI_UNIT_PACKAGE = "com.oplus.aiunit"
        const val EXTRA_BITMAP = "enhance_bitmap"
        const val EXTRA_RESULT_PATH = "enhance_result_path"

        @JvmStatic
        fun createIntent(context: Context, bitmap: Bitmap): Intent =
            Intent(context, EnhancePicActivity::class.java).putExtras(Bundle().apply { putBinder(EXTRA_BITMAP, BitmapBinder(bitmap)) })

        /** Saves the enhanced picture at [path] and hands the path back to the caller. */
        @JvmStatic
        fun saveEnhancedBitmap(bitmap: Bitmap, path: String, activity: EnhancePicActivity) {
            File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The caller reads the saved file's path from EXTRA_RESULT_PATH in the result intent.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_PATH, path))
            activity.exit()
        }
    }
}

/** Fades the enhanced picture in, then saves it and returns to the caller. */
internal suspend fun showEnhancedBitmapAnimation(bitmap: Bitmap, activity: EnhancePicActivity) = withContext(Dispatchers.Main) {
    // This is the same file the task wrote to, so saving overwrites the client's output with the
    // shown bitmap.
    val path = File(activity.cacheDir, "enhance_pic/output.png").path
    ObjectAnimator.ofFloat(activity.imageView(), View.ALPHA, 0f, 1f).apply {
        addListener(object : AnimatorListenerAdapter() {
            // Saving waits for the fade to end, so the picture is fully shown before the screen
            // finishes.
            override fun onAnimationEnd(animation: Animator) = EnhancePicActivity.saveEnhancedBitmap(bitmap, path, activity)
        })
        start()
    }
    Unit
}
