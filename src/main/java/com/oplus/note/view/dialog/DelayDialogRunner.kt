package com.oplus.note.view.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A loading dialog that appears only when the work takes longer than [delay] ms, and once shown
 * stays for at least [atLeast] ms so that it does not flash. It goes with the [owner]'s screen.
 */
class DelayDialogRunner(
    private val context: Context,
    private val delay: Long,
    private val atLeast: Long,
    private val cancelable: Boolean,
    private val owner: LifecycleOwner,
    private val onCancel: () -> Unit
) : DefaultLifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: AlertDialog? = null
    private var message: CharSequence? = null
    private var shownAt = 0L
    private var finished = false

    private val show = Runnable {
        if (finished) return@Runnable
        dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setOnCancelListener { onCancel() }
            .show()
        shownAt = SystemClock.uptimeMillis()
    }

    private val close = Runnable {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
        owner.lifecycle.removeObserver(this@DelayDialogRunner)
    }

    fun start() {
        owner.lifecycle.addObserver(this)
        handler.postDelayed(show, delay)
    }

    fun setMessage(text: CharSequence?) {
        message = text
        dialog?.setMessage(text)
    }

    /** Ends the dialog: at once when [immediately], else after it has been up for its least time. */
    fun dismiss(immediately: Boolean) {
        finished = true
        handler.removeCallbacks(show)
        val left = atLeast - (SystemClock.uptimeMillis() - shownAt)
        if (immediately || dialog == null || left <= 0) close.run() else handler.postDelayed(close, left)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dismiss(true)
    }
}
