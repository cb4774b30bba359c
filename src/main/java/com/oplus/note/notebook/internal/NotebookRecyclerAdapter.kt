/*
 * Feeds a notebook list into a RecyclerView with three row kinds picked by each item's viewType:
 * notebook rows, a group title with a create button, and an empty row. It has two modes. In normal
 * mode a tap hands the item to onSelectedChangedListener, and rows repaint only when the caller
 * runs the supplied callback. In checkable mode, entered through toggleCheckableState or a long
 * press, taps flip isChecked instead. A drag records its start on onItemSelected, swaps items and
 * their sortTime and cardPosition on each onItemMove, and on drop reports the affected span to
 * onDragResultListener. `values` backs every row; refresh replaces it and recomputes the selected
 * index.
 */
package com.oplus.note.notebook.internal

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.state.COUIStateEffectDrawable
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil
import com.nearme.note.util.ResourceUtils
import com.oplus.note.notebook.R
import com.oplus.note.notebook.internal.util.DragViewHolder
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import java.util.Collections
import kotlin.math.max
import kotlin.math.min
import com.oplus.note.logger.AppLog

/**
 * Every listener is optional: without onItemLongClickListener rows get no long-press handler, and
 * without onCheckedChangedListener the next arrow stays hidden in every mode.
 */
