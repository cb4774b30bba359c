/*
 * Saves a rich note as numbered PNG files under capturePath, one file per item or per slice of a
 * tall item. captureScreenOfListView reposts a Runnable on the RecyclerView. Each run scrolls to
 * the next adapter position and lays the item out at full height. It then saves one bitmap on the
 * disk-IO executor or, when the item is taller than the list, has clipLargeItem cut it into slices
 * on a single-thread executor. sSaveDoneCount tracks pending saves and sAppendItemCount the extra
 * slice files. The walk ends once every position is visited and the count is zero; isRunning and
 * setIsRunning pause and resume it.
 */
package com.nearme.note.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.aiunit.nlp.R
import com.nearme.note.activity.richedit.RichAdapter
import com.oplus.note.logger.NoteLogger
import com.oplus.richtext.editor.view.CoverPaintView
import com.oplus.richtext.editor.view.RichEditText
import com.oplus.richtext.editor.view.RichRecyclerView
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.ceil

class CaptureScreenHelper {

    //标记当前是清单最后一位
    var endIsPicture: Boolean = false
    /**
     * Computed once per helper on first use; CapturePathProvider is itself a () -> String, so it
     * serves directly as the lazy initializer. The path ends with a slash, which
     * getCaptureFilePath relies on.
     */
    val capturePath: String by lazy(CapturePathProvider)

    interface ScrollEndListener {
        fun onScrollEnd()
    }

    /**
     * When false, the walking Runnable returns at its next run without reposting itself, which
     * stops the walk until setIsRunning posts it again.
     */
    private var isRunning = true
    /**
     * CAPTURE_RUNNING_STATE from the start of a walk until it finishes; setIsRunning reposts the
     * walk only in that state.
     */
    private var state: Int
    /**
     * The walking Runnable of the current capture; null before the first capture and after
     * resetIfNeed.
     */
    private var smoothRunnable: Runnable? = null
    /**
     * One worker thread, so the slices of tall items are drawn strictly in order and one tall item
     * at a time; set to null at the end of each capture so the next one builds a new executor.
     */
    private var singleExecutors: ExecutorService? = null
    /**
     * Saved slice bitmaps keyed by height, for reuse by tall items with
     * BITMAP_POOL_ENABLE_THRESHOLD or more slices; only one bitmap per height is kept, and weak
     * references let unused ones be collected.
     */
    @VisibleForTesting
    private var sBitmapPool: ConcurrentHashMap<Int, WeakReference<Bitmap>>? = null
    /**
     * Saves still pending: set to the item count at the start, raised by the extra slices of each
     * tall item, and lowered once per saved, skipped or failed capture.
     */
    private val sSaveDoneCount = AtomicInteger()
    /**
     * Adapter position the walk is at; it also decides which item counts as last in getCropHeight
     * and clipLargeItem.
     */
    private var sCurrentIndex = 0
    /**
     * Sum of the heights drawn so far, reset at the start and end of each capture.
     */
    private val wholeListHeight = AtomicInteger(0)

    /**
     * Fair lock guarding sCondition, on which the slicing thread waits for a pooled bitmap and a
     * disk task signals after pooling one.
     */
    private val sReentrantLock = ReentrantLock(true)
    private val sCondition = sReentrantLock.newCondition()

    /**
     * Extra files made by splitting tall items: an item cut into n slices adds n - 1, which shifts
     * the file index of every later item.
     */
    private var sAppendItemCount: Int = 0
    /**
     * How many new slice bitmaps may still be created before getBitmap waits for pooled ones: one
     * less than the processor count, e.g. 7 on an 8-core device, and 5 when that gives 0.
     */
    private var sMaxCacheCaptureNum = Runtime.getRuntime().availableProcessors() - 1

