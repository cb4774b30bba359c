/*
 * Shows a note's third-party log screenshots in a RecyclerView, loading each thumbnail with Glide
 * from the app files directory under the note GUID. The adapter holds the note GUID, detail
 * position, content width and fixed image size; setDatas, setContentWidth and setImageSize each
 * update these and rebind all rows. Each holder puts a FloatingMenu2 touch listener on its image.
 * A tap opens the thumbnail in the system viewer, a long press records the row and shows the
 * floating toolbar, and a drag press hides that toolbar and starts a system drag. Toolbar item
 * clicks come back to onMenuItemClick, which hands the item and the recorded row to
 * ThirdLogUiHelper.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloros.note.R
import com.nearme.note.drag.DragView
import com.nearme.note.drag.ThirdLogImageDragListener
import com.nearme.note.util.FileUtil
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.util.filesDirAbsolutePath
import com.nearme.note.util.isAvailableForGlide
import com.nearme.note.view.NoteEditImageView
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.data.third.ThirdLogScreenShot
import com.oplus.note.logger.LoggerTags
import com.oplus.note.utils.ToastUtils
import com.oplus.note.view.floatingmenu.FloatingMenu2
import com.oplus.note.view.floatingmenu.FloatingMenuItem
import com.oplus.note.view.floatingmenu.FloatingToolbarHost
import com.oplus.note.view.floatingmenu.NoteFloatingToolbarManager
import com.oplus.note.utils.SysDragManager

class ThirdLogImageAdapter(
    private val context: Context,
    val fragment: ThirdLogDetailFragment,
    var recyclerView: RecyclerView
) : RecyclerView.Adapter<ThirdLogImageAdapter.ImageViewHolder>(), FloatingToolbarHost.ItemClickListener<FloatingMenuItem> {

    companion object {
        const val TAG = "ThirdLogImageAdapter"
        /**
         * View tag key under which setImageView stores the bound screenshot on both the row view
         * and its image view.
         */
        @JvmField
        val TAG_PIC_ATTR = R.id.tag_pic_attr
        /**
         * View tag key that holds the row's item view on the image view; it is set once per holder
         * in init.
         */
        @JvmField
        val TAG_DRAG_IN_VIEW = R.id.tag_drag_on_view
    }

    /**
     * One drag listener shared by every holder's image view; each new holder passes it the note
     * GUID current at that moment.
     */
    private val mDragListener = ThirdLogImageDragListener(this)

    /**
     * Bound to the fragment's lifecycle and passed to ThirdLogUiHelper.startDrag on every drag
     * press.
     */
    var sysDragManager: SysDragManager = SysDragManager(context, fragment.lifecycle)

    override fun onMenuItemClick(item: FloatingMenuItem): Boolean {
        LoggerTags.appDefault.debug(TAG, "onMenuItemClick item:${item.label}")
        // mLongClickPosition is set by showFloatingToolbar before the toolbar shows, so this reads
        // the screenshot of the row that was long-pressed.
        val id = imageDatas[mLongClickPosition].attachmentId
        ThirdLogUiHelper.onMenuItemClick(
            fragment = fragment,
            item = item,
            attachmentId = id,
            position = mLongClickPosition,
            noteGuid = noteGuid,
            detailPosition = mDetailPosition
        )
        return true
    }

    /**
     * Layout position of the last row whose floating toolbar was shown; it stays 0 until the first
     * long press.
     */
    private var mLongClickPosition: Int = 0

    private var noteGuid = ""

    /**
     * Width that rows scale to when imageSize is 0; rebinding all rows lets each one recompute its
     * height from the picture.
     */
    fun setContentWidth(contentWidth: Int) {
        mContentWidth = contentWidth
        LoggerTags.appDefault.error(TAG, "mContentWidth:$contentWidth")
        notifyDataSetChanged()
    }

    private var mContentWidth: Int = 0
    /**
     * Side in pixels of the square box for every thumbnail; 0 means scale to mContentWidth and
     * keep the picture's aspect ratio instead.
     */
    private var imageSize = 0
    private var mOnImageItemClickListener: OnExpandImageItemClickListener? = null
    /**
     * Position given to setDatas and passed on to ThirdLogUiHelper with each menu click.
     */
    private var mDetailPosition: Int = 0

    private val imageDatas: ArrayList<ThirdLogScreenShot> = ArrayList()

    fun setDatas(guid: String, data: List<ThirdLogScreenShot>?, position: Int) {
        noteGuid = guid
        mDetailPosition = position
        // A null list keeps the current rows; the GUID and position still change, but no rebind
        // happens.
        data?.let {
            imageDatas.clear()
            imageDatas.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return imageDatas.size
    }

    fun setImageSize(imageSize: Int) {
        this.imageSize = imageSize
        LoggerTags.appDefault.error(TAG, "imageSize:$imageSize")
        notifyDataSetChanged()
    }

    fun setOnImageItemClickListener(listener: OnExpandImageItemClickListener?) {
        mOnImageItemClickListener = listener
    }


    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.setImageView(imageDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_third_log_image, parent, false)
        return ImageViewHolder(inflate)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), DragView {
        private val imageView: NoteEditImageView = itemView.findViewById(R.id.image_view)
        private val ivMark: ImageView = itemView.findViewById(R.id.image_mark)

        lateinit var mData: ThirdLogScreenShot

        /**
         * Runs once per holder, so the drag listener receives the GUID that is current when the
         * holder is created.
         */
        init {
            imageView.setTag(TAG_DRAG_IN_VIEW, itemView)
            ThirdLogUiHelper.setOnDragListener(imageView, mDragListener)
            mDragListener.setNoteId(this@ThirdLogImageAdapter.noteGuid)
        }

        /**
         * Built on first use in setImageView and reused across rebinds; the click path reads mData
         * when the event fires, so it always uses the latest bound screenshot.
         */
        private val mFloatingViewTouchListener: FloatingMenu2 by lazy {
            object : FloatingMenu2(imageView, null) {
                override fun onClick(view: View, hotZone: Int) {
                    // A tap within 500 ms of the previous one is logged and ignored.
                    if (MultiClickFilter.isMultiClick(500)) {
                        LoggerTags.appDefault.error(
                            "FloatingViewTouchListener",
                            "image item multi click error !"
                        )
                    } else {
                        // Builds the same thumbnail path as setImageView; it opens the system
                        // viewer only if that file exists, and otherwise shows a file-missing
                        // toast.
                        val path =
                            "${context.filesDirAbsolutePath()}/${this@ThirdLogImageAdapter.noteGuid}/${mData.attachmentId}_thumb.png"
                        if (FileUtil.isFileExist(path)) {
                            UiHelper.showImageBySystem(context, path, R.string.app_name, true)
                        } else {
                            ToastUtils.show(context, 0, R.string.file_missed)
                        }
                    }
                }

                @RequiresApi(Build.VERSION_CODES.TIRAMISU)
                override fun onDragPress(view: View, dragResult: (res: Boolean) -> Unit) {
                    // Hides any floating toolbar of this fragment, then starts a system drag of
                    // this holder at full opacity; dragResult is passed straight through.
                    LoggerTags.appDefault.error("FloatingViewTouchListener", "onDragPress")
                    //隐藏悬浮窗
                    NoteFloatingToolbarManager.find(fragment.viewLifecycleOwner)?.hide()
                    ThirdLogUiHelper.startDrag(itemView = this@ImageViewHolder,
                        noteGUID = noteGuid,
                        imageAlpha = 1.0f,
                        imageListener = mDragListener,
                        sysDragManager = sysDragManager,
                        dragResult = dragResult)
                }

                /**
                 * Records this row and shows the SUMMARY_IMG toolbar anchored at the pressed view.
                 */
                override fun onLongPress(view: View) {
                    this@ImageViewHolder.showFloatingToolbar(
                        NoteFloatingToolbarManager.TYPE.SUMMARY_IMG, view
                    )
                }
            }
        }

        override fun getDragView(): View {
            return imageView
        }

        @SuppressLint("ClickableViewAccessibility")
        fun setImageView(data: ThirdLogScreenShot) {
            // Stores the screenshot on the holder and as TAG_PIC_ATTR on both views, so code that
            // holds only a view can read the bound screenshot.
            mData = data
            itemView.setTag(TAG_PIC_ATTR, data)
            imageView.setTag(TAG_PIC_ATTR, data)

            val isGlideEnable = context.isAvailableForGlide()
            // When Glide is unavailable for the context, the mark is hidden and the image is not
            // reloaded; only the touch listener is set.
            if (isGlideEnable) {
                val path =
                    "${context.filesDirAbsolutePath()}/${noteGuid}/${data.attachmentId}_thumb.png"
                LoggerTags.appDefault.debug(TAG, "path:$path")
                if (imageView.context.isAvailableForGlide()) {
                    // The mark shows only if the view model exists and reports a mark for this
                    // attachment; a null view model hides it.
                    if (fragment.viewModel?.thirdLogMarks?.hasPicMark(data.attachmentId) == true) {
                        ivMark.visibility = View.VISIBLE
                    } else {
                        ivMark.visibility = View.GONE
                    }
                    // On the main thread, Glide loads asynchronously into the view. On any other
                    // thread, the load blocks on submit().get() and the drawable is set directly.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        // Width is mContentWidth and height follows the picture's ratio. For
                        // example, a 1080×2400 picture at content width 540 gives scale 0.5 and
                        // height 1200.
                        if (this@ThirdLogImageAdapter.imageSize == 0) {
                            val widthAndHeight = ThirdLogUiHelper.getPicWidthAndHeight(path)
                            val newWidth = mContentWidth
                            val scale = newWidth.toFloat() / widthAndHeight[0].toFloat()
                            val newHeight = widthAndHeight[1] * scale
                            val lp = imageView.layoutParams
                            lp.width = newWidth
                            lp.height = newHeight.toInt()
                            imageView.layoutParams = lp

                            Glide.with(imageView.context)
                                .load(path)
                                .error(R.drawable.file_not_exist)
                                .dontTransform()
                                .placeholder(R.drawable.file_not_exist)
                                .into(imageView)
                        } else {
                            // Square box of imageSize on each side; override makes Glide decode
                            // the picture at that size as well.
                            val lp = imageView.layoutParams
                            lp.width = this@ThirdLogImageAdapter.imageSize
                            lp.height = imageSize
                            imageView.layoutParams = lp

                            Glide.with(imageView.context)
                                .load(path)
                                .error(R.drawable.file_not_exist)
                                .override(this@ThirdLogImageAdapter.imageSize)
                                .dontTransform()
                                .placeholder(R.drawable.file_not_exist)
                                .into(imageView)
                        }
                    } else {
                        // Any exception while measuring or loading is caught here, so the block
                        // falls through to the fallback below instead of throwing.
                        runCatching {
                            if (this@ThirdLogImageAdapter.imageSize == 0) {
                                val widthAndHeight = ThirdLogUiHelper.getPicWidthAndHeight(path)
                                val newWidth = mContentWidth
                                val scale = newWidth.toFloat() / widthAndHeight[0].toFloat()
                                val newHeight = widthAndHeight[1] * scale
                                val request = Glide.with(imageView.context)
                                    .load(path)
                                    .placeholder(R.drawable.file_not_exist)
                                    .dontTransform()
                                    .submit(newWidth, newHeight.toInt())
                                request.get()
                            } else {
                                val request = Glide.with(imageView.context)
                                    .load(path)
                                    .placeholder(R.drawable.file_not_exist)
                                    .dontTransform()
                                    .submit(
                                        this@ThirdLogImageAdapter.imageSize,
                                        this@ThirdLogImageAdapter.imageSize
                                    )
                                request.get()
                            }
                        }.also { result: Result<Drawable?> ->
                            val e = result.exceptionOrNull()
                            if (e != null) {
                                LoggerTags.appDefault.error(
                                    TAG,
                                    "GlideApp submit error ${e.message}"
                                )
                            }
                            // Uses the file-not-exist drawable when the load failed or returned
                            // null.
                            val drawable: Drawable? =
                                result.getOrNull() ?: ContextCompat.getDrawable(
                                    itemView.context,
                                    R.drawable.file_not_exist
                                )
                            imageView.setImageDrawable(drawable)
                        }
                    }
                }
            } else {
                ivMark.visibility = View.GONE
                LoggerTags.appDefault.debug(TAG, "! isAvailableForGlide")
            }
            // Set on every bind, even when Glide was unavailable, so taps and presses work on all
            // rows.
            imageView.setOnTouchListener(mFloatingViewTouchListener)
        }

        fun showFloatingToolbar(
            type: NoteFloatingToolbarManager.TYPE,
            view: View,
            onDismissListener: PopupWindow.OnDismissListener? = null
        ) {
            // onMenuItemClick later reads this position to find the screenshot the menu belongs
            // to.
            mLongClickPosition = layoutPosition
            val manager = NoteFloatingToolbarManager.find(fragment.viewLifecycleOwner)
            // Does nothing if no toolbar manager is registered for the fragment's view lifecycle
            // owner.
            manager?.show(
                view,
                type,
                0,
                this@ThirdLogImageAdapter,
                "",
                onDismissListener,
                true
            )
        }

        override fun updateDragUi(drag: Boolean) {
            LoggerTags.appDefault.debug(TAG, "updateDragUi")
            // Draws or removes the cover over the image according to the drag flag.
            imageView.setDrawCover(drag)
        }
    }

    interface OnExpandImageItemClickListener {
        fun onItemClick(view: View)
    }

}
