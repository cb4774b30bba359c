/*
 * Builds a DelayDialogRunner and calls start on it, so its delayed show is already pending when
 * the caller gets it back.
 */
package com.oplus.note.view.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/** Makes and starts [DelayDialogRunner]s. */
object DelayDialogFactory {

    @JvmStatic
    fun create(
        context: Context,
        delay: Long,
        atLeast: Long,
        cancelable: Boolean,
        owner: LifecycleOwner,
        onCancel: () -> Unit
    ): DelayDialogRunner = DelayDialogRunner(context, delay, atLeast, cancelable, owner, onCancel).apply { start() }
}