    companion object {
        private const val TAG = "CaptureScreenHelper"
        private const val CAPTURE_DEFAULT_STATE = 0
        private const val CAPTURE_RUNNING_STATE = 1
        /**
         * Milliseconds between checks for pending saves once all items are visited.
         */
        private const val WAIT_SAVE_TASK_DONE_TIME = 200
        /**
         * Milliseconds the walk waits after scrolling to an image item (type 3) before capturing
         * it; other items are taken at once.
         */
        private const val WAIT_ITEM_APPEAR_TIME = 500
        /**
         * Milliseconds before the first run and between retries while an item is linkifying.
         */
        private const val sDelayTime = 16L
        /**
         * Slice count from which tall items reuse bitmaps through sBitmapPool.
         */
        private const val BITMAP_POOL_ENABLE_THRESHOLD = 10
        /**
         * Milliseconds after onCaptureEnd before the saved scroll state is restored.
         */
        const val WAIT_SHARE_PAGE_APPEARED = 300L
    }

    /**
     * onCaptureStart fires before any item is visited; onCaptureEnd fires once all saves are done,
     * with the number of file indices used.
     */
    interface CaptureViewCallback {
        fun onCaptureStart()
        fun onCaptureEnd(totalCaptureCount: Int)
    }

    init {
        state = CAPTURE_DEFAULT_STATE
    }

    /**
     * capture current visible view of listview
     *
     * @param view RichListView
     * @return Bitmap
     */
    fun captureCurrentScreen(view: View?): Bitmap? {
        if (view == null) {
            return null
        }
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // The drawing cache can be null, e.g. when the view has zero size or the cache would be
        // too large; then no bitmap is made.
        if (view.drawingCache == null) {
            return null
        }
        // Copies the cached rendering to a new bitmap of the measured size, so the result stays
        // valid after the cache is disabled below.
        val viewBitmap = Bitmap.createBitmap(view.drawingCache, 0, 0,
                view.measuredWidth, view.measuredHeight)
        view.isDrawingCacheEnabled = false
        return viewBitmap
    }

