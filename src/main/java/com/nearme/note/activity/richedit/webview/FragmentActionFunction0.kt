/*
 * Wraps fragment actions as a no-argument function chosen by k: 0 starts the encryption step in a
 * coroutine, 1 calls the registered callback and any other value calls the deferred callback.
 */
package com.nearme.note.activity.richedit.webview

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * k=0: 在主线程启动加密流程
 * k=1、其他: 转发给 fragment 的回调
 */
class FragmentActionFunction0(
    private val k: Int,
    private val fragment: WVNoteViewEditFragment,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val fragment = fragment
        return when (k) {
            0 -> {
                // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled with
                // that lifecycle; invoke returns Unit at once and does not wait for
                // realEncryptStep.
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.realEncryptStep()
                }
                Unit
            }
            1 -> {
                WVNoteViewEditFragment.invokeRegisteredCallback(fragment)
            }
            else -> {
                WVNoteViewEditFragment.invokeDeferredCallback(fragment)
            }
        }
    }
}
