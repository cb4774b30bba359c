/*
 * Connects a note's cover drawing view to its hosting fragment. It forwards engine callbacks
 * (initialization, canvas growth, scroll and scale, node added, undo and redo) to host listeners,
 * the scale indicator and the background scaler, and it implements UndoManager on top of the
 * view's undo state. Dropped clip data is split by getDragOverModeClipInfo and then counted and
 * inserted by handleParseOverlayPaint. Each save method sets a save listener on the view before
 * starting its save, and loadNewPaint adds a one-shot load listener before loading. init must run
 * before engine callbacks are expected, and destroy detaches both registered listeners.
 */
package com.nearme.note.paint

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.view.DragEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.nearme.note.MyApplication
import com.nearme.note.activity.edit.MediaUtils
import com.nearme.note.activity.richedit.RichData
import com.nearme.note.logic.ThumbFileManager
import com.nearme.note.newpaint.NewPaintTextUtils
import com.nearme.note.newpaint.OnPaintChangedListener
import com.nearme.note.newpaint.OnPaintDrawingsSaveListener
import com.nearme.note.newpaint.OnPaintLoadListener
import com.nearme.note.newpaint.OnPaintSaveListener
import com.nearme.note.newpaint.NewPaintSkinBgUtils
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.NoteLogger as Logger
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.repo.note.entity.CommonExtra
import com.oplus.note.repo.note.entity.PaintInfoEntity
import com.nearme.note.model.Picture
import com.nearme.note.model.SubAttachment
import com.oplus.note.utils.MediaFileUtils
import com.oplus.note.utils.ToastUtils
import com.oplus.notes.webview.container.api.PaintInfo
import com.oplus.notes.webview.container.api.UndoManager
import com.oplus.notes.webview.container.api.WebViewApi
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.FileCode
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.data.SaveParamData
import com.valberen.vfxsdk.doodleengine.data.ScaleData
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Holds no paint data itself: paintView is the engine view that every method reads or drives, and
 * fragment supplies the lifecycle scope, views, resources and dialogs used for drops and saves.
 * paintInitialCallback runs each time the engine reports initialized(), after the view's
 * initialized flag is set.
 */
