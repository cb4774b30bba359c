/*
 * Every overload funnels into showToast with a context, a duration and a text, so the null and
 * empty checks live in one place. The show and fragment variants only reorder or pass on their
 * arguments.
 */
package com.oplus.note.utils

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * Shows short messages; a null or gone context shows nothing. The duration is Toast.LENGTH_SHORT
 * (0) or Toast.LENGTH_LONG (1).
 */
object ToastUtils {

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = showToast(context, Toast.LENGTH_SHORT, resId)

    @JvmStatic
    fun showToast(context: Context?, duration: Int, resId: Int) {
        // Returns before getString, so a null context never reaches the resource lookup.
        context ?: return
        showToast(context, duration, context.getString(resId))
    }

    @JvmStatic
    fun showToast(context: Context?, duration: Int, text: CharSequence?) {
        context ?: return
        if (text.isNullOrEmpty()) return
        // The application context keeps the toast from holding on to an activity.
        Toast.makeText(context.applicationContext, text, duration).show()
    }

    /**
     * Here resId comes before duration, the other way round from the context overloads.
     */
    @JvmStatic
    fun showToast(fragment: Fragment?, resId: Int, duration: Int) = showToast(fragment?.context, duration, resId)

    /** Shows [resId] while [fragment] is attached. */
    @JvmStatic
    fun showFragmentToast(fragment: Fragment?, resId: Int) = showToast(fragment?.context, Toast.LENGTH_SHORT, resId)

    @JvmStatic
    fun show(context: Context?, resId: Int) = showToast(context, Toast.LENGTH_SHORT, resId)

    @JvmStatic
    fun show(context: Context?, duration: Int, resId: Int) = showToast(context, duration, resId)

    @JvmStatic
    fun show(context: Context?, duration: Int, text: CharSequence?) = showToast(context, duration, text)

    @JvmStatic
    fun show(fragment: Fragment?, resId: Int, duration: Int) = showToast(fragment?.context, duration, resId)
}
