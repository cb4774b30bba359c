/*
 * Feeds a sectioned RecyclerView with search references grouped by class name, where slot 0 of
 * allItems holds preferred-scope results and slot 1 the rest. updateItems merges those slots into
 * the ordered preferenceData map. It adds synthetic sections keyed by the MoreResultViewHolder,
 * MoreTextViewHolder or EmptyViewHolder class names, diffs the map against the previous one, then
 * refreshes the base SectionAdapter. Counts, view types and binds then read preferenceData by
 * section index. Clicking the "more" row calls setFirstShow(false), which rebuilds the map with
 * the remaining results expanded.
 */
package com.oplus.support.dmp.aiask.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oplus.dmp.sdk.aiask.data.CalendarReference
import com.oplus.dmp.sdk.aiask.data.FileReference
import com.oplus.dmp.sdk.aiask.data.GalleryReference
import com.oplus.dmp.sdk.aiask.data.MemoryReference
import com.oplus.dmp.sdk.aiask.data.NoteReference
import com.oplus.dmp.sdk.aiask.data.Reference
import com.oplus.dmp.sdk.aiask.data.SettingsReference
import com.oplus.dmp.sdk.aiask.data.ThirdFileReference
import com.oplus.dmp.sdk.aiask.data.TodoReference
import com.oplus.support.dmp.aiask.R
import com.oplus.support.dmp.aiask.utils.onClick
import com.oplus.support.dmp.aiask.viewmodel.AIAskViewModel
import com.oplus.support.dmp.aiask.viewmodel.ReferenceClickEvent

/**
 * Adapter for panel results, grouped into sections by reference type (Settings, Notes, etc.).
 *
 * When a preferred scope is used, the preferred results are listed first. On first show the
 * remaining results are collapsed behind a "more" entry that expands them when clicked.
 *
 */
