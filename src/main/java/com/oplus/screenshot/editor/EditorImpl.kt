/*
 * Starts the screenshot editor activity within the caller's own package. It hands the editor the
 * capture as a URI, a remote bitmap and a float rectangle. The intent is passed through
 * EditorIntentFactory together with a CallbackImpl binder stub, which carries a saved bitmap back
 * to the given callback. Launch errors are caught instead of thrown.
 */
package com.oplus.screenshot.editor

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import com.oplus.note.imagepreview.activity.ImagePreviewCallback
import com.oplus.note.module.api.editor.EditorApi
import com.oplus.note.module.api.editor.IEditorCallback
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.dsl.Failure
import com.oplus.screenshot.dsl.Result2
import com.oplus.screenshot.dsl.Success
import com.oplus.screenshot.editor.activity.EditorIntentFactory
import com.oplus.screenshot.save.remote.RemoteBitmap.Companion.putBitmapToIntent

class EditorImpl : EditorApi {

    override fun startEditor(
        activity: Context,
        captureImage: Bitmap,
        captureUri: Uri,
        captureRect: Rect,
        callback: ImagePreviewCallback
    ) {
        val callbackInternal = CallbackImpl(callback)
        val intent = Intent("com.oplus.screenshot.editor.ACTION_SHOT_EDIT")
            .apply {
                putExtra("captureUri", captureUri)

                // putBitmapToIntent returns false when the bitmap cannot be attached. The intent
                // is still sent, and the error is logged as "putCaptureImage ERROR: fail to build
                // remote bitmap".
                if (!putBitmapToIntent("captureImage", captureImage)) {
                    DebugLogger.logWithPrefix("Intent", "putCaptureImage ERROR", "fail to build remote bitmap")
                }

                // Copies the integer Rect into a RectF, so (0, 0, 1080, 2400) becomes (0.0, 0.0,
                // 1080.0, 2400.0).
                putExtra("captureFloatRect", RectF(captureRect))

                setPackage(activity.packageName)
            }
            .let {
                EditorIntentFactory.createIntent(it, callbackInternal)
            }

        // Fades the editor in and passes 0 as the exit animation resource.
        val bundle = ActivityOptions.makeCustomAnimation(
            activity,
            R.anim.editor_activity_fade_in,
            0
        ).toBundle()

        // Start Activity (Side Effect)
        val result: Result2<Unit> = try {
            // Any Throwable from startActivity is caught and wrapped as a Failure, so it never
            // reaches the caller.
            activity.startActivity(intent, bundle)
            Success(Unit)
        } catch (e: Throwable) {
            Failure(e)
        }
        result.onResult { }
    }

    open class CallbackImpl(
        private val mCallback: EditorApi.Callback
    ) : IEditorCallback.Stub() {
        /**
         * Runs on whatever thread the binder delivers the call on, and forwards without switching
         * threads.
         */
        override fun onSave(bitmap: Bitmap) {
            mCallback.onSave(bitmap)
        }
    }
}
