package com.oplus.note.ai_extract.cutout

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.oplus.aiunit.matting.client.AIMattingClient
import com.oplus.anim.EffectiveAnimationView
import com.oplus.note.ai_extract.R
import com.oplus.note.ai_extract.ui.SuperTextPaint.BitmapBinder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Cuts the subject out of a picture handed in by the caller (a [BitmapBinder] in the start intent): the AI unit
 * app gives the subject's mask, the subject is shown on its own, and "Insert" hands the saved cut-out back as the
 * activity's result (its file path). Where the AI unit app can't cut out, the screen says so and closes.
 */
class CutoutActivity : AppCompatActivity() {

    internal var cutoutJob: Job? = null
    private lateinit var cutoutImage: ImageView
    internal var loadingView: EffectiveAnimationView? = null
    private var subject: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cutout)
        cutoutImage = findViewById(R.id.cutout_image)
        loadingView = findViewById(R.id.loading_animation)
        findViewById<View>(R.id.close).setOnClickListener { startExitAnimation() }
        findViewById<View>(R.id.cutout_insert).setOnClickListener { insertSubject() }
        // Null when the extra is missing, is not a BitmapBinder, or carries no bitmap.
        val bitmap = (intent.extras?.getBinder(EXTRA_BITMAP) as? BitmapBinder)?.bitmap
        if (bitmap == null) {
            Toast.makeText(this, R.string.ocr_picture_unreadable, Toast.LENGTH_SHORT).show()
            // No cut-out job has started yet, so this only finishes the screen.
            exitCutout()
            return
        }
        cutoutImage.setImageBitmap(bitmap)
        // Writing the PNG is file work, so it runs off the main thread; processCutout is handed
        // the path, not the bitmap.
        lifecycleScope.launch(Dispatchers.IO) {
            // source.png is overwritten on each start; saved cut-outs sit beside it in the same
            // folder.
            val file = File(File(cacheDir, "cutout").apply { mkdirs() }, "source.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            processCutout(this@CutoutActivity, file.path)
        }
    }

    private fun showSubject(bitmap: Bitmap) {
        subject = bitmap
        cutoutImage.setImageBitmap(bitmap)
        findViewById<View>(R.id.cutout_insert).visibility = View.VISIBLE
    }

    private fun insertSubject() {
        // No subject exists until the mask has been applied, so taps before that do nothing.
        val bitmap = subject ?: return
        // Relies on the folder made in onCreate. The timestamp keeps earlier results from being
        // overwritten.
        val file = File(File(cacheDir, "cutout"), "cutout_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result is set before the exit starts, so the caller gets the path when the screen
        // finishes.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_PATH, file.path))
        startExitAnimation()
    }

    private fun startExitAnimation() {
        // Starts from the current alpha, so the fade picks up wherever the window is.
        ObjectAnimator.ofFloat(window.decorView, View.ALPHA, window.decorView.alpha, 0f).apply {
            duration = EXIT_DURATION
            addListener(ExitAnimatorListener(this@CutoutActivity))
            start()
        }
    }

    fun exitCutout() {
        // The cut-out job is cancelled before finishing, so it does not go on working for a closed
        // screen.
        cutoutJob?.cancel()
        finish()
    }

    companion object {
        const val EXTRA_BITMAP = "cutout_bitmap"
        const val EXTRA_RESULT_PATH = "cutout_result_path"
        private const val EXIT_DURATION = 250L

        @JvmStatic
        fun createIntent(context: Context, bitmap: Bitmap): Intent =
            Intent(context, CutoutActivity::class.java).putExtras(Bundle().apply { putBinder(EXTRA_BITMAP, BitmapBinder(bitmap)) })

        /** Asks the AI unit app for the subject's mask of the picture at [bitmapPath] and shows the subject alone. */
        @JvmStatic
        suspend fun cutOut(activity: CutoutActivity, bitmapPath: String) {
            val mask = AIMattingClient(activity).matting(bitmapPath)
            // A file that can't be decoded throws IllegalStateException here.
            val source = BitmapFactory.decodeFile(bitmapPath) ?: error("picture not readable: $bitmapPath")
            // The decoded bitmap may be immutable. Canvas needs a mutable copy with an alpha
            // channel.
            val subject = source.copy(Bitmap.Config.ARGB_8888, true)
            // The mask is stretched to the picture's size. DST_IN keeps each picture pixel scaled
            // by the mask's alpha: mask alpha 0 makes it transparent, and 128 leaves it about half
            // visible.
            Canvas(subject).drawBitmap(
                Bitmap.createScaledBitmap(mask, subject.width, subject.height, true), 0f, 0f,
                Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) },
            )
            // Views may only change on the main thread.
            withContext(Dispatchers.Main) { activity.showSubject(subject) }
        }
    }
}

/** Shows the loading animation while the cut-out runs; [isDone] tells when it has ended. */
internal suspend fun watchCutout(activity: CutoutActivity, isDone: () -> Boolean) {
    withContext(Dispatchers.Main) {
        activity.loadingView?.visibility = View.VISIBLE
        activity.loadingView?.playAnimation()
    }
    try {
        // Polls isDone every 100 ms until it turns true or the coroutine is cancelled.
        while (!isDone()) delay(WATCH_INTERVAL)
    } finally {
        // NonCancellable lets the animation be hidden even after cancellation. Without it,
        // withContext in a cancelled coroutine would throw before running.
        withContext(NonCancellable + Dispatchers.Main) {
            activity.loadingView?.cancelAnimation()
            activity.loadingView?.visibility = View.GONE
        }
    }
}

internal fun showCutoutFailure(activity: CutoutActivity) {
    Toast.makeText(activity, R.string.cutout_unavailable, Toast.LENGTH_SHORT).show()
    activity.exitCutout()
}

private const val WATCH_INTERVAL = 100L