class PanelResultAdapter(
    private val mViewModel: AIAskViewModel,
    private var allItems: SparseArray<Map<String, List<Reference>>>,
    private var hasPreferScope: Boolean
) : SectionAdapter<TitleViewHolder, RecyclerView.ViewHolder, RecyclerView.ViewHolder>() {
    /**
     * Sections currently shown, in insertion order, so key number i is section i. It stays empty
     * until updateItems or setFirstShow runs, because the constructor does not build it.
     */
    private var preferenceData = LinkedHashMap<String, MutableList<Reference>>()
    /**
     * Set by updateItems only in preferred-scope mode, when slot 0 produced no sections.
     * isItemVisible and the diff's size count read it to hide section 0.
     */
    private var preferDataEmpty = false
    /**
     * Held only while attached. bindSectionTitle needs its context for resources and blanks titles
     * while it is null.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Starts false, so the collapsed layout with the "more" entry is built only after
     * setFirstShow(true).
     */
    private var isFirstShow = false

    /**
     * Keys are copied to an array on every call, so section lookup is linear in the section count.
     * An index past the last section throws.
     */
    private fun getKeyAt(items: Map<String, MutableList<Reference>>, index: Int): String {
        return items.keys.toTypedArray()[index]
    }

    /**
     * Maps the key chosen through the base class's sectionKeyIndex to a section kind. A gallery
     * section becomes a grid section, and the three synthetic keys become footer sections.
     */
    fun getSectionViewType(position: Int): Int {
        val index = sectionKeyIndex[position]
        val key = preferenceData.keys.toTypedArray()[index]
        return if (key == GalleryReference::class.java.name) {
            SECTION_TYPE_GRID
        } else if (key == MoreResultViewHolder::class.java.name || key == MoreTextViewHolder::class.java.name ||
            key == EmptyViewHolder::class.java.name
        ) {
            SECTION_TYPE_PREFER_FOOTER
        } else {
            SECTION_TYPE_NORMAL
        }
    }

    /**
     * Every section title uses the same layout regardless of viewType.
     */
    override fun createSectionTitle(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.ai_ask_item_title, parent, false)
        return TitleViewHolder(itemView, R.id.ai_ask_panel_result_title)
    }

    /**
     * The position is used as a section index, and item 0 stands for the whole section because
     * getViewType ignores the item index.
     */
    override fun bindSectionTitle(holder: TitleViewHolder?, position: Int) {
        val type = getViewType(position, 0)
        if (recyclerView == null && holder != null) {
            // Without a RecyclerView there is no context to load strings, so the title is blanked
            // instead.
            holder.setTitle("")
        }
        recyclerView?.let {
            val title = when (type) {
                VIEW_TYPE_SETTINGS -> it.context.resources.getString(R.string.ai_ask_settings_name)
                VIEW_TYPE_NOTE -> it.context.resources.getString(R.string.ai_ask_note_name)
                VIEW_TYPE_CALENDAR -> it.context.resources.getString(R.string.ai_ask_calendar_name)
                VIEW_TYPE_FILE -> it.context.resources.getString(R.string.ai_ask_document_name)
                VIEW_TYPE_GRID -> it.context.resources.getString(R.string.ai_ask_photo_name)
                VIEW_TYPE_MEMORY -> it.context.resources.getString(R.string.ai_ask_storage_of_memory)
                else -> {
                    // Footer, empty and unknown sections return here without touching the holder,
                    // so a recycled holder keeps whatever title it last had.
                    return
                }
            }
            holder?.setTitle(title)
        }
    }

    /**
     * The hasPreferScope parameter drives both the layout and the footer rule in getNewListSize
     * below.
     */
    fun updateItems(newItems: SparseArray<Map<String, List<Reference>>>, hasPreferScope: Boolean) {
        // getOrPut merges by key, so a type present in both slots becomes one section at its first
        // position. For example, Note in slot 0 and Note in slot 1 give one Note section with slot
        // 1's items appended.
        val items = LinkedHashMap<String, MutableList<Reference>>()
        if (hasPreferScope) {
            // In the collapsed first view, slot 1 sections are left out. A single
            // MoreResultReference stands in for them, added only when slot 1 has something to
            // reveal.
            if (isFirstShow) {
                newItems[0]?.entries?.forEach { (key, value) ->
                    items.getOrPut(key) { mutableListOf() }.addAll(value)
                }
                if (items.isNotEmpty()) {
                    preferDataEmpty = false
                    if (!newItems[1].isNullOrEmpty()) {
                        items.getOrPut(MoreResultViewHolder::class.java.name) { mutableListOf() }
                            .addAll(listOf(MoreResultReference()))
                    }
                } else {
                    // With no preferred results, the collapsed view shows the Empty entry, the
                    // MoreText label and then all of slot 1 directly, so there is nothing to
                    // expand.
                    preferDataEmpty = true
                    items.getOrPut(EmptyViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(EmptyReference()))
                    items.getOrPut(MoreTextViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(MoreTextReference()))
                    newItems[1]?.entries?.forEach { (key, value) ->
                        items.getOrPut(key) { mutableListOf() }.addAll(value)
                    }
                }
            } else {
                newItems[0]?.entries?.forEach { (key, value) ->
                    items.getOrPut(key) { mutableListOf() }.addAll(value)
                }
                if (items.isEmpty()) {
                    preferDataEmpty = true
                    items.getOrPut(EmptyViewHolder::class.java.name) { mutableListOf() }
                        .addAll(listOf(EmptyReference()))
                } else {
                    preferDataEmpty = false
                }
                // After expansion the MoreText label always separates preferred results, or the
                // Empty entry, from the slot 1 sections that follow.
                items.getOrPut(MoreTextViewHolder::class.java.name) { mutableListOf() }
                    .addAll(listOf(MoreTextReference()))
                newItems[1]?.entries?.forEach { (key, value) ->
                    items.getOrPut(key) { mutableListOf() }.addAll(value)
                }
            }
        } else {
            // Without a preferred scope only slot 1 is shown, and no synthetic sections are added.
            newItems[1]?.entries?.forEach { (key, value) ->
                items.getOrPut(key) { mutableListOf() }.addAll(value)
            }
        }
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                // Old size comes from the base class's running total, which describes the layout
                // of the previous preferenceData.
                return totalItemCount
            }

            override fun getNewListSize(): Int {
                var size = 0
                // Counts one header row plus the items for each section. Example with a preferred
                // scope and preferDataEmpty false, for Settings(2), Note(3), MoreText(1), File(4):
                // the sizes are 3 + 3 + 2 + 5 = 13, because only index 1 drops its header.
                items.entries.forEachIndexed { index, _ ->
                    // Sections that isItemVisible hides add no extra row.
                    val needFooter = !(hasPreferScope && (
                            index == 1 || (index == 0 && preferDataEmpty)
                    ))
                    val key = getKeyAt(items, index)
                    size += (if (needFooter) 1 else 0) + (items[key]?.size ?: 0)
                }
                return size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Positions index into the concatenation of all sections' references in map order.
                // Any position past either list's end reports false.
                val oldList: List<Reference> = preferenceData.values.flatten()
                val newList: List<Reference> = items.values.flatten()
                if (oldItemPosition >= oldList.size || newItemPosition >= newList.size) return false
                return oldList[oldItemPosition].docID == newList[newItemPosition].docID
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldList: List<Reference> = preferenceData.values.flatten()
                val newList: List<Reference> = items.values.flatten()
                if (oldItemPosition >= oldList.size || newItemPosition >= newList.size) return false
                // Uses the references' own equals, so content equality depends on how each
                // Reference subclass defines it.
                return oldList[oldItemPosition] == newList[newItemPosition]
            }

        })
        // The assignment must come after calculateDiff, whose callbacks read preferenceData as the
        // old list. Assigning earlier would make old and new identical.
        this.preferenceData = items
        this.allItems = newItems
        diffResult.dispatchUpdatesTo(this)
        // Section bookkeeping in the base class is refreshed only after updates are dispatched
        // against the new map.
        updateSections()
    }

    fun setFirstShow(isFirst: Boolean) {
        this.isFirstShow = isFirst
        // Rebuilds from the last stored slots and the constructor's hasPreferScope, so toggling
        // never needs fresh data.
        updateItems(allItems, hasPreferScope)
    }

    override fun isSectionSticky(section: Int): Boolean {
        return false
    }

    override fun isItemVisible(section: Int): Boolean {
        // && binds tighter than ||, so without a preferred scope every section is visible. With
        // one, section 1 is always hidden, and section 0 is hidden only when preferDataEmpty is
        // set.
        return !hasPreferScope || section != 1 && !(section == 0 && preferDataEmpty)
    }

    override fun getSectionCount(): Int {
        return preferenceData.size
    }

    override fun getItemCountInSection(section: Int): Int {
        val key = getKeyAt(preferenceData, section)
        // A key with no list yields 0 rather than throwing.
        return preferenceData[key]?.size ?: 0
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType values come from getViewType. VIEW_TYPE_EMPTY and any other unmatched value
        // reach the throwing branch.
        val holder = when (viewType) {
            VIEW_TYPE_GRID -> GalleryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_panel_item_result_grid, parent, false),
            )

            VIEW_TYPE_FOOTER_MORE -> MoreResultViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_more_result, parent, false),
            )

            VIEW_TYPE_FOOTER_MORE_TEXT -> MoreTextViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_more_text, parent, false),
            )

            VIEW_TYPE_FOOTER_EMPTY -> EmptyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_empty, parent, false)
            )

            VIEW_TYPE_SETTINGS -> SettingsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_setting_result, parent, false),
                showIcon = true
            )

            VIEW_TYPE_NOTE -> NoteViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_note_result, parent, false),
                viewModel = mViewModel,
                showIcon = true
            )

            VIEW_TYPE_MEMORY -> MemoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_memory_result, parent, false),
                viewModel = mViewModel,
                showIcon = true
            )

            VIEW_TYPE_CALENDAR -> CalendarViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_calendar_result, parent, false),
                showIcon = true
            )

            VIEW_TYPE_FILE -> FileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.ai_ask_item_file_result, parent, false),
                viewModel = mViewModel,
                showIcon = true
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder
    }

    override fun createFooterViewHolder(
        group: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder? {
        // No separate footer holders are created. The "more", label and empty rows are ordinary
        // sections built in updateItems.
        return null
    }

    override fun getViewType(section: Int, itemIndex: Int): Int {
        // The local function ignores itemIndex, so every item in a section shares one view type. A
        // section index past the map's size yields VIEW_TYPE_EMPTY.
        fun getViewType(section: Int): Int {
            return if (section >= preferenceData.size) {
                VIEW_TYPE_EMPTY
            } else {
                val key = preferenceData.keys.toTypedArray()[section]
                when (key) {
                    SettingsReference::class.java.name -> VIEW_TYPE_SETTINGS
                    NoteReference::class.java.name, TodoReference::class.java.name -> VIEW_TYPE_NOTE
                    MemoryReference::class.java.name -> VIEW_TYPE_MEMORY
                    FileReference::class.java.name, ThirdFileReference::class.java.name -> VIEW_TYPE_FILE
                    CalendarReference::class.java.name -> VIEW_TYPE_CALENDAR
                    GalleryReference::class.java.name -> VIEW_TYPE_GRID
                    MoreResultViewHolder::class.java.name -> VIEW_TYPE_FOOTER_MORE
                    MoreTextViewHolder::class.java.name -> VIEW_TYPE_FOOTER_MORE_TEXT
                    EmptyViewHolder::class.java.name -> VIEW_TYPE_FOOTER_EMPTY
                    else -> VIEW_TYPE_EMPTY
                }
            }
        }
        return getViewType(section)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Gallery cells take one span and every other row takes the full width. With spanCount
            // 3, for example, three photos fill each row.
            layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (type == VIEW_TYPE_GRID) 1 else layoutManager.spanCount
                }
            })
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Dropping the reference makes later title binds fall back to blank titles.
        this.recyclerView = null
    }

    override fun bindItemViewHolder(
        holder: RecyclerView.ViewHolder?,
        section: Int,
        itemIndex: Int
    ) {
        when (holder) {
            is SettingsViewHolder -> {
                // This holder type maps to exactly one key, so the lookup uses the fixed key
                // rather than the section index.
                val item =
                    preferenceData[SettingsReference::class.java.name]?.get(itemIndex) as SettingsReference
                holder.bind(item)
                mViewModel.apply {
                    holder.itemView.onClick {
                        onReferenceClick(ReferenceClickEvent(item, false))
                    }
                }
            }

            is NoteViewHolder -> {
                preferenceData[getKeyAt(preferenceData, section)]?.get(itemIndex)?.let { item ->
                    holder.bind(item)
                    holder.itemView.onClick {
                        mViewModel.onReferenceClick(
                            ReferenceClickEvent(
                                item,
                                false
                            )
                        )
                    }
                }
            }

            is MemoryViewHolder -> {
                val item =
                    preferenceData[MemoryReference::class.java.name]?.get(itemIndex) as MemoryReference
                holder.bind(item)
                mViewModel.apply {
                    holder.itemView.onClick {
                        onReferenceClick(ReferenceClickEvent(item, false))
                    }
                }
            }

            is CalendarViewHolder -> {
                val item =
                    preferenceData[CalendarReference::class.java.name]?.get(itemIndex) as CalendarReference
                holder.bind(item)
                mViewModel.apply {
                    holder.itemView.onClick {
                        onReferenceClick(ReferenceClickEvent(item, false))
                    }
                }
            }

            is FileViewHolder -> {
                // The section's key picks between the File and ThirdFile lists that share this
                // holder.
                preferenceData[getKeyAt(preferenceData, section)]?.get(itemIndex)?.let { item ->
                    holder.bind(item)
                    holder.itemView.onClick {
                        mViewModel.onReferenceClick(
                            ReferenceClickEvent(
                                item,
                                false
                            )
                        )
                    }
                }
            }

            is GalleryViewHolder -> {
                val item =
                    preferenceData[GalleryReference::class.java.name]?.get(itemIndex) as GalleryReference
                holder.bind(item)
                mViewModel.apply {
                    holder.itemView.onClick {
                        onReferenceClick(ReferenceClickEvent(item, false))
                    }
                }
            }

            is MoreResultViewHolder -> {
                // Binds slot 1's collapsed sections, which are not in preferenceData, to describe
                // what the click will reveal.
                val items = allItems[1]
                holder.bind(items)
                // Clicking rebuilds the list in expanded form through updateItems, which replaces
                // this row with the MoreText label followed by slot 1.
                holder.itemView.onClick { setFirstShow(false) }
            }

            is MoreTextViewHolder -> {
                holder.bind()
            }

            is EmptyViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Intentionally does nothing, so empty-item rows show only their inflated layout.
     */
    override fun bindEmptyItem(holder: RecyclerView.ViewHolder?, section: Int) {
    }

    companion object {
        /**
         * Item view types for the synthetic rows, then one per reference holder. VIEW_TYPE_EMPTY
         * matches no case in createItemViewHolder.
         */
        private const val VIEW_TYPE_EMPTY = -4
        private const val VIEW_TYPE_FOOTER_EMPTY = 0
        private const val VIEW_TYPE_FOOTER_MORE_TEXT = 1
        private const val VIEW_TYPE_FOOTER_MORE = 2
        private const val VIEW_TYPE_SETTINGS = 3
        private const val VIEW_TYPE_NOTE = 4
        private const val VIEW_TYPE_CALENDAR = 5
        private const val VIEW_TYPE_FILE = 6
        private const val VIEW_TYPE_GRID = 7
        private const val VIEW_TYPE_MEMORY = 8
        /**
         * Section kinds returned by getSectionViewType. None equals an item view type.
         */
        private const val SECTION_TYPE_NORMAL = -5
        private const val SECTION_TYPE_GRID = -7
        private const val SECTION_TYPE_PREFER_FOOTER = -6
    }
}
