/*
 * Holds a static network-request logger and a reflective routine that swaps an application's
 * package class loader, and implements tracking-exception and AI-unit callbacks. The routine reads
 * the mPackageInfo field of the application's base context, then that object's mClassLoader. It
 * wraps the loader in a SharedClassLoader built from the old loader and its parent, writes the
 * wrapper back and sets it as the current thread's context loader. It returns false at the first
 * missing piece: a null base context, package info or loader. The logging helpers do nothing until
 * a logger is assigned to the companion field.
 */
package androidx.webkit.internal

import android.app.Application
import android.content.Context
import androidx.appcompat.view.menu.a_2
import com.heytap.common.util.LogUtil2
import com.heytap.common.util.ReflectUtils
import com.oplus.account.netrequest.mgr.NetRequestLogger
import com.oplus.aiunit.toolkits.callback.AiUnitUiCallback
import com.oplus.nearx.track.TrackExceptionHandler
import com.oplus.nearx.track.internal.utils.TrackStackUtils
import com.oplus.note.logger.AppLogger
import com.oplus.tbl.webview.classloader.SharedClassLoader

class c : TrackExceptionHandler, AiUnitUiCallback {

    companion object {
        /**
         * Shared by d and e, which drop their messages while it is null; nothing in this class
         * assigns it.
         */
        @JvmField
        var a: NetRequestLogger? = null

        /**
         * Replaces the class loader of the application's package info with a [SharedClassLoader]
         * that wraps it, and makes it the current thread's context class loader.
         */
        @JvmStatic
        fun b(application: Application): Boolean {
            val baseContext: Context? = application.baseContext
            if (baseContext == null) {
                LogUtil2.w("TBLSdk.PatchClassLoader",
                        "patch base context null application:" + application.javaClass)
                return false
            }
            LogUtil2.d("TBLSdk.PatchClassLoader",
                    "In PatchClassLoaderUtils, application:" + application.javaClass)
            // An IllegalAccessException while reading is logged and treated as a null package
            // info, which ends the patch with false.
            val field = ReflectUtils.findField(baseContext.javaClass, "mPackageInfo")
            var loaderObject: Any? = null
            val packageInfo: Any? = try {
                field.get(baseContext)
            } catch (e: IllegalAccessException) {
                LogUtil2.e("TBLSdk.ReflectUtils", "readField failed", e)
                null
            }
            if (packageInfo == null) {
                LogUtil2.w("TBLSdk.PatchClassLoader", "patch packageInfo is null")
                return false
            }
            LogUtil2.i("TBLSdk.PatchClassLoader",
                    "patch: mBase cl=" + baseContext.javaClass + "; mPackageInfo cl=" + packageInfo.javaClass)
            // The field is looked up on the package info's runtime class. A failed read leaves
            // loaderObject null, so the method returns false below.
            val loaderField = ReflectUtils.findField(packageInfo.javaClass, "mClassLoader")
            try {
                loaderObject = loaderField.get(packageInfo)
            } catch (e: IllegalAccessException) {
                LogUtil2.e("TBLSdk.ReflectUtils", "readField failed", e)
            }
            val loader = loaderObject as ClassLoader?
            if (loader == null) {
                LogUtil2.w("TBLSdk.PatchClassLoader", "patch classLoader is null")
                return false
            }
            val sharedLoader = SharedClassLoader(loader.parent, loader)
            // The field is looked up again for the write; it names the same field that was read
            // above.
            val writeField = ReflectUtils.findField(packageInfo.javaClass, "mClassLoader")
            try {
                writeField.set(packageInfo, sharedLoader)
            } catch (e: IllegalAccessException) {
                LogUtil2.e("TBLSdk.ReflectUtils", "writeField failed", e)
            }
            Thread.currentThread().contextClassLoader = sharedLoader
            LogUtil2.i("TBLSdk.PatchClassLoader", "patch: patch mClassLoader ok")
            return true
        }

        @JvmStatic
        fun d(tag: String?, msg: String?) {
            // Read once into a local so the null check and the call use the same logger. d logs at
            // error level and e at info level.
            val logger = a
            if (logger != null) {
                logger.e(tag, msg)
            }
        }

        @JvmStatic
        fun e(tag: String?, msg: String?) {
            val logger = a
            if (logger != null) {
                logger.i(tag, msg)
            }
        }
    }

    override fun onAiUnitSwitch(i: Int) {
        a_2.c("checkAiUnitBeforeAIGC \u62c9\u8d77aiunit\u7528\u6237\u987b\u77e5  onSwitch=",
                i, AppLogger.DEFAULT, 3, "AIGCBaseManager")
    }

    override fun onAiUnitUi(i: Int) {
        a_2.c("checkAiUnitBeforeAIGC \u62c9\u8d77aiunit\u7528\u6237\u987b\u77e5  onUI=",
                i, AppLogger.DEFAULT, 3, "AIGCBaseManager")
    }

    /**
     * Returns true when the rendered stack trace text contains the tracking package name anywhere,
     * not just in the top frame.
     */
    override fun filter(t: Thread, e: Throwable): Boolean {
        return TrackStackUtils.getStackTraceString(e).contains("com.oplus.nearx.track")
    }

    override fun getKvProperties() {
    }

    override fun getModuleVersion(): String {
        return "3.4.30.0"
    }

    override fun onError(i: Int) {
        a_2.c("checkAiUnitBeforeAIGC \u62c9\u8d77aiunit\u7528\u6237\u987b\u77e5  onError=",
                i, AppLogger.DEFAULT, 3, "AIGCBaseManager")
    }
}
