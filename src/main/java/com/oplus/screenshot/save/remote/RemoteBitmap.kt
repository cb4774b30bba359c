/*
 * Passes a Bitmap between components as a binder. build moves the bitmap into shared memory and
 * wraps it in an IRemoteBitmap.Stub, and putBitmapToIntent puts that binder in an Intent's extras
 * under a key. On the receiving side, getBitmapFromIntent turns the binder back into a local
 * bitmap. The stub serves getBitmap, isRecycled and recycle on the wrapped bitmap, so the receiver
 * can free the sender's copy once it holds its own.
 */
package com.oplus.screenshot.save.remote

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.oplus.compat.api.AshmemBitmapCompat
import com.oplus.compat.core.CompatFactoryProvider
import com.oplus.screenshot.common.extend.copyToAshmem
import com.oplus.screenshot.common.extend.isValid
import com.oplus.screenshot.common.utils.BitmapUtils
import com.oplus.screenshot.debug.DebugLogger
import com.oplus.screenshot.dsl.Failure
import com.oplus.screenshot.dsl.Result2
import com.oplus.screenshot.dsl.Success
import kotlin.jvm.JvmStatic

internal class RemoteBitmap @VisibleForTesting constructor(private val originalBitmap: Bitmap): IRemoteBitmap.Stub() {

    /* Sync Api Group Start */

    override fun getBitmap(): Bitmap {
        return originalBitmap
    }

    override fun isRecycled(): Boolean {
        return originalBitmap.isRecycled
    }

    override fun recycle() {
        DebugLogger.debug(TAG, "recycle", { "recycle bitmap $originalBitmap" }, Log.INFO)
        BitmapUtils.recycle(originalBitmap)
    }

    /* Sync Api Group End */

    companion object {

        private const val TAG = "RemoteBitmap"

        private const val ERROR_TAG = "getBitmapFromIntent ERROR"

        /**
         * Wraps the bitmap as it is. Unlike build, it makes no shared-memory copy and never
         * recycles the argument.
         */
        @JvmStatic
        fun wrap(bitmap: Bitmap): RemoteBitmap {
            return RemoteBitmap(bitmap)
        }

        @JvmStatic
        fun build(bitmap: Bitmap): RemoteBitmap? {
            // Locking on the bitmap keeps the validity check, the copy and the recycle of the
            // source together against other code that locks the same bitmap. A bitmap failing
            // isValid(false) makes build return null.
            val ashmemBitmap = synchronized(bitmap) {
                if (bitmap.isValid(false)) {
                    val startTime = SystemClock.uptimeMillis()
                    // Fall back to the source bitmap when no ashmem copy can be made
                    val newBitmap = (CompatFactoryProvider.getFactory(AshmemBitmapCompat::class.java)
                        ?.create(bitmap) as AshmemBitmapCompat?)?.createAshmemBitmap() ?: bitmap
                    // Once a separate shared-memory copy exists, the caller's bitmap is recycled,
                    // so callers must not use it after build succeeds. When the factory yields
                    // nothing, the original is wrapped untouched.
                    if (newBitmap != bitmap) {
                        BitmapUtils.recycle(bitmap)
                    }
                    val elapsed = SystemClock.uptimeMillis() - startTime
                    DebugLogger.debug("BitmapExt", "createAshmemBitmap", { "createAshmemBitmap cost ${elapsed}ms" }, Log.INFO)
                    newBitmap
                } else {
                    DebugLogger.error("BitmapExt", "createAshmemBitmap") { "deny createAshmemBitmap because not supported, bitmap is $bitmap" }
                    null
                }
            } ?: return null
            return RemoteBitmap(ashmemBitmap)
        }

        /* LOCATION: INTENT_WRITE START */
        @JvmStatic
        fun Intent.putBitmapToIntent(key: String, bitmap: Bitmap): Boolean {
            // The Intent is left unchanged when build returns null.
            val remoteBitmap = build(bitmap) ?: return false
            val bundle = Bundle().apply {
                putBinder(key, remoteBitmap)
            }
            putExtras(bundle)
            return true
        }
        /* LOCATION: INTENT_WRITE END */

        /* LOCATION: INTENT_READ START */
        @JvmStatic
        fun Intent.getBitmapFromIntent(key: String): Bitmap? {
            val binder = extras?.getBinder(key) ?: run {
                DebugLogger.error(TAG, ERROR_TAG) { "can not get binder, name is $key" }
                return null
            }
            if (!binder.isBinderAlive) {
                DebugLogger.error(TAG, ERROR_TAG) { "binder is not alive" }
                return null
            }
            val remoteBitmap = IRemoteBitmap.Stub.asInterface(binder) ?: run {
                DebugLogger.error(TAG, ERROR_TAG) { "can not get binder as IRemoteBitmap, name is $key" }
                return null
            }
            // Any Throwable from the remote calls becomes a Failure, which is logged and turned
            // into null.
            val result: Result2<Bitmap?> = try {
                val bitmap = remoteBitmap.bitmap
                // A bitmap the sender already recycled returns null directly, leaving the function
                // from inside the try.
                if (remoteBitmap.isRecycled) {
                    return null
                }
                val newBitmap = bitmap.copyToAshmem()
                // Only when copyToAshmem produced a new bitmap is the sender's copy recycled
                // through the binder. If the same instance came back, it stays alive.
                if (newBitmap != bitmap) {
                    remoteBitmap.recycle()
                }
                Success(newBitmap)
            } catch (e: Throwable) {
                Failure(e)
            }
            return result.getOrElse {
                DebugLogger.error(TAG, ERROR_TAG) { "get bitmap failed: $it" }
                null
            }
        }
        /* LOCATION: INTENT_READ END */

    }

}
