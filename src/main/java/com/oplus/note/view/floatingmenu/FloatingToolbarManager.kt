/*
 * Shows a floating menu of subclass-supplied items for a view and routes item clicks to a
 * listener. showFloatingMenu lazily builds one FloatingToolbar on the hosting activity's decor
 * view, applies the stored anchor rect and per-call settings, then shows getMenuItems() with this
 * manager as click handler. A click dismisses the toolbar and forwards the item, cast to T, to the
 * registered listener. release drops the toolbar and listener, so a later show builds a new
 * toolbar.
 */
package com.oplus.note.view.floatingmenu

import android.app.Activity
import android.graphics.Rect
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import com.nearme.note.util.ifIsActivity
import com.oplus.notes.webview.container.web.WVJBWebView

abstract class FloatingToolbarManager<T : FloatingMenuItem> : MenuItem.OnMenuItemClickListener {

    private var mFloatingToolbar: FloatingToolbar? = null
    private var mListener: MenuItemClickListener<T>? = null
    private var dismissListener: PopupWindow.OnDismissListener? = null
    private var anchorViewRect: Rect? = null

    fun dismiss(): Boolean {
        // Returns true only when a showing toolbar was dismissed; otherwise nothing happens and
        // false is returned.
        if (isShowing()) {
            mFloatingToolbar?.dismiss()
            return true
        }
        return false
    }

    /**
     * Creates the toolbar lazily from the activity hosting [view]; for a web view the parent's context is used.
     */
    private fun ensureToolbar(view: View) {
        // Built once and reused across shows; only release clears it, so the next show rebuilds
        // it.
        if (mFloatingToolbar != null) {
            return
        }
        mFloatingToolbar = if (view is WVJBWebView) {
            // The activity is looked up through the parent view's context rather than the web
            // view's own context.
            view.parent.let { pView ->
                (pView as? View)?.context
            }.ifIsActivity { activity: Activity ->
                FloatingToolbar(activity, activity.window.decorView)
            }
        } else {
            view.context.ifIsActivity { activity: Activity ->
                FloatingToolbar(activity, activity.window.decorView)
            }
        }
    }

    fun isShowing() = mFloatingToolbar?.isShowing() ?: false

    fun release() {
        mFloatingToolbar?.release()
        mFloatingToolbar = null
        mListener = null
    }

    fun setAnchorViewRect(rect: Rect) {
        this.anchorViewRect = rect
    }

    /**
     * wait toolbar dismiss listener
     */
    fun setDismissListener(listener: PopupWindow.OnDismissListener) {
        dismissListener = listener
    }

    fun setMenuItemClickListener(listener: MenuItemClickListener<T>) {
        mListener = listener
    }

    fun showFloatingMenu(view: View, statusBarHeight: Int, compensate: Int = 0, dismissListener: PopupWindow.OnDismissListener? = null) {
        ensureToolbar(view)
        mFloatingToolbar?.also {
            // Once set, the anchor rect is reapplied on every show; if none was set, no rect is
            // passed.
            anchorViewRect?.let { rect-> it.setAnchorRect(rect) }
            it.compensate = compensate
            it.setOnDismissListener(dismissListener)
            it.statusBarHeight = statusBarHeight
            it.show(getMenuItems(), this, view)
        }
    }

    abstract fun getMenuItems(): List<T>

    override fun onMenuItemClick(item: MenuItem): Boolean {
        mFloatingToolbar?.dismiss()
        // The cast assumes the toolbar hands back items from getMenuItems; returns false when no
        // listener is set, such as after release.
        return mListener?.onMenuItemClick(item as T) ?: false
    }

    /**
     * menu item click listener
     */
    interface MenuItemClickListener<T : FloatingMenuItem> {
        /**
         * click [FloatingMenuItem] correspond entry to do something
         */
        fun onMenuItemClick(item: T): Boolean
    }
}
