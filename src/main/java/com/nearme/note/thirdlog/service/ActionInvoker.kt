/*
 * Wraps two untyped arguments and a kind so they can be called as a no-argument function. invoke
 * casts the arguments to the types that kind expects, so a mismatched pair throws
 * ClassCastException. Kinds 1 and 2 return Unit, kind 0 returns the result of handleIntent, and
 * any other kind returns a formatted string.
 */
package com.nearme.note.thirdlog.service

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.oplus.note.logger.AppLogger
import com.oplus.note.utils.ToastUtils
import kotlin.jvm.internal.Ref

/**
 * Function adapters.
 */
class ActionInvoker(
    val firstArg: Any?,
    val secondArg: Any?,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> NoteOffLineRetryService.handleIntent(firstArg as NoteOffLineRetryService, secondArg as Intent)

            1 -> {
                AppLogger.DEFAULT.log(5, firstArg as String, secondArg as String)
                Unit
            }

            2 -> {
                ToastUtils.show(firstArg as FragmentActivity, 0, "${secondArg as String}\\ / : * ? \" < > |")
                Unit
            }

            else -> "checkBitmapUriAvailable: ${firstArg as Uri}, ${(secondArg as Ref.BooleanRef).element}"
        }
    }
}
