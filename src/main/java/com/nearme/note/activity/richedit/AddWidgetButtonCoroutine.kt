/*
 * Sets the fragment's add-widget menu item's enabled state from inside a coroutine body. invoke
 * builds a fresh instance through create and runs invokeSuspend once with a successful Unit
 * result. Because the body never suspends, the work finishes within that call and Unit is
 * returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nearme.note.activity.richedit

import android.view.MenuItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "com.nearme.note.activity.richedit.NoteViewEditFragment\$updateAddWidgetBtnEnabled\$1\$1", f = "NoteViewEditFragment.kt", i = [], l = [], m = "invokeSuspend", n = [], s = [])
internal class AddWidgetButtonCoroutine(
    private val fragment: NoteViewEditFragment,
    private val disabled: Boolean,
    completion: Continuation<in AddWidgetButtonCoroutine>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<in Unit>, Any?> {

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // label is never advanced, so only 0 is accepted; any other value means the instance was
        // resumed outside invoke.
        if (this.label != 0) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        result.getOrThrow()
        val addWidgetBtn: MenuItem? = this.fragment.mAddWidgetBtn
        if (addWidgetBtn != null) {
            // A true disabled flag turns the item off. A null item, such as before the menu
            // exists, is skipped.
            addWidgetBtn.isEnabled = !this.disabled
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Only the fragment and the flag carry over; the scope passed as value is ignored.
        return AddWidgetButtonCoroutine(fragment, disabled, completion as Continuation<in AddWidgetButtonCoroutine>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
        return (create(p1, p2) as AddWidgetButtonCoroutine).invokeSuspend(Result.success(Unit))
    }
}