class NewPaintEditPresenter(
    private val paintView: CoverPaintView,
    private val fragment: NewPaintFragment,
    private val noteId: String,
    private val scope: CoroutineScope,
    private val paintInitialCallback: (() -> Unit)?
) : UndoManager {

    companion object {
        private const val TAG = "NewPaintEditPresenter"
        /**
         * 40 × 1024 × 1024 = 41,943,040 bytes, passed in the same position to both SaveParamData
         * objects built in this class.
         */
        private const val PAINT_DATA_MAX_FILE_SIZE = 1024 * 1024 * 40L
    }

    /**
     * Gates set by the host through setCanUndo and setCanRedo; while a gate is true, canUndo() or
     * canRedo() falls through to the view's own state.
     */
    private var canUndo = true
    private var canRedo = true
    /**
     * Sends a foreground broadcast whose badge_status extra is 0x1 only for ACTION_DRAG_EXITED and
     * 0x0 for every other action, so ACTION_DRAG_ENTERED, for example, gives 0x0.
     */
    fun sendSysDragBroadcast(view: View, action: Int) {
        val dragStatus = if (action == DragEvent.ACTION_DRAG_EXITED) 0x1 else 0x0
        view.context.sendBroadcast(Intent("com.oplus.view.DRAGBADGE").apply {
            putExtra("badge_status", dragStatus)
            flags = Intent.FLAG_RECEIVER_FOREGROUND
        })
    }

    /**
     * Decided once, on first access: if the fragment has no context at that moment, the value
     * stays null for the life of this presenter and every indicator call below does nothing.
     */
    private val scaleIndicator: NewPaintScaleIndicator? by lazy {
        if (fragment.context != null) NewPaintScaleIndicator(paintView) else null
    }

    /**
     * Looks up the background view in the fragment's view on first access, so the first scale or
     * height update performs that lookup.
     */
    private val backgroundScaler: NewPaintBackgroundScaler by lazy {
        NewPaintBackgroundScaler().apply {
            setBackgroundView(fragment.view?.findViewById(R.id.background))
        }
    }
    /**
     * Receives every raw scroll-limit report, including the non-positive limits that the
     * background update skips.
     */
    private var onScrollLimitChangeListener: ((width: Int, height: Int) -> Unit)? = null
    fun setScrollLimitChangeListener(listener: ((width: Int, height: Int) -> Unit)?) {
        this.onScrollLimitChangeListener = listener
    }
    /**
     * Receives undo and redo availability after each added node, undo and redo, and once
     * immediately when it is set.
     */
    private var canUndoRedoListener: ((undoStatus: Boolean, redoStatus: Boolean) -> Unit)? = null

    /**
     * Registered on the view by init() and removed by destroy(). The undo and redo reports here
     * pass the view's raw undoStatus and redoStatus, without the canUndo/canRedo gates or the
     * visibility test that canUndo() and canRedo() apply.
     */
    private val paintViewListener: PaintViewListener = object : PaintViewListener {
        override fun initialized() {
            Logger.main.log(Log.DEBUG, TAG, "initialized: 画布初始化完成")
            paintView.initialized = true
            paintInitialCallback?.invoke()
        }

        // The external listener always hears the new values, but the background height changes
        // only for a positive limit; currentLimit = 0, for example, leaves the last background
        // height in place.
        override fun onScrollLimitChange(currentWidth: Int, currentLimit: Int) {
            onScrollLimitChangeListener?.invoke(currentWidth, currentLimit)
            
            if (currentLimit > 0) {
                Logger.main.log(Log.DEBUG, TAG, "onScrollLimitChange: 画布高度变化, extendCanvasHeight=$currentLimit, 准备更新背景高度")
                backgroundScaler.updateCanvasHeight(currentLimit.toFloat())
            } else {
                Logger.main.log(Log.WARN, TAG, "onScrollLimitChange: currentLimit无效=$currentLimit, 跳过更新")
            }
        }

        override fun onRequestPasteImage(imageUri: Uri, pastePoint: PointF) {
            fragment.requestPasteImage(imageUri, pastePoint)
        }

        override fun onAddedNode() {
            // The change token is the current time in milliseconds as a string, so two nodes added
            // in the same millisecond give equal tokens.
            paintChangedListener?.onPaintChanged(System.currentTimeMillis().toString())
            canUndoRedoListener?.invoke(paintView.undoStatus, paintView.redoStatus)
        }

        override fun onUndid() {
            canUndoRedoListener?.invoke(paintView.undoStatus, paintView.redoStatus)
        }

        override fun onRedone() {
            canUndoRedoListener?.invoke(paintView.undoStatus, paintView.redoStatus)
        }
    }

    fun setPaintCanUndoRedoListener(listener: ((undoStatus: Boolean, redoStatus: Boolean) -> Unit)?) {
        canUndoRedoListener = listener
        // Reports the current gated state at once, so a new listener does not wait for the next
        // edit; the canUndo() call here may also run the view's max-canvas check.
        canUndoRedoListener?.invoke(canUndo(), canRedo())
    }

    /**
     * The same instance is handed out by getScrollListener() and registered on the view by init().
     */
    private val scrollListener: ScrollListener = object : ScrollListener {
        override fun onScrollScale(
            rendRectF: RectF,
            showRectF: RectF?,
            scale: ScaleData,
            maxMoveBlock: (Int, Int) -> Unit
        ) {
            Logger.main.log(
                Log.DEBUG,
                TAG,
                "onScrollScale: rendRectF=$rendRectF " +
                    "(left=${rendRectF.left}, top=${rendRectF.top}, width=${rendRectF.width()}, height=${rendRectF.height()}), " +
                    "showRectF=$showRectF, " +
                    "scale=${scale.scale}, offsetX=${scale.offsetX}, " +
                    "offsetY=${scale.offsetY}, dy=${scale.dy}, " +
                    "paintViewSize=${paintView.width}x${paintView.height}, " +
                    "maxCanvasHeight=${paintView.maxCanvasHeight}"
            )
            // The indicator and the background follow the same ScaleData, so the background tracks
            // the rendered rectangle at the current zoom.
            scaleIndicator?.updateScale(scale)
            backgroundScaler.scaleBackground(scale, rendRectF)
        }

        override fun onScrollRestricted() {
            Logger.main.log(Log.DEBUG, TAG, "onScrollRestricted")
        }

        override fun onScrollStart(rendRectF: RectF) {
            // Roll start and end are dispatched to the main thread through scope rather than run
            // inline, so they can run after the log line below and do not run at all once scope is
            // cancelled.
            scope.launch(Dispatchers.Main) {
                paintView.rollStart()
            }
            Logger.main.log(Log.DEBUG, TAG, "onScrollStart,rendRectF:$rendRectF")
        }

        override fun touchCanvas(down: Boolean) {
            Logger.main.log(Log.DEBUG, TAG, "touchCanvas:$down")
        }

        override fun onScrollEnd(rendRectF: RectF) {
            scope.launch(Dispatchers.Main) {
                paintView.rollEnd()
            }
            Logger.main.log(Log.DEBUG, TAG, "onScrollEnd, rendRectF:$rendRectF")
        }
    }

    /**
     * Does nothing when the view is detached or the item has no text. Otherwise it inserts the
     * text at the drop point and only logs the outcome, so a failed insert is not shown to the
     * user.
     */
    private fun handleOverlayPaintText(item: ClipData.Item, positionInfo: PointF) {
        if (!paintView.isAttachedToWindow) {
            return
        }
        if (!item.text.isNullOrEmpty()) {
            Logger.main.log(
                Log.DEBUG,
                TAG,
                "handleOverlayPaintText positionInfo is x=${positionInfo.x} y=${positionInfo.y}"
            )
            paintView.insertText(item.text.toString(), positionInfo, object : TextOperationCallback {
                override fun onFailure(error: TextOperationError) {
                    Logger.main.log(Log.DEBUG, TAG, "insert text to paint failed  ${error.msg}")
                }

                override fun onSuccess() {
                    Logger.main.log(Log.DEBUG, TAG, "insert text to paint success")
                }

            })
        }
    }

    /**
     * Stores the permission result on the fragment for later use. It returns false when the
     * fragment has no activity or the request yields null.
     */
    private fun requestDragAndDropPermissions(event: DragEvent): Boolean {
        fragment.dropPermissions = fragment.activity?.requestDragAndDropPermissions(event)
        Logger.main.log(Log.DEBUG, TAG, "dropPermissions=${fragment.dropPermissions}")
        return fragment.dropPermissions != null
    }

    /**
     * Splits the clip into insertable items and rejected items. An item without a uri is kept as
     * text, a uri whose file info is an image is kept, and other resolved uris go to the failure
     * list; a uri whose info cannot be resolved lands in neither list. For example, text, image
     * uri, unresolvable uri and non-image uri give ([text, image], [non-image]). The permission
     * request runs first so the uris can be read, and its result is not checked here.
     */
    fun getDragOverModeClipInfo(
        event: DragEvent,
        clipData: ClipData
    ): Pair<List<ClipData.Item>, List<ClipData.Item>> {
        requestDragAndDropPermissions(event)

        val clipItemList = ArrayList<ClipData.Item>()
        val parseFailureList = ArrayList<ClipData.Item>()
        for (index in 0 until clipData.itemCount) {
            // Null items are skipped without being recorded in either list.
            val item = clipData.getItemAt(index) ?: continue
            if (item.uri == null) {
                clipItemList.add(item)
            } else {
                val info = MediaFileUtils.getFileInfo(
                    MyApplication.getAppContext(), item.uri
                )
                if (info != null) {
                    if (info.isImage()) {
                        clipItemList.add(item)
                    } else {
                        parseFailureList.add(item)
                    }
                }
            }
        }
        return clipItemList to parseFailureList
    }

    /**
     * Expects the insertable list from getDragOverModeClipInfo. The work runs in an IO coroutine
     * in the fragment's lifecycle scope, so it stops if that scope is cancelled; items are handled
     * one at a time, in list order.
     */
    fun handleParseOverlayPaint(clipItemList: List<ClipData.Item>, event: DragEvent) {
        // The drop point is copied from the event before the coroutine starts, and every item in
        // this drop is inserted at that same point.
        val positionInfo = PointF(event.x, event.y)
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // Each uri is resolved a second time just to count images; the count decides whether
            // the batch dialog is shown, so a drop of only text gives 0 and passes false.
            val parseImageSize = getParseOverlayImageSize(clipItemList)
            fragment.insertBatchImageUtils.showBitchImageDialogIfNeed(
                fragment.context,
                fragment.viewLifecycleOwner,
                parseImageSize,
                parseImageSize > 0
            )

            for (item in clipItemList) {
                val pasteUri = item.uri
                Logger.main.log(Log.DEBUG, TAG, "handleParseOverlayPaint: uri=$pasteUri")
                // 文本数据直接用新画布的插入方法
                if (pasteUri == null) {
                    // Text insertion touches the view, so it switches to the main thread and waits
                    // there before the next item.
                    withContext(Dispatchers.Main) {
                        handleOverlayPaintText(item, positionInfo)
                    }
                } else {
                    val info = MediaFileUtils.getFileInfo(
                        MyApplication.getAppContext(), pasteUri
                    )
                    if (info != null && info.isImage()) {
                        val insertImage = Attachment(richNoteId = noteId, type = 0)
                        // The bitmap is decoded before the size check below, so an oversized file
                        // is still read once before it is rejected.
                        val bitmap: Bitmap? = MediaUtils.getThumbBitmapFromUri(info.uri)
                        if (bitmap == null) {
                            // Toasts are launched separately on the main thread and do not hold up
                            // the loop.
                            fragment.lifecycleScope.launch(Dispatchers.Main) {
                                ToastUtils.show(
                                    fragment,
                                    R.string.pic_not_found,
                                    0
                                )
                            }
                            // A missing or oversized image skips only this item; the remaining
                            // items are still handled and the loading dialog is dismissed at the end.
                            continue
                        }
                        // 1024 × 100 × 1024 = 104,857,600 bytes; a file strictly larger than that
                        // is skipped, while a file of exactly that size is accepted.
                        if (info.size > 1024 * 100 * 1024) {
                            fragment.lifecycleScope.launch(Dispatchers.Main) {
                                ToastUtils.show(
                                    fragment,
                                    R.string.toast_bitmap_too_large,
                                    0
                                )
                            }
                            continue
                        }
                        insertImage.picture = Picture(bitmap.getWidth(), bitmap.getHeight())
                        val filePath = insertImage.absolutePath(MyApplication.getAppContext())
                        // A picture attachment's own path is its "_thumb.png" file.
                        val thumbPath = filePath
                        val saveBmpToFile = FileUtil.saveBmpToFile(bitmap, filePath)
                        // If writing the bitmap fails, the item is dropped with no toast and no
                        // insert. On success the image is inserted from this IO coroutine at the
                        // drop point, with useExactPosition = true instead of insertImage's false
                        // default.
                        if (saveBmpToFile) {
                            // The engine receives the "_thumb.png" path that the bitmap was
                            // written to.
                            insertImage(insertImage.attachmentId,
                                thumbPath,
                                positionInfo,
                                object : InsertImageCallback {
                                    override fun onFailure(error: InsertImagesError) {
                                        Logger.main.log(Log.WARN, TAG, "drag_insertImage failed: ${error.msg}")
                                    }

                                    override fun onSuccess() {
                                        Logger.main.log(Log.DEBUG, TAG, "drag_insertImage success")
                                    }
                                }, true)
                        }

                    } else {
                        Logger.main.log(Log.DEBUG, TAG, "handleParseOverlayPaint file type is not exit")
                    }
                }
            }
            // Runs after the whole loop, including when items were skipped with continue, but not
            // if the coroutine is cancelled or throws before reaching this line.
            fragment.insertBatchImageUtils.dismissBatchPaintImageLoadingIfNeed()
        }
    }

    /**
     * Counts items whose uri resolves to image file info. Items without a uri and unresolvable
     * uris add nothing, so [text, image, image] returns 2.
     */
    fun getParseOverlayImageSize(clipItemList: List<ClipData.Item>): Int {
        var imageSize = 0
        clipItemList.forEach {
            val pasteUri = it.uri ?: return@forEach
            val info = MediaFileUtils.getFileInfo(
                MyApplication.getAppContext(), pasteUri
            )
            if (info != null && info.isImage()) {
                imageSize += 1
            }
        }
        return imageSize
    }

    /**
     * Must run before engine callbacks are expected here; destroy() reverses both registrations.
     */
    fun init() {
        paintView.addListener(paintViewListener)
        paintView.setScrollListener(scrollListener)
    }

    /**
     * Pure delegation: the returned list comes unchanged from NewPaintTextUtils.
     */
    fun handlePaintTextAttachment(
        context: Context,
        paintId: String,
        paintTextAttachment: Attachment?,
        richData: RichData,
        deletedList: List<String>?
    ): List<String> {
        return NewPaintTextUtils.handlePaintTextAttachment(
            context,
            paintId,
            paintTextAttachment,
            richData,
            deletedList
        )
    }

    fun isCoverPaintEmpty(): Boolean {
        return paintView.isContentEmpty
    }

    /**
     * Auto-save is allowed only when the view permits it and no span is being edited, so an open
     * text edit blocks it.
     */
    fun isCanAutoSave(): Boolean {
        return paintView.canAutoSave() && !paintView.isSpanEditing()
    }

    private var paintChangedListener: OnPaintChangedListener? = null
    fun setPaintViewChangedListener(listener: OnPaintChangedListener) {
        paintChangedListener = listener
    }

    /**
     * Runs validation, then an empty check, then a change check, and only then an engine save
     * whose outcome reaches listener from onSaved. The noteId parameter shadows the constructor's
     * noteId throughout the method, so the folder and new attachments use the id passed here. Each
     * early exit reports through onPaintSavedWithoutAttachment with one code: InvalidInstance,
     * InvalidImagePath, InvalidDataPath, Empty or NoChange.
     */
    fun saveNewPaint(
        noteId: String,
        paintInfo: PaintInfo?,
        configChanged: Boolean = false,
        taskId: Int,
        isAutoSave: Boolean = false,
        isStop: Boolean = false,
        listener: OnPaintSaveListener?
    ) {
        Logger.main.log(
            Log.DEBUG,
            TAG,
            "saveNewPaint taskId=$taskId" +
                    "attachId=${paintInfo?.attachId}" +
                    "\ndataPath=${paintInfo?.dataPath}" +
                    "\nimgPath=${paintInfo?.imagePath}" +
                    "\nisCoverPaintEmpty=${isCoverPaintEmpty()}" +
                    "\nisChanged=${paintView.isChanged}" +
                    "\nconfigChanged=$configChanged"
        )

        // Both ids are read with safe calls before the null check below, so each is simply null
        // when paintInfo is null.
        val paintImageId = paintInfo?.attachId

        val paintDataId = paintInfo?.paintId

        // Only this null case and the unchanged case call finishSelect().
        if (paintInfo == null) {
            Logger.main.log(Log.WARN, TAG, "saveNewPaint, $taskId currPaintInfo is null")
            paintView.finishSelect()
            listener?.onPaintSavedWithoutAttachment(
                FileCode.InvalidInstance,
                false
            )
            return
        }
        if (paintImageId.isNullOrEmpty()) {
            listener?.onPaintSavedWithoutAttachment(FileCode.InvalidImagePath, false)
            Logger.main.log(
                Log.WARN,
                TAG,
                "saveNewPaint $taskId, paintImageId is empty"
            )
            return
        }
        if (paintDataId.isNullOrEmpty()) {
            listener?.onPaintSavedWithoutAttachment(FileCode.InvalidDataPath, false)
            Logger.main.log(
                Log.WARN,
                TAG,
                "saveNewPaint $taskId, paintDataId is empty"
            )
            return
        }
        // An empty canvas is reported as empty whether or not it changed. onPaintEmpty runs before
        // the Empty result, and that is the only early result passed true.
        if (!isCoverPaintEmpty()) {
            // 如果配置改变或画布改变，进行数据保存，否则直接回调
            if (configChanged || paintView.isChanged) {
                // The note's folder is created before the paths below are built and handed to the
                // engine.
                ThumbFileManager.ensureRichNoteFolderExist(noteId)
                // Every save creates three attachments with fresh random ids and does not reuse
                // paintInfo.attachId. The data attachment points to the image through
                // subAttachment, and the mixture attachment points to the data, giving the chain
                // mixture → data → image. The data attachment carries paintInfo.backgroundType in
                // its extra.
                val paintImageAttachment =
                    Attachment(attachmentId = UUID.randomUUID().toString(), richNoteId = noteId, type = 0)
                val paintDataAttachment = Attachment(
                    attachmentId = UUID.randomUUID().toString(),
                    richNoteId = noteId,
                    type = 1,
                    subAttachment = SubAttachment(paintImageAttachment.attachmentId),
                    extra = CommonExtra(
                        paintInfo = PaintInfoEntity(backgroundType = paintInfo.backgroundType)
                    )
                )
                val mixtureAttachment = Attachment(
                    attachmentId = UUID.randomUUID().toString(),
                    richNoteId = noteId,
                    type = 18,
                    subAttachment = SubAttachment(paintDataAttachment.attachmentId)
                )

                val paintDataPath = paintDataAttachment.absolutePath(paintView.context)
                val paintImagePath = paintImageAttachment.absolutePath(paintView.context)
                val mixturePath = mixtureAttachment.absolutePath(paintView.context)

                Logger.main.log(
                    Log.DEBUG,
                    TAG,
                    "saveNewPaint $taskId new paintImagePath=$paintImagePath paintDataPath=$paintDataPath mixturePath=$mixturePath"
                )
                // The listener is installed before save() starts and captures this call's three
                // attachments, paintInfo and listener.
                paintView.setSaveListener(object : SaveListener {
                    override fun onSaved(savedResult: ActionResult) {
                        Logger.main.log(Log.DEBUG, TAG, "saveNewPaint $taskId savedResult=${savedResult}")
                        // NoChange and Busy report no attachment. Every other code, Success or
                        // not, goes on to build the background attachment and call onPaintSaved,
                        // but only Success records the picture size and the canvas info.
                        if (savedResult.code == FileCode.NoChange || savedResult.code == FileCode.Busy) {
                            listener?.onPaintSavedWithoutAttachment(
                                savedResult.code,
                                false
                            )
                        } else {
                            if (savedResult.code == FileCode.Success) {
                                paintImageAttachment.picture =
                                    Picture(
                                        savedResult.imgWidth,
                                        savedResult.imgHeight
                                    )
                                saveCutTopAndCanvasWidth(savedResult.cutTop, paintDataAttachment)
                            }
                            // When the host is stopping, the background attachment work runs in
                            // GlobalScope so it is not cancelled along with scope.
                            val saveScope = if (isStop) GlobalScope else scope
                            NewPaintSkinBgUtils.createAttachment(
                                saveScope,
                                noteId,
                                paintDataAttachment.attachmentId,
                                paintImagePath,
                                paintInfo.backgroundType,
                                paintDataAttachment
                            ) { bgAttachment, bgSubAttachment ->
                                listener?.onPaintSaved(
                                    savedResult.code,
                                    paintInfo.isNewInserted,
                                    paintInfo.attachId,
                                    paintImageAttachment,
                                    paintDataAttachment,
                                    mixtureAttachment,
                                    bgAttachment,
                                    bgSubAttachment
                                )
                            }
                        }
                        // Cleared for every result code, matching the setSavingPaint(true) made
                        // just before save().
                        paintView.setSavingPaint(false)
                    }
                })
                paintView.setSavingPaint(true)
                Logger.main.log(
                    Log.WARN,
                    TAG,
                    "saveNewPaintAndPicture start $paintDataPath"
                )
                // Carries the image, data and mixture paths, the 40 MiB limit, taskId as a string
                // and isAutoSave as passed in.
                val paintViewConfig = SaveParamData(
                    paintImagePath,
                    paintDataPath,
                    mixturePath,
                    0,
                    PAINT_DATA_MAX_FILE_SIZE,
                    false,
                    true,
                    taskId.toString(),
                    isAutoSave,
                    false,
                    20
                )
                paintView.save(paintViewConfig)
                Logger.main.log(
                    Log.WARN,
                    TAG,
                    "saveNewPaintAndPicture end"
                )
            } else {
                // 未发生改变，不必执行保存
                listener?.onPaintSavedWithoutAttachment(FileCode.NoChange, false)
                paintView.finishSelect()
            }

        } else {
            Logger.main.log(
                Log.WARN,
                TAG,
                "saveNewPaint $taskId empty"
            )
            listener?.onPaintEmpty(paintInfo.attachId, paintInfo.isNewInserted == true)
            listener?.onPaintSavedWithoutAttachment(FileCode.Empty, true)
        }

    }

    /**
     * Writes into the data attachment's paintInfo extra; each assignment is skipped if extra or
     * paintInfo is null, though saveNewPaint always builds both. For example, with paintView.width
     * = 0 on a 1080 × 2400 screen and backgroundScaler.canvasHeight = 0, canvasWidth becomes 1080
     * and canvasHeight becomes 4800.
     */
    private fun saveCutTopAndCanvasWidth(cutTop: Float, paintDataAttachment: Attachment) {
        // 更新切图起始位置
        paintDataAttachment.extra?.paintInfo?.cutTop = cutTop

        // 保存画布宽度（优先使用画布实际宽度，fallback 到屏幕宽度）
        val canvasWidth = paintView.width.takeIf { it > 0 }?.toFloat()
            ?: paintView.context.resources.displayMetrics.widthPixels.toFloat()
        paintDataAttachment.extra?.paintInfo?.canvasWidth = canvasWidth

        // 保存画布高度（优先使用背景记录的画布高度，fallback 到屏幕高度的 2 倍）
        val canvasHeight = backgroundScaler.canvasHeight.takeIf { it > 0 }
            ?: (fragment.resources.displayMetrics.heightPixels * 2).toFloat()
        paintDataAttachment.extra?.paintInfo?.canvasHeight = canvasHeight
    }

    /**
     * A lighter save with an empty mixture path, no background attachment and no saving flag on
     * the view; the caller's SaveListener receives the raw result. imagePath may be null and is
     * passed through as is.
     */
    fun autoSavePaintData(
        imagePath: String?,
        paintDataPath: String,
        taskId: Int,
        saveListener: SaveListener
    ) {
        Logger.main.log(Log.DEBUG, TAG, "savePaintData imagePath=$imagePath, dataPath=$paintDataPath, mixPath=, taskId=$taskId")
        val paintViewConfig = SaveParamData(
            imagePath,
            paintDataPath,
            "",
            0,
            PAINT_DATA_MAX_FILE_SIZE,
            false,
            false,
            taskId.toString(),
            false
        )
        // The listener is set before save() is started, so a result delivered during save()
        // reaches this caller.
        paintView.setSaveListener(saveListener)
        paintView.save(paintViewConfig)
    }

    private var externalHelperProcessCall: ExternalHelperProcessCall? = null
    fun setExternalHelperProcessCall(listener: ExternalHelperProcessCall) {
        this.externalHelperProcessCall = listener
    }

    interface ExternalHelperProcessCall {
        fun getProcess(): Boolean
    }

    /**
     * Starts an engine load and reports once through onPaintLoadListener: success only when
     * loadedStatus is Success, otherwise failure with that status. A null or empty dataPath fails
     * at once with InvalidDataPath, before any listener is added.
     */
    fun loadNewPaint(
        attachId: String?,
        loadCache: Boolean = false,
        imageRelativePath: String?,
        dataPath: String?,
        mixtureRelativePath: String?,
        onPaintLoadListener: OnPaintLoadListener?
    ) {
        Logger.main.log(
            Log.DEBUG,
            TAG,
            "loadNewPaint attachId=$attachId loadCache=$loadCache, imageRelativePath=$imageRelativePath dataPath=$dataPath"
        )

        // Relative paths are appended directly to the canonical files directory, so "/n1/p.data"
        // becomes "<files>/n1/p.data", and a path without a leading separator is joined onto the
        // directory name itself.
        val filePrefix = paintView.context.filesDir.canonicalPath
        if (dataPath.isNullOrEmpty()) {
            onPaintLoadListener?.onPaintLoadFail(attachId, FileCode.InvalidDataPath)
            return
        }
        // One-shot: the listener removes itself after the first onLoaded, so each load needs its
        // own listener.
        val dataListener = object : PaintViewListener {
            override fun onLoaded() {
                val loadedStatus = paintView.loadedStatus
                if (loadedStatus == FileCode.Success) {
                    onPaintLoadListener?.onPaintLoadSuccess(attachId)
                } else {
                    onPaintLoadListener?.onPaintLoadFail(attachId, loadedStatus)
                }
                paintView.removeListener(this)
            }

            override fun onRequestPasteImage(imageUri: Uri, pastePoint: PointF) {

            }
        }
        val imagePath = filePrefix + imageRelativePath
        // With loadCache the data path is used as given, without the prefix; the image and mixture
        // paths are always prefixed.
        val fullDataPath = if (loadCache) dataPath else filePrefix + dataPath
        val mixturePath = filePrefix + mixtureRelativePath
        Logger.main.log(Log.DEBUG, TAG, "loadNewPaint mixturePath=$mixturePath")
        // Added before load() so a result delivered during load() is still caught.
        paintView.addListener(dataListener)
        paintView.load(imagePath, fullDataPath, mixturePath)
    }

    fun updateBackgroundHeight(canvasHeight: Float) {
        backgroundScaler.updateCanvasHeight(canvasHeight)
    }

    fun updateMinScaleThreshold(minScale: Float) {
        scaleIndicator?.updateMinScaleThreshold(minScale)
    }
    override fun setInterceptUndoManager(undoManager: UndoManager?) {
    }

    override fun undo() {
        Logger.main.log(Log.DEBUG, TAG, "undo")
        paintView.undo()
    }

    /**
     * With the gate open and the view hidden, this returns true whatever undoStatus is; with the
     * view visible it follows undoStatus. Only a true result runs checkMaxCanvasReached().
     */
    override fun canUndo(): Boolean {
        val status = canUndo && (paintView.visibility != View.VISIBLE || paintView.undoStatus)
        if (status) {
            paintView.checkMaxCanvasReached()
        }
        return status
    }

    override fun redo() {
        Logger.main.log(Log.DEBUG, TAG, "redo")
        paintView.redo()
    }

    /**
     * Follows the same rule as canUndo(), without the max-canvas check.
     */
    override fun canRedo(): Boolean {
        return canRedo && (paintView.visibility != View.VISIBLE || paintView.redoStatus)
    }

    /**
     * Changes only what canUndo() returns; the engine's undo stack and the paintViewListener
     * reports are unaffected.
     */
    override fun setCanUndo(canUndo: Boolean) {
        Logger.main.log(Log.DEBUG, TAG, "setCanUndo, canUndo:$canUndo")
        this.canUndo = canUndo
    }

    override fun setCanRedo(canRedo: Boolean) {
        Logger.main.log(Log.DEBUG, TAG, "setCanRedo, canRedo:$canRedo")
        this.canRedo = canRedo
    }

    override fun setWebViewContainer(webViewContainer: WebViewApi?) {
    }

    /**
     * Detaches what init() attached and then clears the indicator; using the presenter again needs
     * another init().
     */
    fun destroy() {
        paintView.removeListener(paintViewListener)
        paintView.setScrollListener(null)
        clear()
    }

    /**
     * Reading the lazy scaleIndicator here creates it if no scale event has done so yet, provided
     * the fragment has a context at that moment.
     */
    fun clear() {
        scaleIndicator?.clear()
    }

    /**
     * Installs its own save listener before saveDrawings(); only onSaved reaches the caller, and
     * the other callbacks are ignored.
     */
    fun savePaintDrawings(
        savePath: String,
        listener: OnPaintDrawingsSaveListener?
    ) {
        paintView.setSaveListener(object : SaveListener {
            override fun onDrawingsSaved(code: FileCode, images: ArrayList<String>) {

            }

            override fun onPreviewSaved(code: FileCode, imgPath: String?) {

            }

            override fun onSaved(savedResult: ActionResult) {
                listener?.onDrawingsSaved(savedResult)
            }

            override fun onDataTruncation() {}
        })
        paintView.saveDrawings(savePath)
    }

    /**
     * A thin wrapper: useExactPosition defaults to false, while the drag-and-drop path passes
     * true.
     */
    fun insertImage(
        id: String,
        path: String,
        center: PointF,
        callback: InsertImageCallback,
        useExactPosition: Boolean = false
    ) {
        paintView.insertImage(id, path, center, callback, useExactPosition)
    }

    /**
     * Returns the same instance that init() registers on the view.
     */
    fun getScrollListener() = scrollListener
}
