package com.oplus.screenshot.editor.activity

import android.content.Intent
import android.os.Bundle
import com.oplus.note.module.api.editor.IEditorCallback

/** Puts the caller's save callback on the editor's intent, as a binder, and reads it back. */
object EditorIntentFactory {
    const val EXTRA_CALLBACK = "editorCallback"

    @JvmStatic
    fun createIntent(intent: Intent, callback: IEditorCallback.Stub): Intent =
        intent.putExtras(Bundle().apply { putBinder(EXTRA_CALLBACK, callback) })

    @JvmStatic
    fun getCallback(intent: Intent?): IEditorCallback? =
        IEditorCallback.Stub.asInterface(intent?.extras?.getBinder(EXTRA_CALLBACK))
}
