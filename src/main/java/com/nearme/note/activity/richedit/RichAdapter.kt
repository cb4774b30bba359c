package com.nearme.note.activity.richedit

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import com.coloros.richtext.editor.view.RichEditText
import com.coloros.richtext.editor.view.RichRecyclerView
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.richtext.editor.listener.ParagraphListener
import com.oplus.richtext.editor.undo.UndoManager2

/**
 * The items of the note editor's list: a [RichEditText] for each text item of [RichData.items], a
 * picture for each picture attachment. The text typed goes straight into the item's text.
 */
class RichAdapter(
    private val recyclerView: RichRecyclerView,
    val undoManager: UndoManager2,
) : RecyclerView.Adapter<RichAdapter.RichViewHolder>() {

    /**
     * Any new data rebinds every item, so the items read editable and searchText afresh.
     */
    var richData: RichData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Told when the user taps a picture: its item's position. */
    var onImageClick: ((Int) -> Unit)? = null

    /** Told after the text of an item changed. */
    var onTextChanged: (() -> Unit)? = null

    /**
     * Read in bind only; a change shows once the items are bound again, for example by setting
     * richData.
     */
    var editable = true

    /** The words that the note was found by in a search: shown marked while the note is viewed. */
    var searchText = ""

    override fun getItemCount(): Int = richData?.items?.size ?: 0

    override fun getItemViewType(position: Int): Int =
        if (richData?.items?.get(position)?.let { RichData.isImageItem(it) } == true) TYPE_IMAGE else TYPE_TEXT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RichViewHolder {
        if (viewType == TYPE_IMAGE) {
            val image = ImageView(parent.context).apply {
                id = R.id.rich_item_image
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return ImageRichViewHolder(image)
        }
        val editText = RichEditText(parent.context, null).apply {
            id = R.id.rich_item_text
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            background = null
            // its own colour, the title's, so that the body stays as readable when disabled in view mode
            setTextColor(context.getColor(R.color.note_on_primary))
            setHint(R.string.note_content_hint)
        }
        return TextRichViewHolder(editText)
    }

    override fun onBindViewHolder(holder: RichViewHolder, position: Int) {
        val item = richData?.items?.get(position) ?: return
        holder.bind(item, position)
    }

    abstract inner class RichViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: RichData.Data, position: Int)
    }

    inner class TextRichViewHolder(val editText: RichEditText) : RichViewHolder(editText) {
        private var item: RichData.Data? = null

        init {
            editText.addTextChangedListener(object : android.text.TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: android.text.Editable?) {
                    val bound = item ?: return
                    // After bind the item holds this very Editable, so the text is assigned only
                    // when it is another object.
                    if (bound.text !== s) bound.text = s
                    onTextChanged?.invoke()
                }
            })
        }

        override fun bind(item: RichData.Data, position: Int) {
            // The item is cleared first so that the text set below reaches neither the previously
            // bound item nor onTextChanged. A rebind then never counts as an edit.
            this.item = null
            editText.position = position
            editText.richRecyclerView = recyclerView
            editText.undoManager = undoManager
            editText.paragraphListener = ParagraphListener()
            editText.isEnabled = editable
            editText.setSearchText(searchText)
            // a note that is shown, not edited, gets its web addresses as links
            editText.setTextAndResetSpans(item.text, if (editable) 0 else MODE_VIEW)
            // The data keeps the edit text's own text from now on, so each key typed is in the note.
            item.text = editText.text
            editText.updateViewMode(!editable, editText.text)
            this.item = item
        }
    }

    inner class ImageRichViewHolder(val imageView: ImageView) : RichViewHolder(imageView) {
        override fun bind(item: RichData.Data, position: Int) {
            // A missing attachment, path or file gives a null drawable, which also clears the
            // picture left by a recycled view.
            val file = item.attachment?.absolutePath(imageView.context)?.let { File(it) }?.takeIf { it.isFile }
            // A stream that can't be decoded gives a null bitmap and so no picture.
            val bitmap = file?.inputStream()?.use { BitmapFactory.decodeStream(it) }
            imageView.setImageDrawable(bitmap?.let { BitmapDrawable(imageView.resources, it) })
            imageView.contentDescription = imageView.context.getString(R.string.note_picture)
            // The position is read when the tap happens rather than at bind, so it follows items
            // that have moved since.
            imageView.setOnClickListener { onImageClick?.invoke(bindingAdapterPosition) }
        }
    }

    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 2

        /** The mode of [RichEditText.setTextAndResetSpans] that finds links. */
        const val MODE_VIEW = 2
    }
}
