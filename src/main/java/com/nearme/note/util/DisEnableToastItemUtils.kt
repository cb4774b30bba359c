/*
 * Blocks touches on a toolbar item or plain view while it is not clickable. A listener swallows
 * every touch event, and when the finger lifts it either reports the item type through the
 * callback or shows a toast saying editing is unsupported. Passing a clickable flag removes the
 * listener, so callers must call again whenever the state changes.
 */
package com.nearme.note.util

import android.view.MotionEvent
import android.view.View
import com.coloros.note.R
import com.oplus.note.utils.ToastUtils
import com.oplus.richtext.editor.view.toolbar.itemview.ItemView

object DisEnableToastItemUtils {
    @JvmStatic
    fun setMenuItemDialogShowWhenRetry(
        view: ItemView?,
        isClickAble: Boolean, callback: ((Int) -> Unit)? = null
    ) {
        if (isClickAble) {
            view?.setOnTouchListener(null)
            view?.setShouldIntercept(false)
        } else {
            // Interception is switched on before the listener is installed, and it is switched off
            // again in the clickable branch.
            view?.setShouldIntercept(true)
            view?.setOnTouchListener { _, event ->
                if (!isClickAble && event != null && event.action == MotionEvent.ACTION_UP) {
                    view?.let { callback?.invoke(it.getItemViewType()) }
                }
                // Returning true consumes the event, so the view's own click handling never runs
                // while it is blocked.
                true
            }
        }
    }

    @JvmStatic
    fun setUnClickToastWhenStreaming(view: View?, isClickAble: Boolean) {
        if (isClickAble){
            view?.setOnTouchListener (null)
        }else{
            view?.setOnTouchListener { _, event ->
                if (!isClickAble && event != null && event.action == MotionEvent.ACTION_UP) {
                    view?.context?.let {
                        ToastUtils.showToast(it, 0, R.string.generating_and_not_support_edit)
                    }
                }
                true
            }
        }
    }
}
