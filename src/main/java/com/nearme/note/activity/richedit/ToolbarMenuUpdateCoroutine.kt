/*
 * Refreshes the fragment's toolbar state from a coroutine body that completes without suspending.
 * invoke builds a fresh instance via create and runs invokeSuspend with a successful Unit result.
 * The body runs three steps in order: updateToolBarMenuEnable, then the quick-note item's enabled
 * state, then updateQuickToolbar.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nearme.note.activity.richedit

import android.view.MenuItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "com.nearme.note.activity.richedit.NoteViewEditFragment\$initCoverDoodle\$13\$1", f = "NoteViewEditFragment.kt", i = [], l = [], m = "invokeSuspend", n = [], s = [])
internal class ToolbarMenuUpdateCoroutine(
    private val fragment: NoteViewEditFragment,
    completion: Continuation<in ToolbarMenuUpdateCoroutine>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            // label is never changed, so reaching here with a nonzero value means invokeSuspend
            // was called outside invoke.
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        this.fragment.updateToolBarMenuEnable()
        val mAddQuickNote: MenuItem? = this.fragment.mAddQuickNote
        if (mAddQuickNote != null) {
            // The quick-note item is enabled only while editorHasContent reports true. A null item
            // is left untouched.
            mAddQuickNote.isEnabled = this.fragment.editorHasContent()
        }
        this.fragment.updateQuickToolbar()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ToolbarMenuUpdateCoroutine(this.fragment, completion as Continuation<in ToolbarMenuUpdateCoroutine>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
        // Each invoke runs on a new instance sharing the same fragment, so label always starts at
        // 0.
        return (create(p1, p2) as ToolbarMenuUpdateCoroutine).invokeSuspend(Result.success(Unit))
    }
}
