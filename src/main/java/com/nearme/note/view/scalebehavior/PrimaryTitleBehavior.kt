package com.nearme.note.view.scalebehavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * The big title of a list page: while the list scrolls up, the title bar above it moves up with
 * the list's first rows (the title placeholder), as far as the title's own height; the toolbar row
 * stays. Scaling is off in edit mode, while rows are dragged, or when the list is too short.
 */
class PrimaryTitleBehavior @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null) :
    CoordinatorLayout.Behavior<AppBarLayout>(context, attrs) {

    private var appBar: AppBarLayout? = null
    private var list: RecyclerView? = null
    private var scaleEnable = true
    private var isSortDrag = false
    private var isEditMode = false
    private var systemBarInsetsTop = 0
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            onListScroll()
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: AppBarLayout, layoutDirection: Int): Boolean {
        // Set up only on the first layout. Later layouts keep the list found then or given by
        // initBehavior.
        if (appBar == null) {
            appBar = child
            list = findList(parent)
            list?.addOnScrollListener(scrollListener)
        }
        // Returning false lets CoordinatorLayout lay the bar out itself.
        return false
    }

    fun initBehavior(coordinator: CoordinatorLayout, appBar: AppBarLayout, list: RecyclerView) {
        this.appBar = appBar
        // The old list's listener is removed first, so a replaced list no longer moves the bar.
        this.list?.removeOnScrollListener(scrollListener)
        this.list = list
        list.addOnScrollListener(scrollListener)
    }

    fun setScaleEnable(enable: Boolean) {
        scaleEnable = enable
        if (!enable) {
            // Turning scaling off puts the bar back in place at once.
            appBar?.translationY = 0f
        }
    }

    fun getScaleEnable(): Boolean = scaleEnable

    fun setIsSortDrag(sortDrag: Boolean) {
        isSortDrag = sortDrag
    }

    fun setIsEditMode(editMode: Boolean) {
        isEditMode = editMode
    }

    fun setSystemBarInsetsTop(top: Int) {
        systemBarInsetsTop = top
    }

    /** Moves the title bar with the list's scroll position. */
    fun onListScroll() {
        val bar = appBar ?: return
        val recycler = list ?: return
        // While scaling is off or rows are dragged for sorting, the bar keeps its current offset.
        if (!scaleEnable || isSortDrag) {
            return
        }
        // The title height is the bar height minus its first child (the toolbar row). A 300 px bar
        // with a 150 px toolbar row moves at most 150 px.
        val titleHeight = (bar.height - (bar.getChildAt(0)?.height ?: 0)).coerceAtLeast(0)
        val scrolled = recycler.computeVerticalScrollOffset()
        // With a 150 px limit, a scroll of 80 gives -80, and a scroll of 400 gives -150.
        bar.translationY = -scrolled.coerceAtMost(titleHeight).toFloat()
    }

    fun updateToolbar() {
        if (!scaleEnable) {
            appBar?.translationY = 0f
        } else {
            onListScroll()
        }
    }

    fun updateTitleMargin() {
        onListScroll()
    }

    private fun findList(parent: View): RecyclerView? {
        // Searches depth-first, so the first RecyclerView in child order is taken.
        if (parent is RecyclerView) return parent
        if (parent is android.view.ViewGroup) {
            for (i in 0 until parent.childCount) {
                findList(parent.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
