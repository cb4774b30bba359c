/*
 * Layers a SuperTextView over a scale view inside a FrameLayout, so that OCR text boxes can be
 * selected on top of a displayed image. When built in code, the scale view is passed to the
 * constructor. When inflated, the first child is taken in onAttachedToWindow, which also adds the
 * overlay and creates a GestureHandler that then receives every touch. Matrices from the scale
 * view arrive through applyMatrix and are rescaled by the factor given to showOcrResult before the
 * overlay gets them. A one-off COUIToolTips hint is anchored to an invisible view that
 * TipsGuideListener moves to the guide point.
 */
package com.oplus.supertext.core.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.garberex.appcompat.tooltips.COUIToolTips
import com.oplus.supertext.core.utils.MatrixUtils
import com.oplus.supertext.core.utils.SuperTextUtils
import com.oplus.supertext.core.view.supertext.GuideListener
import com.oplus.supertext.core.view.supertext.SuperTextView
import com.oplus.supertext.interfaces.SelectTextType
import com.oplus.supertext.ostatic.R
import jd.OcrResult
import yp.TextSelectListener

/**
 * SuperTextLayout project
 * wrap with a superTextView
 */
class SuperTextLayout : FrameLayout, ImageStatusListener {
    /**
     * Created on first access, so isDebug must be set before then. onAllText reports true only for
     * a non-null empty string; a null text reports false.
     */
    private val mSwipeView: SuperTextView by lazy {
        SuperTextView(context).apply {
            setDebugMode(isDebug)
            setLongPressTextVibratorEnable(false)
            setEnableHighlight(true)
            register(object : TextSelectListener() {
                override fun onAllText(text: String?) {
                    onDataLoadedCallback?.onDataLoaded(text?.isEmpty() == true)
                }
            })
        }
    }

    // scale for image
    private var mScale = 1.0f

    //array for matrix converting
    private val mMatrixValues = FloatArray(9)

    // temp matrix not null
    private val mTempMatrix: Matrix by lazy { Matrix() }

    private var mScaleView: View? = null
    /**
     * True only after the XML constructor; onAttachedToWindow clears it so the setup there runs
     * once even if the view is attached again.
     */
    private var mInitScaleView = false
    private var mGestureHandler: GestureHandler? = null

    // tips for long press and swipe
    private var mSwipeTips: COUIToolTips? =
        if (!SuperTextUtils.isShowGuide(context, false)) {
            null
        } else {
            // Built only while SuperTextUtils.isShowGuide returns true. The dismiss listener nulls
            // the field, so later showOcrResult calls skip the guide.
            COUIToolTips(context).apply {
                setDismissOnTouchOutside(false)
                setContent(context.resources.getString(R.string.long_press_and_swipe_to_select_text))
                setOnDismissListener {
                    mSwipeTips = null
                }
            }
        }

    var isDebug = false

    var onDataLoadedCallback: OnDataLoadedCallback? = null

    /**
     * The scale view is added before the overlay so the overlay draws above it. No GestureHandler
     * is made here, so touches use FrameLayout's default handling.
     */
    constructor(scaleView: View, context: Context) : super(context) {
        this.mScaleView = scaleView
        bindScaleView()
        addScaleView()
        addSwipeView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mInitScaleView = true
    }