    fun captureScreenOfListView(recyclerView: RichRecyclerView?,
                                callback: CaptureViewCallback,
                                mPaintView: CoverPaintView? = null) {
        // Without a RecyclerView and adapter nothing is captured and no callback fires.
        recyclerView ?: return
        val currentAdapter = recyclerView.adapter ?: return
        callback.onCaptureStart()
        val itemCount = currentAdapter.itemCount
        // Every position starts as one pending save; skipped items and finished saves count it
        // down.
        sSaveDoneCount.set(itemCount)
        NoteLogger.log.d(TAG, "Auto scroll item count: $itemCount")
        // With no items, onCaptureStart has already fired and no walk starts.
        if (itemCount <= 0) {
            return
        }
        // Scroll state saved here is restored WAIT_SHARE_PAGE_APPEARED ms after onCaptureEnd, so
        // the list returns to where it was.
        val onRestoreInstanceState = recyclerView.localLayoutManager.onSaveInstanceState()
        // Setting the same RichAdapter again makes the RecyclerView drop its current child views
        // and bind fresh ones.
        if (currentAdapter is RichAdapter) {
            recyclerView.setAdapter(currentAdapter)
        }
        // Clears the files of an earlier capture so they don't mix with this one's numbered files.
        restoreCaptureDirectory()
        // make sure scroll to top !!!
        recyclerView.localLayoutManager.scrollToPosition(0)
        // Counters must be zeroed before the first run, since file indices derive from
        // sCurrentIndex.
        sCurrentIndex = 0
        wholeListHeight.getAndSet(0)
        val listViewWidth = recyclerView.width
        val listViewHeight = recyclerView.height

        //最后一条条目索引
        val lastIndex = currentAdapter.itemCount - 1

        //大条目
        val largeItemNumber = arrayListOf<RecyclerView.ViewHolder>()

        //判断是否为rtl布局
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
        // Only created when absent; set to null when the walk ends.
        if (singleExecutors == null) {
            // 初始化线程池，这个所有分块必须在初始化线程池后释放，否则一直在取线程
            singleExecutors = Executors.newSingleThreadExecutor()
        }
        // Each run handles one adapter position and reposts itself; the last runs only poll until
        // all saves finish.
        smoothRunnable = object : Runnable {
            override fun run() {
                NoteLogger.log.d(TAG, "smoothRunnable isRunning:$isRunning")
                if (isRunning) {
                    if (sCurrentIndex >= itemCount) {
                        //释放大条目的认为锁
                        for (itemNumber in largeItemNumber) {
                            // Tall items were pinned so their views stayed intact while slices
                            // were drawn on the executor; they are released once the walk has
                            // passed every position, on each poll.
                            itemNumber.setIsRecyclable(true)
                        }

                        // Example: 5 items, one cut into 3 slices: the count starts at 5 and rises
                        // to 7, and the walk ends once all 7 saves or skips have counted it down.
                        if (sSaveDoneCount.get() <= 0) {
                            state = CAPTURE_DEFAULT_STATE
                            singleExecutors = null
                            // Reports one index per adapter position plus the extra slices, 7 in
                            // the example above.
                            callback.onCaptureEnd(sAppendItemCount + itemCount)
                            recyclerView.postDelayed({
                                recyclerView.localLayoutManager.onRestoreInstanceState(onRestoreInstanceState)
                            }, WAIT_SHARE_PAGE_APPEARED)
                            // Clears counters and the pool so the helper can capture again;
                            // singleExecutors was already dropped above.
                            resetCaptureFiled()
                        } else {
                            // Saves are still running; check again in 200 ms.
                            recyclerView.postDelayed(this, WAIT_SAVE_TASK_DONE_TIME.toLong())
                        }
                        return
                    } else {
                        // An item whose text is still being linkified is retried every 16 ms
                        // before it is captured.
                        if (isLinkifying(recyclerView, sCurrentIndex)) {
                            //正在识别链接时稍后再试
                            recyclerView.postDelayed(this, sDelayTime)
                            return
                        }
                        // Scrolling makes the position laid out so its view can be found among the
                        // children.
                        recyclerView.localLayoutManager.scrollToPosition(sCurrentIndex)
                        NoteLogger.log.i(TAG, "Index: $sCurrentIndex  childView is null  true")
                        //获取列表中处于该索引的View
                        var childView: View? = null
                        val lastChildIndex = recyclerView.localLayoutManager.childCount
                        // Searches the laid-out children for the one bound to this position; when
                        // none is found, childView stays null and the item is skipped.
                        for (i in 0..lastChildIndex) {
                            val view = recyclerView.localLayoutManager.getChildAt(i)
                            if (view != null && recyclerView.localLayoutManager.getPosition(view) == sCurrentIndex) {
                                childView = view
                            }
                        }
                        val itemViewType = currentAdapter.getItemViewType(sCurrentIndex)
                        // 判断当前条目是否需要保存，为false则不截图减少时间
                        var needSave = childView != null
                        // Which items are saved: type 2 as the last item only if its text field
                        // has text; type 0 if its title has text or the paint view holds strokes;
                        // type 4 always; any other type whenever its view is present.
                        if (needSave) {
                            //空条目有文字
                            if (itemViewType == 2 && sCurrentIndex == currentAdapter.itemCount - 1) {
                                val title: EditText? = (childView as? FrameLayout)?.findViewById(R.id.text)
                                needSave = !TextUtils.isEmpty(title?.text)
                                //空正文 有标题
                            } else if (itemViewType == 0) {
                                val title: EditText? = (childView as? RichEditText)?.findViewById(R.id.title)
                                needSave = if (TextUtils.isEmpty(title?.text)) {
                                    mPaintView != null && !mPaintView.isStrokeEmpty
                                } else true
                            }
                            // 底部抖料条强制截图
                            if (itemViewType == 4) needSave = true
                        }
                        if (!needSave) {
                            // Skipped items still count down the pending saves; otherwise the walk
                            // would never finish.
                            sSaveDoneCount.getAndDecrement()
                            NoteLogger.log.i(TAG, "Index: $sCurrentIndex does not need to save, skip it")
                            // 如果当前截取的是最后一项
                            if (sCurrentIndex == lastIndex) {
                                // 记录底部是否是图片
                                val lastItemType = currentAdapter.getItemViewType(sCurrentIndex - 1)
                                // When the last item is skipped, endIsPicture records whether the
                                // item before it is an image (type 3).
                                endIsPicture = lastItemType == 3
                            }
                        } else {
                            val childBitmap: Bitmap?
                            if (childView == null) {
                                return
                            }
                            // Measuring at list width with unbounded height gives the item's full
                            // content height, not just the part on screen, so tall items can be
                            // detected and sliced.
                            relayoutChildView(childView, listViewWidth)
                            //设置条目布局方向
                            childView.layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
                            //长图时 如果是图片条目 手动置顶截取2页
                            val captureOnceMaxHeight = if (itemViewType == 3) {
                                listViewHeight.shr(1)
                            } else {
                                listViewHeight
                            }
                            // The split test uses the full list height, so an image item between
                            // half and full list height is still saved as one bitmap.
                            if (childView.measuredHeight > listViewHeight) {
                                //获取ViewHolder 并暂时不参与回收
                                val holder = recyclerView.getChildViewHolder(childView)
                                // Pinned so the RecyclerView won't recycle or rebind this view
                                // while the executor is still drawing its slices.
                                holder.setIsRecyclable(false)
                                //储存到大条目中
                                largeItemNumber.add(holder)
                                // Returns at once; slicing and saving run on singleExecutors and
                                // the disk-IO executor.
                                clipLargeItem(singleExecutors, childView, captureOnceMaxHeight, lastIndex, itemViewType)
                            } else {
                                // Draws the whole item on this thread; a null result (zero size)
                                // still counts as done.
                                childBitmap = getNormalItem(childView, itemViewType, lastIndex)
                                if (childBitmap != null) {
                                    saveBitmapAsync(childBitmap, capturePath, sAppendItemCount + sCurrentIndex, sSaveDoneCount)
                                } else {
                                    sSaveDoneCount.decrementAndGet()
                                }
                            }
                        }
                        // Moves on and scrolls ahead so the next item is laid out before the next
                        // run.
                        sCurrentIndex++
                        var delayTime = WAIT_ITEM_APPEAR_TIME.toLong()
                        if (sCurrentIndex < itemCount) {
                            recyclerView.localLayoutManager.scrollToPosition(sCurrentIndex)
                            val viewType = currentAdapter.getItemViewType(sCurrentIndex)
                            // Only image items get the 500 ms wait.
                            if (viewType != 3) {
                                //当前条目不是图片类型   不延迟
                                delayTime = 0
                                NoteLogger.log.d(TAG, "Auto scroll item count: Runnable--VIEW_TYPE_IMAGE")
                            }
                        } else {
                            // After the last item, the runnable waits 200 ms before its first
                            // completion check.
                            delayTime = WAIT_SAVE_TASK_DONE_TIME.toLong()
                            NoteLogger.log.d(TAG, "Auto scroll item count: Runnable--WAIT_SAVE_TASK_DONE_TIME")
                        }
                        recyclerView.postDelayed(this, delayTime)
                        NoteLogger.log.d(TAG, "Scroll to position: $sCurrentIndex wholeListHeight: $wholeListHeight")
                    }
                }
            }
        }
        // Set before the first post so setIsRunning can repost the walk from the very first run.
        state = CAPTURE_RUNNING_STATE
        recyclerView.postDelayed(smoothRunnable, sDelayTime)
    }

