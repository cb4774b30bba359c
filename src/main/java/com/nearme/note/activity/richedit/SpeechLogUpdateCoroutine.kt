/*
 * Writes one SpeechLogInfo back through RichNoteRepository.updateSpeechLog as a coroutine body.
 * invoke copies the info into a fresh instance via create and runs invokeSuspend with a successful
 * Unit result. The body has no suspension point, so the update runs within that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.nearme.note.activity.richedit

import com.nearme.note.model.RichNoteRepository
import com.nearme.note.db.entity.SpeechLogInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

@DebugMetadata(c = "com.nearme.note.activity.richedit.NoteViewEditFragment\$summaryTextChangedInvokeIfNeed\$1\$1", f = "NoteViewEditFragment.kt", i = [], l = [], m = "invokeSuspend", n = [], s = [])
internal class SpeechLogUpdateCoroutine(
    private val info: SpeechLogInfo,
    completion: Continuation<in SpeechLogUpdateCoroutine>?
) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<CoroutineScope, Continuation<in Unit>, Any?>  {

    var label = 0

	public override fun invokeSuspend(result: Result<Any?>): Any? {
        if (this.label != 0) {
            // label stays 0 for the whole life of the instance, so a nonzero value can only come
            // from misuse.
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A failed result is rethrown here, before any repository write happens.
        result.getOrThrow()
        RichNoteRepository.updateSpeechLog(this.info)
        return Unit
    }

	public override  fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The scope passed as value is dropped; only info is carried into the new instance.
        return SpeechLogUpdateCoroutine(this.info, completion as Continuation<in SpeechLogUpdateCoroutine>?)
    }

	public  override operator  fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
        return (create(p1, p2) as SpeechLogUpdateCoroutine).invokeSuspend(Result.success(Unit))
    }
}
