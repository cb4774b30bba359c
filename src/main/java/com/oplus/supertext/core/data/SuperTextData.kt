/*
 * Holds OCR lines with per-character quads and link ranges, and turns them into Android Paths for
 * a rounded background outline around each line, link underlines, a swipe selection highlight and
 * optional debug boxes. The init block runs buildPaths and then buildLinkIndexList; the second
 * depends on the error links found by the first. buildPaths also fills the index-to-character map
 * that getPointData, getTextRange and pointCount read. All paths and lists are private mutable
 * fields reused across calls, so each builder resets its own outputs first. mTempPath and
 * mPathMeasure are scratch state shared by addCurvedOutline and appendSwipePath.
 */
package com.oplus.supertext.core.data

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import com.oplus.supertext.core.utils.GeometryUtils
import com.oplus.supertext.core.utils.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * 对渲染的数据进行处理和存储的模型
 *
 */
data class SuperTextData(
    /**
     * 全文本原始字符串
     */
    val allTextString: String,

    /**
     * 全文字字符串，携带换行符信息
     */
    val allFormatTextString: String,

    /**
     * 换行索引数据，记录所有不可绘制并且需要换行的字符索引
     */
    val wrapIndexSet: Set<Int>,

    /**
     * 单行文本数据
     */
    val ocrLineTextDataList: ArrayList<OcrLineText>,

    /**
     * 所有链接数据
     */
    val linkTextList: List<LinkText>,

    /**
     * 同一行内链接允许的最大长度，超出则视为错误链接
     */
    val maxLineLength: Int,

    /**
     * 记录debug模式，debug模式下，会绘制所有文字块位置等信息
     */
    val debug: Boolean = false,
) {

    /**
     * 单行文本数据列表
     */
    val ocrLines: ArrayList<OcrLineText>
        get() {
            return ocrLineTextDataList
        }

    /**
     * 滑动数据记录列表
     */
    val recordSwipeData: ArrayList<TextPointData>
        get() {
            return mRecordSwipeData
        }

    /**
     * 背景图path
     */
    val backgroundPath: Path
        get() {
            return mBackgroundPath
        }

    /**
     * 链接path
     */
    val linkPath: Path
        get() {
            return mLinkPath
        }

    /**
     * 滑动path
     */
    val swipePath: Path
        get() {
            return mSwipePath
        }

    /**
     * debug模式下的文字框path
     */
    val textBoxPath: Path
        get() {
            return mTextBoxPath
        }

    /**
     * Counts distinct text indices in the map filled by buildPaths; characters sharing a textIndex
     * count once.
     */
    val pointCount: Int get() = mTextPointDataWithIndexMap.size
    /**
     * The clamped link stroke size from buildPaths, or 6 if no same-line link was measured.
     */
    val strokeScale: Float get() = mLinkPathSize

    /**
     * 通过范围获取一段文字
     */
    fun getTextRange(start: Int, end: Int): String {
        val ans = StringBuilder()
        // The range is inclusive at both ends; indices with no mapped character add nothing, and
        // start greater than end gives an empty string.
        for (i in start..end) {
            ans.append(
                mTextPointDataWithIndexMap[i]?.text ?: ""
            )
        }

        return ans.toString()
    }

    /**
     * 根据索引获取PointData
     */
    fun getPointData(index: Int): TextPointData? {
        return mTextPointDataWithIndexMap[index]
    }

    /**
     * 全文字字符串，携带换行符信息
     */
    val formatTextString: String
        get() = allFormatTextString

    /**
     * 获取全文本原始字符串
     */
    val allTextString_: String
        get() = allTextString

    /**
     * 构建绘制所需的path
     */
    fun buildPaths() {
        // Both outputs are reset so that a rebuild does not stack onto earlier outlines or keep
        // stale index entries.
        mBackgroundPath.reset()
        mTextPointDataWithIndexMap.clear()
        for (ocrLine in ocrLineTextDataList) {
            // Every line's outline is appended into the one background path, which fills with
            // inverse winding.
            addCurvedOutline(ocrLine.linePointData, mBackgroundPath)

            for (pointData in ocrLine.pointDataList) {
                // A later character with the same textIndex replaces the earlier one.
                mTextPointDataWithIndexMap[pointData.textIndex] = pointData
            }
        }

        mLinkPath.reset()

        mErrorLinkList.clear()
        var totalDistance = 0f

        var totalDistanceTime = 0
        // The error set records links by their position in linkTextList, and buildLinkIndexList
        // skips those positions.
        for (index in linkTextList.indices) {
            val it = linkTextList[index]

            val startData = getPointData(it.start)
            val endData = getPointData(it.end)

            val startLineData = findOcrLine(it.start)
            val endLineData = findOcrLine(it.end)

            // A link is an error if either end index has no mapped character or no containing
            // line; it draws nothing.
            if (startData == null || endData == null || startLineData == null || endLineData == null) {
                mErrorLinkList.add(index)
                continue
            }

            if (startLineData == endLineData) {
                // Measured from the start character's left-bottom to the end character's left-top;
                // a link longer than maxLineLength on one line is rejected.
                val d1 = GeometryUtils.distance(startData.leftBottom, endData.leftTop)
                if (d1 > maxLineLength) {
                    mErrorLinkList.add(index)
                    continue
                }

                // A same-line link is one straight segment along the bottom edges, from the first
                // character's left-bottom to the last character's right-bottom.
                mLinkPath.moveTo(startData.leftBottom.x, startData.leftBottom.y)
                mLinkPath.lineTo(endData.rightBottom.x, endData.rightBottom.y)

                // Adds the left-edge heights of the first and last characters; only same-line
                // links feed the stroke average.
                var d2 = 0f
                d2 += GeometryUtils.distance(startData.leftBottom, startData.leftTop)
                d2 += GeometryUtils.distance(endData.leftBottom, endData.leftTop)

                totalDistance += d2

                totalDistanceTime++
            } else {
                // lineIndex is used directly as a position in ocrLineTextDataList.
                val startIndex = startData.lineIndex
                val endIndex = endData.lineIndex

                for (j: Int in startIndex..endIndex) {
                    val lineData = ocrLineTextDataList[j]

                    // The start line runs from the first character to the line's right end, the
                    // end line from the line's left end to the last character, and each middle
                    // line is underlined across its full width.
                    when (j) {
                        startIndex -> {
                            mLinkPath.moveTo(startData.leftBottom.x, startData.leftBottom.y)
                            mLinkPath.lineTo(lineData.linePointData.rightBottom.x, lineData.linePointData.rightBottom.y)
                        }

                        endIndex -> {
                            mLinkPath.moveTo(lineData.linePointData.leftBottom.x, lineData.linePointData.leftBottom.y)
                            mLinkPath.lineTo(endData.rightBottom.x, endData.rightBottom.y)
                        }

                        else -> {
                            mLinkPath.moveTo(lineData.linePointData.leftBottom.x, lineData.linePointData.leftBottom.y)
                            mLinkPath.lineTo(lineData.linePointData.rightBottom.x, lineData.linePointData.rightBottom.y)
                        }
                    }
                }
            }
        }

        if (totalDistance > 0 && totalDistanceTime > 0) {
            // 根据链接首尾字符的平均高度计算描边大小
            mLinkPathSize = totalDistance / totalDistanceTime / 30
            if (mLinkPathSize < 1f) {
                mLinkPathSize = 1f
            }

            if (mLinkPathSize > 6f) {
                mLinkPathSize = 6f
            }
        }

        // Debug boxes are built only in debug mode, each line box followed by its character boxes.
        if (debug) {
            mTextBoxPath.reset()

            for (it in ocrLineTextDataList) {
                mTextBoxPath.addPath(it.linePointData.path)
                for (pointData in it.pointDataList) {
                    mTextBoxPath.addPath(pointData.path)
                }
            }
        }
    }

    /**
     * 构建所有有效链接的字符索引列表
     */
    fun buildLinkIndexList() {
        mLinkIndexList.clear()

        // Must run after buildPaths, since mErrorLinkList is filled there. Overlapping links add
        // the same index more than once.
        for (index in linkTextList.indices) {
            if (mErrorLinkList.contains(index)) {
                continue
            }

            val it = linkTextList[index]
            for (itx: Int in it.start..it.end) {
                mLinkIndexList.add(itx)
            }
        }
    }

    /**
     * 是否是链接的索引
     */
    fun isLinkIndex(index: Int): Boolean {
        // A linear scan of mLinkIndexList.
        return mLinkIndexList.contains(index)
    }

    /**
     * 是否有滑动记录
     */
    fun hasSwipeData(): Boolean {
        return mRecordSwipeData.isNotEmpty()
    }

    /**
     * 构建曲线轮廓
     */
    fun addCurvedOutline(pointData: TextPointData, outerPath: Path) {
        val p1 = pointData.leftTop
        val p2 = pointData.rightTop
        val p3 = pointData.rightBottom
        val p4 = pointData.leftBottom
        // Corners are pushed outward by 6 before rounding, so the outline sits slightly outside
        // the text quad.
        val cornerRadius = 6

        val controlPoints = computeControlPoints(p1, p2, p3, p4, cornerRadius)
        val c1 = controlPoints[0]
        val c2 = controlPoints[1]
        val c3 = controlPoints[2]
        val c4 = controlPoints[3]

        mTempPath.reset()
        mTempPath.moveTo(c1.x, c1.y)
        mTempPath.lineTo(c2.x, c2.y)
        mTempPath.lineTo(c3.x, c3.y)
        mTempPath.lineTo(c4.x, c4.y)
        // The closed temporary quad is only measured to find the points where each rounded corner
        // starts and ends.
        mTempPath.close()

        val sides = arrayOf(
            GeometryUtils.distance(c1, c2),
            GeometryUtils.distance(c2, c3),
            GeometryUtils.distance(c3, c4),
            GeometryUtils.distance(c4, c1)
        )

        // The corner cut is one sixth of the shorter of the first two sides; for example, sides of
        // 300 and 60 give a cut of 10.
        val cornerRadius2 = min(sides[0], sides[1]) / 6
        var lengthUpToSide = 0f
        mPathMeasure.setPath(mTempPath, false)

        val pathPoints = FloatArray(2)

        // e and f lie the cut distance after and before the ends of side one; g to l do the same
        // for the later sides, walking the measured length around the quad.
        mPathMeasure.getPosTan(lengthUpToSide + cornerRadius2, pathPoints, null)
        val e = PointF(pathPoints[0], pathPoints[1])
        lengthUpToSide += sides[0]
        mPathMeasure.getPosTan(lengthUpToSide - cornerRadius2, pathPoints, null)
        val f = PointF(pathPoints[0], pathPoints[1])
        mPathMeasure.getPosTan(lengthUpToSide + cornerRadius2, pathPoints, null)
        val g = PointF(pathPoints[0], pathPoints[1])
        lengthUpToSide += sides[1]
        mPathMeasure.getPosTan(lengthUpToSide - cornerRadius2, pathPoints, null)
        val h = PointF(pathPoints[0], pathPoints[1])
        mPathMeasure.getPosTan(lengthUpToSide + cornerRadius2, pathPoints, null)
        val i = PointF(pathPoints[0], pathPoints[1])
        lengthUpToSide += sides[2]
        mPathMeasure.getPosTan(lengthUpToSide - cornerRadius2, pathPoints, null)
        val j = PointF(pathPoints[0], pathPoints[1])
        mPathMeasure.getPosTan(lengthUpToSide + cornerRadius2, pathPoints, null)
        val k = PointF(pathPoints[0], pathPoints[1])
        lengthUpToSide += sides[3]
        mPathMeasure.getPosTan(lengthUpToSide - cornerRadius2, pathPoints, null)
        val l = PointF(pathPoints[0], pathPoints[1])

        // Straight runs join the cut points, and each quadratic curve uses the expanded corner as
        // its control point. outerPath is appended to and not reset, so callers own the reset.
        outerPath.moveTo(e.x, e.y)
        outerPath.lineTo(f.x, f.y)
        outerPath.quadTo(c2.x, c2.y, g.x, g.y)
        outerPath.lineTo(h.x, h.y)
        outerPath.quadTo(c3.x, c3.y, i.x, i.y)
        outerPath.lineTo(j.x, j.y)
        outerPath.quadTo(c4.x, c4.y, k.x, k.y)
        outerPath.lineTo(l.x, l.y)
        outerPath.quadTo(c1.x, c1.y, e.x, e.y)
    }

    /**
     * Empties both the swipe path and its record list, so hasSwipeData becomes false.
     */
    fun clearSwipe() {
        mSwipePath.reset()
        mRecordSwipeData.clear()
    }

    /**
     * 更新滑动数据
     */
    fun updateSwipe(data: SwipeRange) {
        mSwipePath.reset()
        mRecordSwipeData.clear()

        // Any negative line or character index means there is no selection; the state has already
        // been cleared.
        if (data.startLine < 0 || data.endLine < 0 || data.startIndex < 0 || data.endIndex < 0) {
            return
        }

        // Line order is normalised, so dragging upward selects the same lines as dragging
        // downward.
        val startIndex = min(data.startLine, data.endLine)
        val endIndex = max(data.startLine, data.endLine)

        for (index in startIndex..endIndex) {
            if (index > startIndex && index < endIndex) {
                mSwipePath.addPath(ocrLineTextDataList[index].linePointData.path)
                mRecordSwipeData.add(ocrLineTextDataList[index].linePointData)
            } else {
                for (it in ocrLineTextDataList[index].pointDataList) {
                    if (it.textIndex >= min(data.startIndex, data.endIndex) &&
                        it.textIndex <= max(data.startIndex, data.endIndex)
                    ) {
                        mSwipePath.addPath(it.path)
                        mRecordSwipeData.add(it)
                    }
                }
            }
        }
    }

    /**
     * Starts at 6 and keeps its last value when buildPaths finds no same-line link to average.
     */
    private var mLinkPathSize: Float = 6f

    /**
     * 将角点沿两条邻边的反方向各外扩cornerRadius
     */
    fun computeControlPoint(p1: PointF, p2: PointF, p3: PointF, cornerRadius: Int): PointF {
        // Moves p1 by cornerRadius away from p2 and away from p3 along each unit direction; for
        // example, p1 (0,0), p2 (0,10), p3 (10,0) and radius 6 give (-6,-6).
        val dist1 = GeometryUtils.distance(p1, p2)
        val dist2 = GeometryUtils.distance(p1, p3)
        val dx1 = cornerRadius * (p1.x - p2.x) / dist1
        val dy1 = cornerRadius * (p1.y - p2.y) / dist1
        val dx2 = cornerRadius * (p1.x - p3.x) / dist2
        val dy2 = cornerRadius * (p1.y - p3.y) / dist2

        return PointF(p1.x + dx1 + dx2, p1.y + dy1 + dy2)
    }

    fun computeControlPoints(
        p1: PointF,
        p2: PointF,
        p3: PointF,
        p4: PointF,
        cornerRadius: Int
    ): Array<PointF> {
        // Corners go in order left-top, right-top, right-bottom, left-bottom, and each is pushed
        // away from its two neighbours.
        val c1 = computeControlPoint(p1, p4, p2, cornerRadius)
        val c2 = computeControlPoint(p2, p3, p1, cornerRadius)
        val c3 = computeControlPoint(p3, p2, p4, cornerRadius)
        val c4 = computeControlPoint(p4, p1, p3, cornerRadius)

        return arrayOf(c1, c2, c3, c4)
    }

    private val mTempPath: Path = Path()
    private val mPathMeasure: PathMeasure = PathMeasure()

    /**
     * 构造滑动路径
     */
    fun appendSwipePath(
        appendPath: Path,
        appendRecord: ArrayList<TextPointData>,
        swipeData: SwipeRange,
        index: Int
    ) {
        mTempPath.reset()

        // cMin is true when the swipe runs forward in text order; it decides which endpoint is the
        // left edge of the quad.
        val cMin = swipeData.startIndex <= swipeData.endIndex
        val currentStartIndex = swipeData.startLine
        val currentEndIndex = swipeData.endLine

        // On one line, a single quad spans from the earlier character to the later one.
        if (currentStartIndex == currentEndIndex) {
            // 起止在同一行
            appendQuad(
                mTempPath,
                appendRecord,
                if (cMin) swipeData.startPointData else swipeData.endPointData,
                if (cMin) swipeData.endPointData else swipeData.startPointData
            )
            appendPath.addPath(mTempPath)
        } else {
            // On the start line, a forward swipe reaches the line's last character, and a backward
            // one reaches back to its first. Any other index takes the end-line branch. first()
            // and last() need a non-empty character list.
            if (index == currentStartIndex) {
                appendQuad(
                    mTempPath,
                    appendRecord,
                    if (cMin) swipeData.startPointData else ocrLineTextDataList[index].pointDataList.first(),
                    if (cMin) ocrLineTextDataList[index].pointDataList.last() else swipeData.startPointData
                )
            } else {
                appendQuad(
                    mTempPath,
                    appendRecord,
                    if (cMin) ocrLineTextDataList[index].pointDataList.first() else swipeData.endPointData,
                    if (cMin) swipeData.endPointData else ocrLineTextDataList[index].pointDataList.last()
                )
            }

            appendPath.addPath(mTempPath)
        }
    }

    /**
     * Draws a closed quad from start's left edge to end's right edge, and records it as a
     * synthetic TextPointData.
     */
    private fun appendQuad(
        appendPath: Path,
        appendRecord: ArrayList<TextPointData>,
        start: TextPointData,
        end: TextPointData
    ) {
        appendPath.moveTo(start.leftTop.x, start.leftTop.y)
        appendPath.lineTo(end.rightTop.x, end.rightTop.y)
        appendPath.lineTo(end.rightBottom.x, end.rightBottom.y)
        appendPath.lineTo(start.leftBottom.x, start.leftBottom.y)

        appendPath.close()

        // The record has -1 indices and empty text, so it never matches an index lookup.
        val data = TextPointData(
            -1, -1,
            "",
            false, start.leftTop, end.rightTop, end.rightBottom, start.leftBottom,
            0
        )
        appendRecord.add(data)
    }

    fun findOcrLine(index: Int): OcrLineText? {
        // Linear search: the first line whose inclusive range contains index is returned, or null
        // if none does.
        for (ocrLine in ocrLineTextDataList) {
            if (index in ocrLine.startIndex..ocrLine.endIndex) {
                return ocrLine
            }
        }

        return null
    }

    fun findLinkText(index: Int): LinkText? {
        // If links overlap, the first one in list order wins; null if none covers index.
        for (linkText in linkTextList) {
            if (index in linkText.start..linkText.end) {
                return linkText
            }
        }

        return null
    }

    fun findLongestLine(): TextPointData? {
        if (ocrLineTextDataList.isNotEmpty()) {
            var maxTextPointData: TextPointData = ocrLineTextDataList[0].linePointData
            var maxDistance = 0f
            for (ocrLine in ocrLineTextDataList) {
                val textPointData = ocrLine.linePointData
                // Width is measured along the top edge. Ties keep the earlier line, and if every
                // width is 0 the first line is returned.
                val d = GeometryUtils.distance(textPointData.leftTop, textPointData.rightTop)
                if (d > maxDistance) {
                    maxDistance = d
                    maxTextPointData = textPointData
                }
            }

            return maxTextPointData
        }

        // Only reached when there are no lines; it logs the size and returns null.
        Logger.log(TAG, "ocrLineTextDataList size = ${ocrLineTextDataList.size}")

        return null
    }

    /**
     * Keyed by textIndex and rebuilt by buildPaths.
     */
    private val mTextPointDataWithIndexMap: HashMap<Int, TextPointData> = HashMap()

    private val mLinkIndexList = ArrayList<Int>()

    /**
     * Holds positions in linkTextList, not character indices.
     */
    private val mErrorLinkList: HashSet<Int> = HashSet()

    private val mBackgroundPath = Path().also {
        // With inverse winding, filling covers everything outside the line outlines.
        it.fillType = Path.FillType.INVERSE_WINDING
    }
    private val mLinkPath = Path()
    private val mSwipePath = Path()
    private val mRecordSwipeData = ArrayList<TextPointData>()

    private val mTextBoxPath: Path by lazy {
        Path()
    }

    companion object {
        const val TAG = "SuperTextData"
    }

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below every field
     * that buildPaths uses; moved higher, those fields would not yet exist.
     */
    init {
        buildPaths()
        buildLinkIndexList()
    }
}
