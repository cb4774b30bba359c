/*
 * Each invocation returns a new Handler on the main looper, so this object can be passed wherever
 * a () -> Handler is expected.
 */
package com.nearme.note.activity.richedit

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