    private fun isLinkifying(recyclerView: RichRecyclerView, position: Int): Boolean {
        // Looks up the view at the position and its text field; only a RichEditText that reports
        // linkifying holds the walk back, and a missing view never does.
        val view = recyclerView.localLayoutManager.findViewByPosition(position)
        val text = view?.findViewById<EditText>(R.id.text)
        return text is RichEditText && text.isLinkifying()
    }

    /**
     * listView sets the measured height before it can be processed
     *
     * @param childView item view to measure
     * @param listViewWidth childView measure and layout
     */
    private fun relayoutChildView(childView: View, listViewWidth: Int) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(listViewWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        childView.measure(widthSpec, heightSpec)
        // Laying out at origin 0,0 lets draw() on a fresh canvas start at the item's top.
        childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
    }

    /**
     * do other work when complete capture
     *
     */
    private fun resetCaptureFiled() {
        NoteLogger.log.d(TAG, "resetCaptureFiled")
        sCurrentIndex = 0
        wholeListHeight.getAndSet(0)
        sAppendItemCount = 0
        sSaveDoneCount.getAndSet(0)
        // Restores the cache allowance used up by the last capture.
        sMaxCacheCaptureNum = Runtime.getRuntime().availableProcessors() - 1
        // Disk tasks that finish after this find no pool and skip pooling their bitmap.
        sBitmapPool?.clear()
        sBitmapPool = null
    }

