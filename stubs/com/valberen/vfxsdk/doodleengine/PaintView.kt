// Stand-in for the doodle engine SDK's PaintView (outside code; its native renderer, recognizers and
// toolkit are not rebuilt). A plain view that lets the app's paint screens run: it records touch
// strokes into paths and draws them, keeps inserted images and text, undo and redo, and saves the
// drawing as a PNG plus a small data file that load() reads back. Only the members that the app calls.
package com.valberen.vfxsdk.doodleengine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint as GPaint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.valberen.vfxsdk.doodleengine.base.ActionResult
import com.valberen.vfxsdk.doodleengine.data.SaveParamData
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintLogCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.InsertImagesError
import com.valberen.vfxsdk.doodleengine.stylusapi.PaintViewListener
import com.valberen.vfxsdk.doodleengine.stylusapi.SaveListener
import com.valberen.vfxsdk.doodleengine.stylusapi.ScrollListener
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.TextOperationError
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageCallback
import com.valberen.vfxsdk.doodleengine.stylusapi.UpdateImageError
import com.valberen.vfxsdk.doodleengine.stylusapi.ZoomingListener
import com.valberen.vfxsdk.doodleengine.view.PaintEditBgView
import java.io.File
import java.io.FileOutputStream

open class PaintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private sealed class Node {
        class Stroke(val color: Int, val width: Float, val points: MutableList<PointF> = mutableListOf()) : Node()
        class Image(val id: String, var path: String, val rect: RectF, var bitmap: Bitmap?) : Node()
        class Text(val color: Int, val size: Float, val x: Float, val y: Float, val text: String) : Node()
    }

    /** One undoable step: a node drawn or inserted, or a change of the canvas's height. */
    private sealed class Step {
        class Add(val node: Node) : Step()
        class Resize(val fromExtra: Int, val toExtra: Int, val fromBottom: Float, val toBottom: Float) : Step()
    }

    private val nodes = mutableListOf<Node>()
    private val history = mutableListOf<Step>()
    private val redoHistory = mutableListOf<Step>()
    private var resizeStart: Pair<Int, Float>? = null
    private var current: Node.Stroke? = null
    private val listeners = mutableListOf<PaintViewListener>()
    private var saveListener: SaveListener? = null
    private var scrollListener: ScrollListener? = null
    private var zoomListener: ZoomingListener? = null
    private var logCallback: PaintLogCallback? = null
    private var engineName: String? = null
    private var penColor = Color.BLACK
    private var penWidth = 6f
    private var minScale = 1f
    private var maxScale = 1f
    private var canvasExtendMax = 0
    private var extraHeight = 0
    private var scrollOffset = 0f
    private val rend = RectF()
    private val strokePaint = GPaint(GPaint.ANTI_ALIAS_FLAG).apply {
        style = GPaint.Style.STROKE
        strokeCap = GPaint.Cap.ROUND
        strokeJoin = GPaint.Join.ROUND
    }
    private val textPaint = GPaint(GPaint.ANTI_ALIAS_FLAG)

    /** In preview the canvas shows the drawing and takes no touch. */
    var previewStatus = false
    var onlyStylus = false
    var contentScale = 1f
        private set
    var isChanged = false
        private set
    var loadedStatus: FileCode = FileCode.Empty
        private set
    /** The skin behind the strokes; it exists once the app gives a callback that draws it. */
    var paintEditBgView: PaintEditBgView? = null
        private set

    val undoStatus: Boolean get() = history.isNotEmpty()
    val redoStatus: Boolean get() = redoHistory.isNotEmpty()
    val isContentEmpty: Boolean get() = nodes.isEmpty()
    val displayHeight: Int get() = height
    val canvasHeight: Int get() = maxOf(height, contentBottom().toInt()) + extraHeight

    /** The drawn area, in view coordinates. */
    val rendRect: RectF
        get() = if (rend.isEmpty) RectF(0f, -scrollOffset, width.toFloat(), canvasHeight * contentScale - scrollOffset) else RectF(rend)

    init {
        setWillNotDraw(false)
    }

    // ---- set-up and lifecycle ----

    fun doInitialize(engine: String) {
        engineName = engine
    }

    open fun onCreate(type: Int, useSurface: Boolean, fragmentManager: FragmentManager?) {
        notifyInitialized()
    }

    fun onCreate(canvasWidth: Int, canvasHeight: Int) {
        notifyInitialized()
    }

    private fun notifyInitialized() {
        post { listeners.toList().forEach { it.initialized() } }
    }

    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}

    open fun onDestroy() {
        listeners.clear()
        saveListener = null
        scrollListener = null
    }

    fun setLogCallback(callback: PaintLogCallback?) {
        logCallback = callback
    }

    fun setMaxScale(scale: Float) {
        maxScale = scale
    }

    fun setMinScale(scale: Float) {
        minScale = scale
    }

    fun enableVibration() {}
    fun enableShapeRegular(enable: Boolean) {}
    fun showCanvasBounds(show: Boolean) {}
    fun setAutoPausePostFrameCallback(autoPause: Boolean) {}
    fun initCanvas(matrixValues: FloatArray) {}
    fun updateCanvas(matrixValues: FloatArray) {}

    /** The host zoomed the image under the canvas: draw again. */
    fun zooming() {
        invalidate()
    }

    open fun setTextInputMode(status: Boolean) {}

    /** Dark theme draws in white, light in black. */
    fun setDarkTheme(isDark: Boolean) {
        penColor = if (isDark) Color.WHITE else Color.BLACK
    }

    fun setOnPaintEditBgDrawCallback(callback: PaintEditBgView.OnPaintEditBgDrawCallback?) {
        val view = paintEditBgView ?: PaintEditBgView(context) { Triple(rendRect, contentScale, -scrollOffset) }.also {
            paintEditBgView = it
            addView(it, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        view.callback = callback
        view.invalidate()
    }

    // ---- listeners ----

    fun addListener(listener: PaintViewListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: PaintViewListener) {
        listeners.remove(listener)
    }

    fun setSaveListener(listener: SaveListener?) {
        saveListener = listener
    }

    fun removeSaveListener() {
        saveListener = null
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    fun removeScrollListener() {
        scrollListener = null
    }

    fun setZoomListener(listener: ZoomingListener?) {
        zoomListener = listener
    }

    // ---- scale, scroll and canvas size ----

    fun setCanvasScaleRange(min: Float, max: Float, current: Float) {
        minScale = min
        maxScale = max
        contentScale = current.coerceIn(min, maxOf(min, max))
    }

    fun resetScale() {
        contentScale = 1f
    }

    open fun reset(resetCanvas: Boolean = true) {
        contentScale = 1f
        scrollOffset = 0f
        rend.setEmpty()
        invalidate()
    }

    fun setRendRectWitScale(rect: RectF, centerX: Float, centerY: Float, scale: Float, finishSelect: Boolean) {
        contentScale = scale
        rend.set(rect)
        invalidate()
    }

    /** Places the drawn area without changing the scale. */
    fun setRendRectOnly(rect: RectF) {
        rend.set(rect)
        invalidate()
        paintEditBgView?.invalidate()
    }

    fun preLoadSetScale(scale: Float, center: PointF, rect: RectF) {
        contentScale = scale
        rend.set(rect)
    }

    fun setCanvasExtendMax(max: Int) {
        canvasExtendMax = max
    }

    fun setTouchBorderValues(interval: Long, step: Int, minHeight: Int, maxHeight: Int) {
        canvasExtendMax = maxHeight
    }

    /** Grows (or shrinks) the canvas at the bottom, up to the extend limit. */
    fun extendCanvas(delta: Float, notify: Boolean) {
        if (!rend.isEmpty) {
            // A placed area moves its bottom edge.
            rend.bottom = maxOf(rend.top + 1f, rend.bottom + delta)
        } else {
            val limit = if (canvasExtendMax > 0) canvasExtendMax - height else Int.MAX_VALUE
            extraHeight = (extraHeight + delta.toInt()).coerceIn(0, maxOf(0, limit))
        }
        if (notify) listeners.toList().forEach { it.onScrollLimitChange(width, canvasHeight) }
        invalidate()
    }

    /**
     * Starts a resize of the canvas; it is one undo step when it ends. Returns the lowest point of
     * the drawing, in view coordinates: the canvas can't shrink above it.
     */
    fun startExpandShrinkCanvas(): Float {
        resizeStart = extraHeight to rend.bottom
        return rendRect.top + contentBottom() * contentScale
    }

    fun stopExtendShrinkCanvas() {
        val (fromExtra, fromBottom) = resizeStart ?: return
        resizeStart = null
        if (fromExtra != extraHeight || fromBottom != rend.bottom) {
            history.add(Step.Resize(fromExtra, extraHeight, fromBottom, rend.bottom))
            redoHistory.clear()
            listeners.toList().forEach { it.onAddedNode() }
        }
    }

    private fun applySize(extra: Int, bottom: Float) {
        extraHeight = extra
        if (!rend.isEmpty) rend.bottom = bottom
        invalidate()
        paintEditBgView?.invalidate()
    }

    fun startTopExtendCanvas(isExtend: Boolean, onChanged: () -> Unit) {
        onChanged()
    }

    fun stopTopExtendCanvas() {}

    fun rollStart() {
        scrollListener?.onScrollStart(rendRect)
    }

    fun rolling(dy: Float, notify: Boolean) {
        scrollOffset = (scrollOffset + dy).coerceIn(0f, maxOf(0f, canvasHeight * contentScale - height))
        invalidate()
    }

    fun rollEnd() {
        scrollListener?.onScrollEnd(rendRect)
    }

    // ---- drawing ----

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (previewStatus || !isEnabled) return false
        if (onlyStylus && event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) return false
        val x = (event.x - rendRect.left) / contentScale
        val y = (event.y - rendRect.top) / contentScale
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = Node.Stroke(penColor, penWidth).also { it.points.add(PointF(x, y)) }
                scrollListener?.touchCanvas(true)
            }
            MotionEvent.ACTION_MOVE -> current?.points?.add(PointF(x, y))
            MotionEvent.ACTION_POINTER_DOWN -> current = null
            MotionEvent.ACTION_UP -> {
                current?.let {
                    it.points.add(PointF(x, y))
                    addNode(it)
                }
                current = null
                scrollListener?.touchCanvas(false)
            }
            MotionEvent.ACTION_CANCEL -> current = null
        }
        invalidate()
        return true
    }

    private fun addNode(node: Node) {
        nodes.add(node)
        history.add(Step.Add(node))
        redoHistory.clear()
        isChanged = true
        invalidate()
        listeners.toList().forEach { it.onAddedNode() }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val r = rendRect
        canvas.save()
        canvas.translate(r.left, r.top)
        canvas.scale(contentScale, contentScale)
        drawNodes(canvas)
        current?.let { drawNode(canvas, it) }
        canvas.restore()
    }

    private fun drawNodes(canvas: Canvas) {
        nodes.forEach { drawNode(canvas, it) }
    }

    private fun drawNode(canvas: Canvas, node: Node) {
        when (node) {
            is Node.Stroke -> {
                strokePaint.color = node.color
                strokePaint.strokeWidth = node.width
                val path = Path()
                node.points.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
                if (node.points.size == 1) path.lineTo(node.points[0].x + 0.1f, node.points[0].y)
                canvas.drawPath(path, strokePaint)
            }
            is Node.Image -> node.bitmap?.let { canvas.drawBitmap(it, null, node.rect, null) }
            is Node.Text -> {
                textPaint.color = node.color
                textPaint.textSize = node.size
                canvas.drawText(node.text, node.x, node.y, textPaint)
            }
        }
    }

    private fun contentBounds(): RectF {
        val b = RectF()
        nodes.forEach { node ->
            val nb = when (node) {
                is Node.Stroke -> RectF(node.points[0].x, node.points[0].y, node.points[0].x, node.points[0].y).also { r ->
                    node.points.forEach { r.union(it.x, it.y) }
                    r.inset(-node.width / 2, -node.width / 2)
                }
                is Node.Image -> node.rect
                is Node.Text -> RectF(node.x, node.y - node.size, node.x + node.text.length * node.size, node.y)
            }
            if (b.isEmpty) b.set(nb) else b.union(nb)
        }
        return b
    }

    private fun contentBottom(): Float = if (nodes.isEmpty()) 0f else contentBounds().bottom

    /** The drawing as a bitmap: the canvas width, down to the canvas height. */
    fun getCanvasBitmap(): Bitmap? {
        val w = maxOf(width, contentBounds().right.toInt(), 1)
        val h = maxOf(canvasHeight, 1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawNodes(Canvas(bitmap))
        return bitmap
    }

    // ---- undo ----

    fun undo() {
        if (history.isEmpty()) return
        val step = history.removeAt(history.size - 1)
        when (step) {
            is Step.Add -> nodes.remove(step.node)
            is Step.Resize -> applySize(step.fromExtra, step.fromBottom)
        }
        redoHistory.add(step)
        isChanged = true
        invalidate()
        listeners.toList().forEach { it.onUndid() }
    }

    fun redo() {
        if (redoHistory.isEmpty()) return
        val step = redoHistory.removeAt(redoHistory.size - 1)
        when (step) {
            is Step.Add -> nodes.add(step.node)
            is Step.Resize -> applySize(step.toExtra, step.toBottom)
        }
        history.add(step)
        isChanged = true
        invalidate()
        listeners.toList().forEach { it.onRedone() }
    }

    // ---- lasso, text and images ----

    /** There is no lasso selection here, so nothing is selected. */
    fun finishSelect() {}

    fun isSpanEditing(): Boolean = false

    fun canAutoSave(): Boolean = isChanged && nodes.isNotEmpty()

    fun insertImage(id: String, path: String, center: PointF, callback: InsertImageCallback?, useExactPosition: Boolean = false) {
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            callback?.onFailure(if (File(path).exists()) InsertImagesError.DecodeFailed else InsertImagesError.FileNotFound)
            return
        }
        // Wide images are shrunk to half of the view's width.
        val maxW = if (width > 0) width / 2f else bitmap.width.toFloat()
        val s = minOf(1f, maxW / bitmap.width)
        val w = bitmap.width * s
        val h = bitmap.height * s
        addNode(Node.Image(id, path, RectF(center.x - w / 2, center.y - h / 2, center.x + w / 2, center.y + h / 2), bitmap))
        callback?.onSuccess()
    }

    /** Puts the image in the middle of the canvas that shows. */
    fun insertImage(id: String, path: String, callback: InsertImageCallback?) =
        insertImage(id, path, PointF(width / 2f, height / 2f), callback)

    /** Shows the picture at [path] in place of the image [id], in the same place and size. */
    fun updateImage(id: String, path: String, callback: UpdateImageCallback?) {
        val node = nodes.filterIsInstance<Node.Image>().firstOrNull { it.id == id }
        val bitmap = BitmapFactory.decodeFile(path)
        when {
            node == null -> callback?.onFailure(UpdateImageError.ImageNotFound)
            bitmap == null -> callback?.onFailure(UpdateImageError.DecodeFailed)
            else -> {
                val oldPath = node.path
                node.path = path
                node.bitmap = bitmap
                isChanged = true
                invalidate()
                callback?.onSuccess(oldPath)
            }
        }
    }

    fun insertText(text: String, position: PointF, callback: TextOperationCallback?) {
        if (text.isEmpty()) {
            callback?.onFailure(TextOperationError.EmptyText)
            return
        }
        addNode(Node.Text(penColor, 40f, position.x, position.y, text.replace('\n', ' ')))
        callback?.onSuccess()
    }

    // ---- save and load ----

    /** Writes the image and the data (and the mixture copy of the data); the answer comes on the main thread. */
    fun save(param: SaveParamData) {
        val result = try {
            writeFiles(param)
        } catch (e: Exception) {
            Log.w(TAG, "save failed", e)
            ActionResult(FileCode.Failed)
        }
        post { saveListener?.onSaved(result) }
    }

    private fun writeFiles(param: SaveParamData): ActionResult {
        if (nodes.isEmpty()) return ActionResult(FileCode.Empty)
        val dataPath = param.dataPath
        if (dataPath.isNullOrEmpty()) return ActionResult(FileCode.InvalidDataPath)
        val data = encode()
        writeText(dataPath, data)
        param.mixturePath?.takeIf { it.isNotEmpty() }?.let { writeText(it, data) }
        var w = 0
        var h = 0
        var cutTop = 0f
        val imagePath = param.imagePath
        if (!imagePath.isNullOrEmpty()) {
            val bounds = contentBounds()
            val bitmap = getCanvasBitmap() ?: return ActionResult(FileCode.Failed)
            // The image is cut down to the drawing when the caller asks for it.
            val out = if (param.cutImage) {
                cutTop = maxOf(0f, bounds.top)
                Bitmap.createBitmap(bitmap, 0, cutTop.toInt(), bitmap.width,
                    maxOf(1, minOf(bitmap.height - cutTop.toInt(), bounds.height().toInt())))
            } else bitmap
            File(imagePath).parentFile?.mkdirs()
            FileOutputStream(imagePath).use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
            w = out.width
            h = out.height
        }
        isChanged = false
        return ActionResult(FileCode.Success, w, h, cutTop)
    }

    /** The older form of [save]; the answer comes to the save listener either way. */
    fun save(imagePath: String?, dataPath: String, mixturePath: String, quality: Int, maxFileSize: Long, isSync: Boolean = true): Boolean {
        save(SaveParamData(imagePath, dataPath, mixturePath, quality, maxFileSize))
        return true
    }

    /** Saves the drawing as one PNG in the folder and tells its path. */
    fun saveDrawings(savePath: String) {
        val result = try {
            if (nodes.isEmpty()) {
                ActionResult(FileCode.Empty)
            } else {
                val dir = File(savePath).apply { mkdirs() }
                val file = File(dir, "drawing_${System.currentTimeMillis()}.png")
                val bitmap = getCanvasBitmap()!!
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                post { saveListener?.onDrawingsSaved(FileCode.Success, arrayListOf(file.absolutePath)) }
                ActionResult(FileCode.Success, bitmap.width, bitmap.height)
            }
        } catch (e: Exception) {
            ActionResult(FileCode.Failed)
        }
        post { saveListener?.onSaved(result) }
    }

    /** Reads the data back (the mixture copy when the data file is gone); listeners hear onLoaded. */
    fun load(imagePath: String?, dataPath: String?, mixturePath: String? = null) {
        val file = listOfNotNull(dataPath, mixturePath).map { File(it) }.firstOrNull { it.isFile }
        loadedStatus = if (file == null) {
            FileCode.InvalidDataPath
        } else try {
            decode(file.readText())
            FileCode.Success
        } catch (e: Exception) {
            Log.w(TAG, "load failed", e)
            FileCode.Failed
        }
        isChanged = false
        invalidate()
        post { listeners.toList().forEach { it.onLoaded() } }
    }

    private fun writeText(path: String, text: String) {
        File(path).parentFile?.mkdirs()
        File(path).writeText(text)
    }

    private fun encode(): String = buildString {
        append("doodle 1\n")
        nodes.forEach { node ->
            when (node) {
                is Node.Stroke -> {
                    append("S ").append(node.color).append(' ').append(node.width)
                    node.points.forEach { append(' ').append(it.x).append(' ').append(it.y) }
                }
                is Node.Image -> append("I ").append(node.id).append(' ').append(node.rect.left).append(' ')
                    .append(node.rect.top).append(' ').append(node.rect.right).append(' ').append(node.rect.bottom)
                    .append(' ').append(node.path)
                is Node.Text -> append("T ").append(node.color).append(' ').append(node.size).append(' ')
                    .append(node.x).append(' ').append(node.y).append(' ').append(node.text)
            }
            append('\n')
        }
    }

    private fun decode(text: String) {
        val lines = text.lines()
        require(lines.firstOrNull() == "doodle 1") { "not a doodle file" }
        val loaded = mutableListOf<Node>()
        lines.drop(1).filter { it.isNotBlank() }.forEach { line ->
            val f = line.split(' ')
            when (f[0]) {
                "S" -> loaded.add(Node.Stroke(f[1].toInt(), f[2].toFloat()).also { s ->
                    var i = 3
                    while (i + 1 < f.size) {
                        s.points.add(PointF(f[i].toFloat(), f[i + 1].toFloat()))
                        i += 2
                    }
                })
                "I" -> {
                    val path = f.drop(6).joinToString(" ")
                    loaded.add(Node.Image(f[1], path, RectF(f[2].toFloat(), f[3].toFloat(), f[4].toFloat(), f[5].toFloat()),
                        BitmapFactory.decodeFile(path)))
                }
                "T" -> loaded.add(Node.Text(f[1].toInt(), f[2].toFloat(), f[3].toFloat(), f[4].toFloat(), f.drop(5).joinToString(" ")))
            }
        }
        nodes.clear()
        history.clear()
        redoHistory.clear()
        nodes.addAll(loaded)
    }

    companion object {
        private const val TAG = "PaintView"
    }
}
