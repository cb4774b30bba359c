package com.nearme.note.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.main.RefreshTipsCallback

/**
 * The tips line that a pull-to-refresh leaves at the top of a list (such as the sync result): it
 * shows under the app bar for a while, then hides; the list does not scroll while it shows.
 */
class PullRefreshTipsHelper(
    private val viewStub: ViewStub?,
    private val appBarHeight: Int,
    private val recyclerView: RecyclerView?,
    private val callback: RefreshTipsCallback?,
    lifecycle: Lifecycle?
) {
    private val handler = Handler(Looper.getMainLooper())
    private var tipsView: TextView? = null
    private val hideRunnable = Runnable { hide() }

    init {
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Drops a pending hide, so it doesn't run after the owner is destroyed.
                handler.removeCallbacks(hideRunnable)
            }
        })
    }

    fun showTopTips(tips: String?) {
        if (tips.isNullOrEmpty()) {
            return
        }
        // The stub is inflated only on the first show and the view is kept, because a ViewStub can
        // be inflated only once.
        val view = tipsView ?: (viewStub?.inflate() as? TextView)?.also { tipsView = it } ?: return
        view.text = tips
        // Places the tips just below the app bar, whose height is fixed at construction.
        view.translationY = appBarHeight.toFloat()
        view.visibility = View.VISIBLE
        // Stops a running fling, so the list doesn't move under the tips.
        recyclerView?.stopScroll()
        callback?.onTipsShowing(true)
        // A new tip restarts the 2-second timer, so an earlier tip's hide can't cut it short.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, SHOW_DURATION)
    }

    /** Hides the tips after [delay] milliseconds (at once when null). */
    fun hideTopTipsImmediately(delay: Long?) {
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, delay ?: 0L)
    }

    private fun hide() {
        val view = tipsView ?: return
        // Only a visible tip reports false, so the callback doesn't get repeated hides.
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            callback?.onTipsShowing(false)
        }
    }

    companion object {
        private const val SHOW_DURATION = 2000L
    }
}
