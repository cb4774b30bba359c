/*
 * Unlike its sibling runnables, takes three values with the selector second in the constructor, so
 * callers must pass b, a, c, d in that order.
 */
package androidx.core.location

import android.location.GnssStatus

import com.nearme.note.activity.list.NoteViewHolder
import com.nearme.note.activity.richlist.RichNoteSearchAdapter
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.clients.AcAccountScheduler

import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

// Runs one of several small tasks on [b], [c] and [d], chosen by [a].
class m(@JvmField val b: Any?, @JvmField val a: Int, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {

    override fun run() {
        // Any a besides 0 and 1 delivers an account callback, with d passed uncast.
        when (this.a) {
            0 -> {
                val transport = this.b as LocationManagerCompat.g
                val executor = this.c as Executor?
                if (transport.a === executor) {
                    GnssStatusCompat.wrap(this.d as GnssStatus)
                    throw NullPointerException()
                }
            }
            // Arguments are reordered for the call: b, the view holder, comes first, and d, the
            // adapter, comes last.
            1 -> RichNoteSearchAdapter.updateViewHolder(this.b as NoteViewHolder, this.c as Ref.ObjectRef<*>, this.d as RichNoteSearchAdapter)
            else -> AcAccountScheduler.deliverCallback(this.b as AcAccountScheduler, this.c as AcInnerCallbackWrapper, this.d)
        }
    }
}