    /**
     * apply scaleView in ImageView to swipeView or superTextView
     *
     * @param matrix origin matrix in scaleView
     */
    override fun applyMatrix(matrix: Matrix) {
        // Below Android Q the matrix is dropped and the overlay keeps its last one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var rectMatrix = matrix
            // The shared mTempMatrix is reused. For example, with mScale 2 and MSCALE_X 0.5, both
            // scale entries become 1.0 whatever MSCALE_Y was, and the translation is unchanged.
            if (mScale != 1f) {
                // scaleMatrix
                val tmpMatrix = mTempMatrix.apply { set(matrix) }
                // copy value to array
                tmpMatrix.getValues(mMatrixValues)
                // scale, ignore Y-axis equal to X-axis
                mMatrixValues[Matrix.MSCALE_X] *= mScale
                mMatrixValues[Matrix.MSCALE_Y] = mMatrixValues[Matrix.MSCALE_X]
                // set to matrix
                tmpMatrix.setValues(mMatrixValues)
                // apply scale matrix
                rectMatrix = tmpMatrix
            }

            mSwipeView.setMatrix(rectMatrix)
        }
    }

    fun addScaleView() {
        mScaleView?.let {
            addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun getSuperTextString() = mSwipeView.getSuperTextString()

    fun getSuperTextView() = mSwipeView

    fun addSwipeView() {
        addView(mSwipeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun hasSelectedText(): Boolean {
        return mSwipeView.hasSelectedText()
    }

    fun bindScaleView() {
        (mScaleView as? ImageStatusView)?.let {
            it.setImageStatusListener(this)
        }
    }

    fun showOcrResult(
        ocrResult: OcrResult,
        matrix: Matrix? = null,
        scale: Float = 1.0f,
    ) {
        // Stored for later applyMatrix calls; a matrix already passed to the overlay is not
        // rescaled.
        mScale = scale
        mSwipeView.setOcrResult(
            ocrResult,
            matrix
        )
        mSwipeTips?.let {
            showGuide(
                matrix
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mInitScaleView) {
            mScaleView = getChildAt(0)
            // Keeps the overlay the same size as the scale view. For example, left 0 and right
            // 1080 give a width of 1080. The change is posted so it lands after the current layout
            // pass.
            mScaleView?.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                val swipeView = mSwipeView
                swipeView.post {
                    swipeView.layoutParams.apply {
                        width = right - left
                        height = bottom - top
                        swipeView.requestLayout()
                    }
                }
            }
            bindScaleView()
            addSwipeView()
            mInitScaleView = false
            mGestureHandler = GestureHandler(context, mSwipeView, mScaleView)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mSwipeTips?.dismiss()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // true, use onTouch method in GestureHandler
        return if (mGestureHandler != null) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // long press and swipe method
        return mGestureHandler?.handleTouchEvent(event) ?: super.onTouchEvent(event)
    }

    override fun onSwipeEvent(event: MotionEvent?) {
        mSwipeView.handleSwipe()
    }

    /**
     * enable guide view and show the swipe tips
     *
     * @param matrix origin matrix in scaleView
     */
    fun showGuide(matrix: Matrix? = null) {
        // virtual guide view
        val guideView = View(context).apply {
            // Fully transparent but kept visible so a tooltip can anchor to it.
            alpha = 0.0f
            visibility = View.VISIBLE
            isClickable = false
        }

        // Added as a 1x1 pixel child; its position comes only from translation set in onGuideMove.
        addView(guideView, 1, 1)

        mSwipeView.setEnableGuide(true)
        mSwipeView.setGuideCallback(TipsGuideListener(guideView, matrix, this))

        // Each call registers one more listener, and every one dismisses the tips when a selection
        // starts.
        mSwipeView.register(object :
            TextSelectListener() {
            override fun onSelectTextType(selectTextType: SelectTextType) {
                //nothing
            }

            override fun onSelectionStart() {
                mSwipeTips?.dismiss()
            }
        })
    }

    interface OnDataLoadedCallback {
        fun onDataLoaded(isEmpty: Boolean)
    }

    class TipsGuideListener(
        private val view: View,
        private val matrix: Matrix?,
        private val layout: SuperTextLayout?,
    ) : GuideListener {
        override fun onGuideStart() {
            //nothing
        }

        override fun onGuideMove(centerPoint: PointF) {
            // With a null matrix the values stay zero and the scale is 1, so the anchor sits
            // exactly at centerPoint.
            val matrixValues = FloatArray(9)
            matrix?.getValues(matrixValues)
            // For example, a translation of 100 and a scale of 2 place a center x of 50 at 200.
            val scale = matrix?.let { MatrixUtils.getMatrixValue(it, 0) } ?: 1.0f
            view.translationX = matrixValues[Matrix.MTRANS_X] + centerPoint.x * scale
            view.translationY = matrixValues[Matrix.MTRANS_Y] + centerPoint.y * scale

            // Posted so the tooltip is shown after the new translation takes effect.
            if (SuperTextUtils.isShowGuide(view.context, false)) {
                view.post {
                    showTips(view)
                }
            }
        }

        private fun showTips(view: View) {
            showTipsAt(view)
        }

        private fun showTipsAt(view: View) {
            // The flag is cleared first so later guide moves do not show the tips again. A null
            // layout or tips shows nothing.
            SuperTextUtils.setShowGuide(view.context, false)
            layout?.mSwipeTips?.showWithDirection(
                view,
                4
            )
        }
    }
}
