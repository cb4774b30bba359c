/*
 * Keeps an in-memory list of PaintInfo items and shows it in a RecyclerView as fixed-height
 * HandPaintListViewHolder rows. Rows are always bound in their image-only state. The paint
 * lifecycle runs through the callback: it is told to load an item when that item's view attaches
 * to the window and to destroy it when the view detaches. While attached to a RecyclerView, the
 * adapter installs one touch listener and two scroll listeners, and it removes the same instances
 * on detach, so attach and detach must come in pairs. The scroll-stop listener is given a lambda
 * that reads the currently visible paints from this list.
 */
package com.nearme.note.paint.writing

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.notes.webview.container.api.PaintInfo

class HandPaintListAdapter(
    private val itemHeight: Int,
    private val callback: HandPaintListCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "HandPaintListAdapter"

        private const val TYPE_PAINT = 0
        private const val PREFETCH_COUNT = 3
        private const val CACHE_SIZE = 3

    }

    /**
     * Backing list for the adapter. Every change below is followed by the matching notify call, so
     * RecyclerView positions stay in step with this list.
     */
    private val paints = mutableListOf<PaintInfo>()
    /**
     * Set only between onAttachedToRecyclerView and onDetachedFromRecyclerView. While it is null,
     * lookups of visible paints or view holders return nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * These are two separate instances: this one receives scroll events and pullUpTouchListener
     * receives touch events, so each keeps its own isAtBottom and pull state.
     */
    private val pullUpAddListener = HandPaintUpAddListener(callback)
    private val pullUpTouchListener = HandPaintUpAddListener(callback)
    private val scrollStopListener = HandPaintScrollStopListener(callback = callback) {
        getVisiblePaints()
    }

    fun addPaint(paint: PaintInfo) {
        paints.add(paint)
        // Announces the new last index, e.g. a list of 3 grows to 4 and position 3 is reported as
        // inserted.
        notifyItemInserted(paints.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePaints(newPaints: List<PaintInfo>) {
        paints.clear()
        paints.addAll(newPaints)
        // The whole list is replaced, so a full refresh is announced rather than per-item changes.
        notifyDataSetChanged()
    }

    fun removePaint(paintId: String) {
        // indexOfFirst returns -1 when no paint matches, which equals RecyclerView.NO_POSITION, so
        // an unknown id does nothing. With duplicate ids, only the first match is removed.
        val position = findPositionByPaintId(paintId)
        if (position != RecyclerView.NO_POSITION) {
            paints.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    private fun findPositionByPaintId(paintId: String): Int {
        return paints.indexOfFirst { it.paintId == paintId }
    }

    private fun getPaintAtPosition(position: Int): PaintInfo? {
        return if (position in paints.indices) {
            paints[position]
        } else {
            null
        }
    }

    /**
     * 获取当前可见的涂鸦列表
     */
    private fun getVisiblePaints(): List<PaintInfo> {
        val visiblePaints = mutableListOf<PaintInfo>()
        val rv = recyclerView ?: return visiblePaints

        // Only a LinearLayoutManager can report visible positions here, so any other manager
        // yields an empty list.
        val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return emptyList()
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // With nothing laid out, both positions are NO_POSITION, so the range is -1..-1 and the
        // index check skips it. Otherwise, first 2 and last 4 collect paints 2, 3 and 4.
        for (position in firstVisiblePosition..lastVisiblePosition) {
            if (position in paints.indices) {
                getPaintAtPosition(position)?.let { paint ->
                    visiblePaints.add(paint)
                }
            }
        }
        return visiblePaints
    }

    /**
     * 重置所有监听器的状态
     */
    fun resetListeners() {
        pullUpAddListener.reset()
        scrollStopListener.reset()
    }

    override fun getItemCount(): Int = paints.size

    /**
     * There is a single view type, and onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int = TYPE_PAINT

    /**
     * 根据paintId手动获取ViewHolder
     */
    fun getViewHolderByPaintId(paintId: String): HandPaintListViewHolder? {
        val position = findPositionByPaintId(paintId)
        if (position == RecyclerView.NO_POSITION) return null

        // Returns a holder only if one is currently bound for that position; an item with no bound
        // view gives null.
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
        return viewHolder as? HandPaintListViewHolder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        // 配置预取和缓存策略
        (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            initialPrefetchItemCount = PREFETCH_COUNT
        }
        // Keeps up to CACHE_SIZE off-screen rows bound without recycling them, alongside the
        // prefetch count set above.
        recyclerView.setItemViewCacheSize(CACHE_SIZE)
        recyclerView.addOnItemTouchListener(pullUpTouchListener)
        recyclerView.addOnScrollListener(pullUpAddListener)
        recyclerView.addOnScrollListener(scrollStopListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HandPaintListViewHolder -> {
                val item = getPaintAtPosition(position) ?: return
                // With all flags false, the holder takes its not-visible branch, so a freshly
                // bound row shows only its background image.
                holder.bind(item, isLoaded = false, isLoading = false, isVisible = false)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return HandPaintListViewHolder.create(parent, itemHeight)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
        recyclerView.removeOnItemTouchListener(pullUpTouchListener)
        recyclerView.removeOnScrollListener(pullUpAddListener)
        recyclerView.removeOnScrollListener(scrollStopListener)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is HandPaintListViewHolder -> {
                val position = holder.adapterPosition
                // adapterPosition can be NO_POSITION or past the end after a removal, so it is
                // range-checked before the list is read.
                if (position != RecyclerView.NO_POSITION && position < paints.size) {
                    val item = getPaintAtPosition(position) ?: return
                    // Each attach asks the callback to load just this one item, and
                    // onViewDetachedFromWindow issues the matching destroy.
                    callback.onLoadPaint(listOf(item))
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is HandPaintListViewHolder -> {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION && position < paints.size) {
                    val item = getPaintAtPosition(position) ?: return
                    callback.onDestroyPaint(listOf(item))
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }
}