internal class NotebookRecyclerAdapter(
    context: Context,
    private val onSelectedChangedListener: ((NotebookItem?, () -> Unit) -> Unit)? = null,
    private val onCheckedChangedListener: (() -> Unit)? = null,
    private val onItemMoveListener: ((Boolean) -> Unit)? = null,
    private val onCreateNewFolderClickListener: View.OnClickListener? = null,
    private val onDragResultListener: ((List<NotebookItem>) -> Unit)? = null,
    private val onItemLongClickListener: (() -> Unit)? = null,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val values: MutableList<NotebookItem> = mutableListOf()
    /**
     * Bottom margin given to rows whose cardPosition is 3 or 4, and cleared to 0 on all other
     * rows.
     */
    private val groupGap = context.resources.getDimensionPixelSize(com.oplus.note.baseres.R.dimen.dp_16)
    private var _isCheckableState = false
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Drag bookkeeping: each is null while no drag is running, and onDrop resets all three.
     */
    private var dragPosition: Int? = null
    /**
     * Slot the dragged row currently occupies; drawDivider hides dividers on this row and the row
     * above it.
     */
    private var movePosition: Int? = null
    private var dropPosition: Int? = null
    /**
     * -1 when no item is selected, as indexOfFirst returns for no match.
     */
    private var preSelectedPosition = -1

    fun isCheckableState(): Boolean = _isCheckableState

    /**
     * True when no checked listener was given; bindNextArrow then hides the arrow.
     */
    private fun isNoChecked(): Boolean = onCheckedChangedListener == null

    override fun getItemCount() = values.size

    /**
     * Each item's viewType must be 0, 1 or 2, or onCreateViewHolder throws.
     */
    override fun getItemViewType(position: Int) = values[position].viewType

    fun refresh(items: List<NotebookItem>) {
        values.clear()
        values.addAll(items)
        // The selection index comes from the new items so that a tap on the already selected row
        // is still recognised after a refresh.
        preSelectedPosition = items.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so callers see later swaps and refreshes.
     */
    fun getItems(): List<NotebookItem> = values

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> inflater.inflate(R.layout.notebook_fragment_note_book_item_normal, parent, false)
                .let(::NotebookViewHolder)

            1 -> inflater.inflate(
                R.layout.notebook_fragment_note_book_item_group_title,
                parent, false
            ).let(::NewFolderViewHolder)

            2 -> inflater.inflate(R.layout.notebook_fragment_note_book_item_none, parent, false)
                .let(::EmptyViewHolder)

            else -> throw IllegalArgumentException("Unsupported view type. $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NotebookViewHolder -> holder.bind(values[position])
            is NewFolderViewHolder -> holder.updateNewButtonVisibility()
        }
        // The helper is handed over at bind time, so rows bound before setItemTouchHelper keep the
        // old value until they are rebound.
        if (holder is DragViewHolder) {
            holder.setItemTouchHelper(itemTouchHelper)
        }
    }

    /**
     * The two items first exchange sortTime and cardPosition, then trade list slots. Each item
     * therefore keeps the sort key and card shape of the slot it lands in. Example: origin at 3
     * with sortTime 100 and target at 4 with 200; afterwards row 3 holds the former target with
     * 100 and row 4 holds the dragged item with 200, so the ordering by position is unchanged.
     */
    fun onItemMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val originPosition = source.bindingAdapterPosition
        val targetPosition = target.bindingAdapterPosition
        movePosition = targetPosition
        val originItem = values[originPosition]
        val targetItem = values[targetPosition]

        // swap item data
        originItem.folder?.extra?.sortTime
            .let { sortTime ->
                originItem.folder?.extra?.sortTime = targetItem.folder?.extra?.sortTime
                targetItem.folder?.extra?.sortTime = sortTime
            }
        originItem.cardPosition.let { cardPosition ->
            originItem.cardPosition = targetItem.cardPosition
            targetItem.cardPosition = cardPosition
        }
        // Rebinding happens before the swap, while values[originPosition] is still the dragged
        // item. The dragged row is redrawn with the card background of the slot it is entering.
        onBindViewHolder(source, originPosition)
        onBindViewHolder(target, targetPosition)

        Collections.swap(values, originPosition, targetPosition)
        // notifyItemMoved animates the swap without rebinding every row.
        notifyItemMoved(originPosition, targetPosition)
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper
    }

    /**
     * Entering checkable mode clears every check, while leaving it keeps them. A full rebind is
     * needed because every row's checkbox, drag handle and arrow depend on the mode.
     */
    fun toggleCheckableState() {
        _isCheckableState = !_isCheckableState
        if (_isCheckableState) {
            for (item in values) {
                item.isChecked = false
            }
        }
        notifyDataSetChanged()
    }

    private fun toggleChecked(curPosition: Int) {
        val item = values.getOrNull(curPosition) ?: return
        // Items that FolderFactory.isUnEncryptFolder accepts cannot be checked: the tap is ignored
        // and no listener fires.
        if (FolderFactory.isUnEncryptFolder(item.folder)) return
        item.isChecked = !item.isChecked
        onCheckedChangedListener?.invoke()
        notifyItemChanged(curPosition)
    }

    /**
     * A tap on the already selected row sends null with an empty callback, so nothing repaints.
     * Any other tap sends the item, and only the callback repaints both rows and moves
     * preSelectedPosition. The adapter never sets isSelected itself, and bindSelectedState reads
     * it, so the caller must update it before running the callback.
     */
    private fun updateSelectedDataAndRefreshUI(curPosition: Int) {  // 当前 position
        val prePosition = preSelectedPosition //  上一个 position

        if (curPosition == prePosition) { //  点击了已经 Selected 的 position
            onSelectedChangedListener?.invoke(null) {
            }
            return
        }
        onSelectedChangedListener?.invoke(values.getOrNull((curPosition))) {
            notifyItemChanged(curPosition)    //  打开的页面被 Selected
            notifyItemChanged(prePosition)   //   上次 Selected 的页面 Unselected
            preSelectedPosition = curPosition
        }
    }

    /**
     * Matches by guid and copies only name and pureCover; a full rebind runs even when nothing
     * matches.
     */
    fun updateFolder(folder: Folder) {
        values.firstOrNull { it.folder?.guid == folder.guid }?.let {
            it.folder?.name = folder.name
            it.folder?.extra?.pureCover = folder.extra?.pureCover
        }
        notifyDataSetChanged()
    }

    /**
     * When the drop slot differs from the start slot, every item between the two is reported, both
     * ends included, in its new order. Example: start 1, drop 4 gives the items now at 1, 2, 3 and
     * 4. Dropping where the drag began reports nothing. The drag state is cleared in both cases.
     */
    private fun onDrop(dropPosition: Int) {
        this.dropPosition = dropPosition
        dragPosition?.takeIf { it != dropPosition }?.let { startPosition ->
            val dragItems = mutableListOf<NotebookItem>()
            for (p in min(startPosition, dropPosition)..max(startPosition, dropPosition)) {
                // Skips indices outside the list so a stale position cannot throw.
                if (p in (0 until values.size)) {
                    dragItems.add(values[p])
                }
            }
            onDragResultListener?.invoke(dragItems)
        }
        this.dragPosition = null
        movePosition = null
        this.dropPosition = null
    }

    private fun onDragStart(dragPosition: Int) {
        this.dragPosition = dragPosition
        // Until the first move, the moving slot is the start slot.
        movePosition = this.dragPosition
    }

    inner class NewFolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), COUIRecyclerView.c {
        private val btnNew = itemView.findViewById<TextView>(R.id.notebook_item_new).apply {
            COUITextViewCompatUtil.setPressRippleDrawable(this)
            setOnClickListener(onCreateNewFolderClickListener)
        }

        fun updateNewButtonVisibility() {
            // Invisible rather than gone, so the title row keeps its height when the mode changes.
            btnNew.isInvisible = _isCheckableState
        }

        override fun drawDivider(): Boolean = false
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), COUIRecyclerView.c {
        override fun drawDivider(): Boolean = false
    }

    inner class NotebookViewHolder(itemView: View) :
        DragViewHolder(itemView), COUIRecyclerView.c {
        private val ivNotebookIcon: ImageView = itemView.findViewById(R.id.notebook_item_icon)
        private val tvNotebookName: TextView = itemView.findViewById(R.id.notebook_item_name)
        private val tvNotebookSize: TextView = itemView.findViewById(R.id.notebook_item_count)
        private val cbNotebookCheck: CheckBox = itemView.findViewById(R.id.notebook_item_select)
        private val ivNotebookEncrypt: ImageView = itemView.findViewById(R.id.notebook_item_encrypt)
        private val ivNotebookNext: ImageView = itemView.findViewById(R.id.notebook_item_next)
        private val flEnd: View = itemView.findViewById(R.id.notebook_item_end)
        private val ivNotebookDragView = itemView.findViewById<ImageView>(R.id.notebook_item_drag)

        init {
            // The mode decides whether a tap checks the row or selects it.
            itemView.setOnClickListener {
                if (_isCheckableState) {
                    toggleChecked(bindingAdapterPosition)
                } else {
                    updateSelectedDataAndRefreshUI(bindingAdapterPosition)
                }
            }

            if (onItemLongClickListener != null) {
                itemView.setOnLongClickListener {
                    // Works only from normal mode. The position is read first, then the row is
                    // kept from recycling, the listener runs and the pressed row becomes checked.
                    // The press is consumed in both modes.
                    if (!_isCheckableState) {
                        AppLog.DEFAULT.d(TAG, "enter checkable state: $this")
                        val position = bindingAdapterPosition
                        setIsRecyclable(false)
                        onItemLongClickListener.invoke()
                        toggleChecked(position)
                    }
                    true
                }
            }
        }

        /**
         * Embedded folders cannot be dragged, which matches bindDragView hiding their handle.
         */
        override fun isDragEnabled() = !FolderFactory.isEmbedFolder(values.getOrNull(bindingAdapterPosition)?.folder)

        override fun drawDivider(): Boolean {
            val position = bindingAdapterPosition
            // With no drag, movePosition is null, so the second test compares against -1 and
            // matches no bound row. Example: movePosition 3 hides dividers on rows 3 and 2.
            if (position == movePosition || position == (movePosition ?: 0) - 1) return false
            if (itemView !is COUICardListSelectedItemLayout) return false
            // Otherwise only rows with cardPosition 1 or 2 draw a divider.
            return values.getOrNull(position)?.cardPosition in arrayOf(1, 2)
        }

        override fun getDividerEndAlignView(): View = flEnd

        override fun getDividerStartAlignView(): View = tvNotebookName

        override fun getDragView(): View? = ivNotebookDragView

        fun bind(data: NotebookItem) {
            bindCardLayout(data)
            bindCover(data)
            bindName(data)
            bindCount(data)
            bindEncrypt(data)
            bindCheckBox(data)
            bindSelectedState(data)

            bindDragView(data)
            bindNextArrow()
        }

        private fun bindCardLayout(data: NotebookItem) {
            itemView.apply {
                val cardPosition = data.cardPosition
                COUICardListHelper.setItemCardBackground(this, cardPosition)

                // Both branches set the bottom margin because recycled rows may carry the other
                // value.
                when (cardPosition) {
                    // these card positions keep the gap between groups below them
                    3, 4 -> {
                        (layoutParams as? RecyclerView.LayoutParams)?.let {
                            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, groupGap)
                        }
                    }

                    else -> {
                        (layoutParams as? RecyclerView.LayoutParams)?.let {
                            it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, 0)
                        }
                    }
                }

                // In checkable mode rows that are not selectable are disabled. The child views
                // below get the same enabled rule.
                isEnabled = if (_isCheckableState) data.isSelectable else true
            }
        }

        private fun bindDragView(data: NotebookItem) {
            ivNotebookDragView.isGone = !(_isCheckableState && !FolderFactory.isEmbedFolder(data.folder))
        }

        private fun bindCheckBox(data: NotebookItem) {
            // The checkbox shows only for selectable rows in checkable mode. Its checked state is
            // set even when hidden so a recycled row carries no stale mark.
            cbNotebookCheck.isGone = !(_isCheckableState && data.isSelectable)
            cbNotebookCheck.isChecked = data.isChecked
        }

        @SuppressLint("SetTextI18n")
        private fun bindCount(data: NotebookItem) {
            tvNotebookSize.text = "${data.count}"
            // Encrypted notebooks hide the count, and bindEncrypt shows the lock icon in its
            // place.
            tvNotebookSize.isVisible = !data.isEncrypted
            tvNotebookSize.isEnabled = if (_isCheckableState) data.isSelectable else true
        }

        private fun bindEncrypt(data: NotebookItem) {
            ivNotebookEncrypt.isVisible = data.isEncrypted
            ivNotebookEncrypt.isEnabled = if (_isCheckableState) data.isSelectable else true
        }

        private fun bindCover(data: NotebookItem) {
            // Built-in folders get fixed covers, tested in this order; the first match wins.
            when {
                FolderFactory.isAllNotesFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.notebook_cover_all_notes)
                }
                FolderFactory.isUncategorizedFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.notebook_cover_uncategorized)
                }
                FolderFactory.isDefaultEncryptedFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.notebook_cover_default_encrypted)
                }
                FolderFactory.isRecentDeleteFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.notebook_cover_recent_delete)
                }
                FolderFactory.isQuickNoteFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.img_cover_yellow)
                }
                FolderFactory.isCollectionFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.img_cover_orange)
                }
                FolderFactory.isSummaryFolder(data.folder) -> {
                    ivNotebookIcon.setImageResource(R.drawable.notebook_cover_summary)
                }
                else -> {
                    // Other folders resolve realCover by resource name. A missing name or an
                    // unresolved id (<= 0) falls back to img_cover_yellow.
                    val resId = ResourceUtils.getResIdByResName(
                        itemView.context, data.folder?.extra?.realCover ?: "img_cover_yellow"
                    )
                    ivNotebookIcon.setImageResource(if (resId <= 0) R.drawable.img_cover_yellow else resId)
                }
            }
            ivNotebookIcon.isEnabled = if (_isCheckableState) data.isSelectable else true
        }

        private fun bindName(data: NotebookItem) {
            tvNotebookName.text = data.folder?.name
            tvNotebookName.isEnabled = if (_isCheckableState) data.isSelectable else true
        }

        private fun bindNextArrow() {
            ivNotebookNext.isGone = _isCheckableState || isNoChecked()
        }

        /**
         * The highlight is shown only in normal mode, and only when the background is a
         * COUIStateEffectDrawable; any other background is left untouched.
         */
        private fun bindSelectedState(data: NotebookItem) {
            val cardItemView = itemView
            if (cardItemView is COUICardListSelectedItemLayout) {
                cardItemView.background.let {
                    if (it is COUIStateEffectDrawable) {
                        if (!_isCheckableState && data.isSelected) {
                            cardItemView.setIsSelected(true)
                        } else {
                            cardItemView.setIsSelected(false)
                        }
                    }
                }
            }
        }

        override fun onItemSelected() {
            super.onItemSelected()
            // false marks the drag start, and true in onItemDrop marks its end.
            onItemMoveListener?.invoke(false)
            this@NotebookRecyclerAdapter.onDragStart(bindingAdapterPosition)
        }

        override fun onItemDrop() {
            super.onItemDrop()
            onItemMoveListener?.invoke(true)
            // Uses the row's final position, so onDrop compares it with the recorded start.
            this@NotebookRecyclerAdapter.onDrop(bindingAdapterPosition)
        }
    }

    companion object {
        private const val TAG = "NotebookRecyclerAdapter"
    }
}