    /**
     * restore listview to top when complete capture
     *
     */
    private fun resetListView(listView: ListView) = listView.setSelection(0)

    private fun resetSmoothRunnable() {
        NoteLogger.log.d(TAG, "resetSmoothRunnable")
        // With the walker gone, setIsRunning has nothing to repost.
        smoothRunnable = null
        singleExecutors = null
    }

    /**
     * The bitmap is saved and recycled on the disk-IO executor; onResult then lowers the shared
     * pending count, which the walk polls before ending.
     */
    private fun saveBitmapAsync(bitmap: Bitmap, capturePath: String, captureIndex: Int,
                                saveDoneCount: AtomicInteger) {
        AppExecutors.getInstance().executeTaskInDiskIO(object : AppExecutors.Task<Int?> {

            override fun execute(): Int {
                saveBitmap(bitmap, getCaptureFilePath(capturePath, captureIndex))
                // bitmap 手动回收
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                return captureIndex
            }

            override fun onResult(integer: Int?) {
                saveDoneCount.decrementAndGet()
            }
        })
    }

    /**
     * Draws the laid-out item into a new ARGB_8888 bitmap (left blank when the view isn't
     * visible), crops it for an empty last item and returns an immutable copy; null when the view
     * is missing or has no size.
     */
    @VisibleForTesting
    fun getNormalItem(childView: View?, type: Int, lastIndex: Int): Bitmap? {
        if (childView == null) return null
        val childHeight = childView.measuredHeight
        val childWidth = childView.measuredWidth
        if (childWidth <= 0 || childHeight <= 0) {
            return null
        }
        val tempBitmap = Bitmap.createBitmap(childWidth, childHeight, Bitmap.Config.ARGB_8888)
        val mCurrentCanvas = Canvas(tempBitmap)
        if (childView.visibility == View.VISIBLE) {
            childView.draw(mCurrentCanvas)
        }
        val childBitmap = cropLastTextIfNeed(tempBitmap, getCropHeight(childView, type, lastIndex))
        wholeListHeight.getAndAdd(childHeight)
        return childBitmap.copy(Bitmap.Config.ARGB_8888, false)
    }

