/*
 * Holds one deferred call picked by a: branches 1 to 4 pass b and c to a static method of another
 * class, and the last branch runs a toolbar callback with its task's stored value.
 */
package androidx.core.location

import com.google.android.material.appbar.AppBarLayout
import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler
import com.nearme.note.activity.richedit.QuickNoteListFragment
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.remind.HighCalendarAnimatorManager
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarTextBlockPanel

import java.lang.ref.WeakReference
import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

// Runs one of several small tasks on [b] and [c], chosen by [a].
class f(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        // Any a above 4, or negative, goes to the toolbar branch.
        when (this.a) {
            0 -> {
                this.b as LocationManagerCompat.d
                val executor = this.c as Executor?
                if (executor == null) {
                    throw NullPointerException()
                }
            }
            // c must be a non-null String, or the cast throws.
            1 -> CloudIOScheduler.runTask(this.b as CloudIOScheduler, this.c as String)
            2 -> QuickNoteListFragment.updateAppBarLayout(this.b as QuickNoteListFragment, this.c as AppBarLayout)
            3 -> WVNoteViewEditFragmentCoverPaint.updateCoverPaint(this.b as WVNoteViewEditFragmentCoverPaint, this.c as Ref.ObjectRef<*>)
            // Both values are cast only to WeakReference and passed unchanged to the companion.
            4 -> HighCalendarAnimatorManager.Companion.startAnimation(this.b as WeakReference<*>, this.c as WeakReference<*>)
            else -> {
                val task = this.b as ToolbarTextBlockPanel.CallbackTask
                // get() may return null; then the task does nothing and value is not read.
                val callback = task.callbackRef.get()
                if (callback != null) {
                    callback.onCallback(task.value)
                }
            }
        }
    }
}
