/*
 * Runs one of twelve unrelated deferred actions on a single captured object, chosen by the integer
 * selector when the runnable executes rather than when it is built. Each branch casts the object
 * to the type that branch expects, so a wrong pairing of selector and object throws
 * ClassCastException only at run time. Branches 1, 7 and 9 hold their own logic. Most of the
 * others hand the object to a static method of its own class.
 */
package androidx.room

import android.os.Process
import android.view.View
import android.view.ViewStub
import com.heytap.cloudkit.libcommon.app.CloudAppConfig
import com.heytap.cloudkit.libcommon.db.track.CloudTrackEntity
import com.heytap.cloudkit.libcommon.log.CloudLog
import com.heytap.cloudkit.libcommon.track.TrackContract
import com.heytap.cloudkit.libcommon.track.TrackParams
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController
import com.nearme.note.activity.richedit.thirdlog.`ThirdLogSummaryController$prepareSaveListener$1`
import com.nearme.note.activity.richedit.webview.WVSearchOperationController
import com.nearme.note.paint.PaintToolBarHelper
import com.nearme.note.paint.coverdoodle.ToolKitPopupWindow
import com.nearme.note.skin.SkinDownloadTask
import com.nearme.note.skin.SkinSummaryAdapter
import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.toolkit.ToolkitPopupWindow
import kotlin.jvm.functions.Function0

/**
 * Runnable that runs one of several posted actions on [b_3], chosen by [a].
 */
class j(@JvmField val b_3: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a) {
            0 -> QueryInterceptorStatement.j(b_3 as QueryInterceptorStatement)
            1 -> {
                val values = CloudTrackEntity.parseTrackEvent(b_3 as TrackParams)
                // A null result from parsing means there is nothing to record, so no insert is
                // attempted.
                if (values != null) {
                    try {
                        // Any exception from the insert is caught and logged here, so a failing
                        // provider never escapes into the thread that runs this task.
                        CloudAppConfig.context.contentResolver.insert(TrackContract.getContentUri(), values)
                    } catch (e: Exception) {
                        CloudLog.e("CloudTrackUtils", "insert exception\uff1a$e")
                    }
                }
            }
            2 -> `ThirdLogSummaryController$prepareSaveListener$1`.prepareSave(b_3 as ThirdLogSummaryController)
            3 -> WVSearchOperationController.runPostedTask(b_3 as WVSearchOperationController)
            // Making a ViewStub visible inflates its layout in place of the stub.
            4 -> (b_3 as ViewStub).visibility = View.VISIBLE
            5 -> PaintToolBarHelper.runPostedTask(b_3 as PaintToolBarHelper)
            6 -> ToolKitPopupWindow.runPostedTask(b_3 as ToolKitPopupWindow)
            7 -> {
                val task = b_3 as SkinDownloadTask
                // The adapter is notified only if the reference still returns one; otherwise the
                // completed download is dropped without notice.
                val adapter: SkinSummaryAdapter? = task.adapterRef.get()
                if (adapter != null) {
                    adapter.notifyDownloadComplete(task.skin)
                }
            }
            8 -> (b_3 as Function0<*>).invoke()
            9 -> {
                val task = b_3 as Runnable
                // Priority is lowered on the calling thread before the task runs, and it stays
                // lowered for whatever that thread runs afterwards.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                task.run()
            }
            10 -> PaintView.onMultiFingerTap(b_3 as PaintView)
            else -> ToolkitPopupWindow.runPostedTask(b_3 as ToolkitPopupWindow)
        }
    }
}