    /**
     * crop the item bitmap to the given height, 0 keeps the whole bitmap
     */
    @VisibleForTesting
    fun cropLastTextIfNeed(itemBitmap: Bitmap, cropHeight: Int): Bitmap {
        // cropHeight must not exceed the bitmap height, or Bitmap.createBitmap throws; a non-zero
        // value keeps only the top rows.
        if (cropHeight == 0) {
            return itemBitmap
        }
        return Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.width, cropHeight)
    }

    /**
     * Cuts a view taller than the list into slices of at most maxOneCaptureHeight and saves each
     * as its own file. The counters are raised on the calling thread before any slicing is queued,
     * so the walk's completion check already waits for the extra files; drawing then runs on
     * singleExecutors and each save on the disk-IO executor.
     */
    @SuppressWarnings("LongMethod")
    @VisibleForTesting
    fun clipLargeItem(singleExecutors: ExecutorService?, childView: View?,
                      maxOneCaptureHeight: Int, lastIndex: Int = -1, type: Int = -1) {
        // childView must not be null.
        var totalHeight = childView!!.measuredHeight
        //处理空条目
        if (sCurrentIndex == lastIndex && type == 2 && childView is FrameLayout) {
            val edtText = childView.findViewById<EditText>(R.id.text)
            // For an empty last item, only the text field's content plus top padding is sliced,
            // trimming blank space below it.
            totalHeight = if (edtText != null) {
                edtText.layout.height + edtText.paddingTop
            } else {
                childView.measuredHeight
            }
        }
        var remainHeight = totalHeight
        val itemWidth = childView.measuredWidth
        // Number of slices, rounded up: 4500 px in slices of 2000 px gives 3.
        val heightRatio = ceil((remainHeight * 1.0f / maxOneCaptureHeight).toDouble()).toInt()
        // Slices of this item are numbered from sCurrentIndex plus the extra count before this
        // item, so they stay contiguous and later items shift by heightRatio - 1.
        val originalAppendItemCount = sAppendItemCount
        sAppendItemCount += heightRatio - 1
        sSaveDoneCount.getAndAdd(heightRatio - 1)
        // The pool is only built for items of 10 or more slices and lives until resetCaptureFiled.
        if (enableBitmapPool(heightRatio) && sBitmapPool == null) {
            // make BitmapPool
            sBitmapPool = ConcurrentHashMap()
        }
        if (sMaxCacheCaptureNum == 0) {
            // 这里设定最大缓存数目
            sMaxCacheCaptureNum = 5
        }
        // Read on the calling thread, since the walk increments sCurrentIndex as soon as this call
        // returns.
        sCurrentIndex.let { currentIndex ->
            val mCurrentCanvas = Canvas()
            // One canvas is reused for every slice; this save sets the count 1 that restoreToCount
            // returns to after each slice.
            mCurrentCanvas.save()
            var currentCaptureIndex = currentIndex
            var index = 0
            singleExecutors?.execute {
                while (index < heightRatio) {
                    // measurable height
                    val measurableHeight = remainHeight.coerceAtMost(maxOneCaptureHeight)
                    val tempBitmap = getBitmap(itemWidth, measurableHeight, heightRatio)
                    mCurrentCanvas.setBitmap(tempBitmap)
                    // Clears pooled bitmaps that still hold an earlier slice.
                    mCurrentCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                    // Shifts the view up by the height already sliced, by 0, 2000 and 4000 px in
                    // the example, so this slice's part lands at the bitmap's top.
                    mCurrentCanvas.translate(0f, -(totalHeight - remainHeight).toFloat())
                    childView.draw(mCurrentCanvas)
                    // Undoes the translate so the next slice starts from the untransformed canvas.
                    mCurrentCanvas.restoreToCount(1)
                    remainHeight -= measurableHeight
                    wholeListHeight.getAndAdd(measurableHeight)
                    // File index: e.g. position 3 with 2 earlier extra slices gives files 5, 6 and
                    // 7.
                    val effectiveCaptureIndex = currentCaptureIndex + originalAppendItemCount
                    //记录总高度、 当前需要截取总高度、当前图片张数、当前正在截图图片张数、新增截图数量
                    NoteLogger.log.d(TAG, "clipLargeItem: remainHeightOfOversizeItem：$remainHeight" +
                            "   maxOneCaptureHeight ：$maxOneCaptureHeight" + " currentCaptureIndex :$effectiveCaptureIndex" +
                            "   heightRatio ：$heightRatio" + "  originalAppendItemCount：$originalAppendItemCount")
                    // Each slice is saved on its own disk task while this thread goes on drawing;
                    // the pending count falls in onResult.
                    AppExecutors.getInstance().executeTaskInDiskIO(object : AppExecutors.Task<Int?> {

                        override fun execute(): Int {
                            saveBitmap(tempBitmap, getCaptureFilePath(capturePath, effectiveCaptureIndex))
                            if (!tempBitmap.isRecycled) {
                                // For pooled items the saved bitmap is kept for reuse and the
                                // waiting slicer is woken; otherwise it is recycled after saving.
                                if (enableBitmapPool(heightRatio)) {
                                    // put bitmap to  BitmapPool
                                    val bitmapPool = sBitmapPool ?: return effectiveCaptureIndex
                                    // Keyed by height: the full slices of one item share
                                    // maxOneCaptureHeight, so one entry serves them; the shorter
                                    // last slice finds a match only if an earlier slice had the
                                    // same height.
                                    bitmapPool[tempBitmap.height] = WeakReference(tempBitmap)
                                    // signal to resume next capture's job
                                    signalCacheBitmap()
                                } else {
                                    tempBitmap.recycle()
                                }
                            }
                            return effectiveCaptureIndex
                        }

                        override fun onResult(integer: Int?) {
                            sSaveDoneCount.decrementAndGet()
                            NoteLogger.log.d(TAG, "onResult: clip capture finish > $integer finished,  Remain num：$sSaveDoneCount")
                        }
                    })
                    currentCaptureIndex++
                    index++
                }
            }
        }
    }

    /**
     * enable to use Global Bitmap Pool
     */
    @VisibleForTesting
    fun enableBitmapPool(heightRatio: Int): Boolean {
        return heightRatio >= BITMAP_POOL_ENABLE_THRESHOLD
    }

    /**
     * @param itemWidth need cache width
     * @param captureHeight need cache height
     * @return cache bitmap ,reused
     */
    @VisibleForTesting
    fun getBitmap(itemWidth: Int, captureHeight: Int, heightRatio: Int): Bitmap {
        // Below the threshold, every slice gets a new bitmap. At or above it, the first
        // sMaxCacheCaptureNum slices get new bitmaps and count the allowance down; once it is 0,
        // each slice waits until the pool holds a bitmap and takes one from it.
        return if (heightRatio < BITMAP_POOL_ENABLE_THRESHOLD) {
            //图片高度过小的时候不去维护图片池
            Bitmap.createBitmap(itemWidth, captureHeight, Bitmap.Config.ARGB_8888)
        } else if (sMaxCacheCaptureNum == 0) {
            //让当前线程等待 直至分片保存完毕
            awaitCacheBitmap()
            getCacheBitmap(itemWidth, captureHeight)
        } else {
            sMaxCacheCaptureNum--
            Bitmap.createBitmap(itemWidth, captureHeight, Bitmap.Config.ARGB_8888)
        }
    }

    @VisibleForTesting
    fun getCacheBitmap(itemWidth: Int, captureHeight: Int): Bitmap {
        // Requires sBitmapPool to exist; clipLargeItem creates it before slicing an item with 10
        // or more slices. The entry is removed before use so no other slice draws into the same
        // bitmap; a missing key or cleared reference gives a new bitmap.
        val bitmapPool = sBitmapPool!!
        val cacheBitmapRef: WeakReference<Bitmap>? = bitmapPool[captureHeight]
        return if (cacheBitmapRef != null) {
            bitmapPool.remove(captureHeight, cacheBitmapRef)
            cacheBitmapRef.get() ?: Bitmap.createBitmap(itemWidth, captureHeight, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(itemWidth, captureHeight, Bitmap.Config.ARGB_8888)
        }
    }

    @VisibleForTesting
    fun getCropHeight(childView: View?, type: Int, lastIndex: Int): Int{
        // 0 means no cropping; only the last item, of type 2 and a FrameLayout, is cut to its text
        // field's content height plus top padding.
        var height = 0
        //处理空条目图片截取多余
        if (sCurrentIndex == lastIndex && type == 2 && childView is FrameLayout) {
            val edtText = childView.findViewById<EditText>(R.id.text)
            if (edtText != null) {
                val actualHeight = edtText.layout.height + edtText.paddingTop
                height = actualHeight
            }
        }
        return height
    }

    /**
     * wait for BitmapPool to cache bitmap
     */
    @VisibleForTesting
    fun awaitCacheBitmap(){
        // Called from the slicing thread; signalCacheBitmap on a disk thread wakes it.
        sReentrantLock.lock()
        try {
            // Waits only while the pool holds no bitmap, so a signal sent before this point is not
            // missed.
            while (sBitmapPool?.isEmpty() == true) {
                sCondition.await()
            }
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            sReentrantLock.unlock()
        }
    }

    @VisibleForTesting
    fun signalCacheBitmap(){
        sReentrantLock.lock()
        try {
            // Wakes at most one waiter, which is enough for the single slicing thread.
            sCondition.signal()
        } finally {
            sReentrantLock.unlock()
        }
    }

    @VisibleForTesting
    fun createListBitmap(bitmaps: List<Bitmap>, listWidth: Int, listHeight: Int): Bitmap? {
        // null for a non-positive size.
        if (listWidth <= 0 || listHeight <= 0) {
            return null
        }
        // Stacks the bitmaps top to bottom into one RGB_565 bitmap, dropping alpha; parts below
        // listHeight are cut off. Each input is recycled after drawing, so callers must not use
        // them afterwards.
        val mWholeBitmap = Bitmap.createBitmap(listWidth, listHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(mWholeBitmap)
        var top = 0
        val paint = Paint()
        for (bitmap in bitmaps) {
            canvas.drawBitmap(bitmap, 0f, top.toFloat(), paint)
            top += bitmap.height
            bitmap.recycle()
        }
        return mWholeBitmap
    }

    /**
     * measure and lay out the child view, then return its drawing cache
     */
    @VisibleForTesting
    fun getViewDrawingCache(childView: View, defaultWidth: Int): Bitmap {
        childView.measure(View.MeasureSpec.makeMeasureSpec(defaultWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        childView.layout(0, 0, childView.measuredWidth, childView.measuredHeight)
        // The cache is left enabled and belongs to the view, so the returned bitmap changes when
        // the view rebuilds its cache.
        childView.isDrawingCacheEnabled = true
        childView.buildDrawingCache()
        return childView.drawingCache
    }

    /**
     * do other work after pause scroll the list,such as recycle bitmap and reset runnable
     *
     */
    fun resetIfNeed() {
        NoteLogger.log.d(TAG, "resetIfNeed")
        // Only acts once a capture has started; it drops the walker, so a paused walk cannot be
        // resumed.
        if (smoothRunnable != null) {
            resetSmoothRunnable()
            resetCaptureFiled()
        }
    }

    /**
     * continue capture when scroll idle
     *
     */

    fun resetRunningState() {
        // Sets the flag without reposting; a walk already stopped stays stopped until setIsRunning
        // is called.
        isRunning = true
    }

    fun setIsRunning(recyclerView: RichRecyclerView?, flag: Boolean) {
        this.isRunning = flag
        NoteLogger.log.d(TAG, "CAPTURE_STATE: --$state")
        // Reposting resumes a paused walk after 16 ms; with flag false, the posted run returns at
        // once.
        if (smoothRunnable != null && state == CAPTURE_RUNNING_STATE) {
            recyclerView?.postDelayed(smoothRunnable, sDelayTime)
        }
    }

    fun setStopCapture(recyclerView: RichRecyclerView?, flag: Boolean) {
        // Only flips the flag; with false, the walk stops at its next run and nothing reposts it.
        this.isRunning = flag
        NoteLogger.log.d(TAG, "dialog is dissmiss")
    }

    /**
     * capturePath must end with a separator; e.g. index 3 gives <capturePath>capture3.png.
     */
    fun getCaptureFilePath(capturePath: String, count: Int) =
            capturePath + "capture" + count + ".png"

    @VisibleForTesting
    fun saveBitmap(bitmap: Bitmap, path: String) {
        runCatching {
            val f = File(path)
            // createNewFile leaves an existing file in place; FileOutputStream then truncates it.
            f.createNewFile()
            FileOutputStream(f).use {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }.onFailure {
            // Errors are only logged; the caller still counts the save as done.
            NoteLogger.log.d(TAG, "saveBitmap failure $path  error:${it.message}")
        }
    }

    /**
     * delete rich notes old capture screen file
     */
    @VisibleForTesting
    fun restoreCaptureDirectory() {
        // Any failure is swallowed, and a failed delete leaves the old file in place.
        runCatching {
            val fileDirs = File(capturePath)
            // Creates the directory if missing; otherwise deletes each entry in it, including
            // subdirectories.
            if (!fileDirs.exists()) {
                fileDirs.mkdirs()
            } else {
                val files = fileDirs.listFiles()
                files?.forEach {
                    it?.deleteRecursively()
                }
            }
        }
    }
}
