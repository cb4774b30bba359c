/*
 * Acts as a one-argument callback whose kind picks the branch. Kind 0 forwards a nullable Boolean
 * update state to NoteListFragment; any other kind treats the argument as a Throwable and logs it
 * as a cloud data error.
 */
package com.nearme.note.main.note

import androidx.constraintlayout.core.state.c
import com.oplus.note.logger.LoggerTags
import kotlin.jvm.functions.Function1

class CloudControlCallback(
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(isUpdating: Any?) = when (kind) {
        0 -> NoteListFragment.onStateChanged(isUpdating as Boolean?)
        else -> {
            val e = isUpdating as Throwable
            c.o("cloud data app error:", e, LoggerTags.logger, 3, "CloudControlAgentImpl")
            Unit
        }
    }
}
