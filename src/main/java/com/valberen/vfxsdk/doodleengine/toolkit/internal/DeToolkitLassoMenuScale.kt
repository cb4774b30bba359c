/*
 * Shows a popup with a width value and a height value, placed just above the menu point of a
 * PaintView. The Builder creates the popup at once, inflating the layout with the Builder's
 * context, and builder() hands it back. The constructor sizes the window once. Each show() call
 * fills both text views, resizes the window only when the values changed, and then positions it
 * from the PaintView's window location and menu coordinates. widthLast and heightLast keep the
 * last values between calls.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.valberen.vfxsdk.doodleengine.PaintView
import com.valberen.vfxsdk.doodleengine.R

/**
 * 套索长宽比例框，下拉显示
 */
class DeToolkitLassoMenuScale(builder: Builder, private val paintView: PaintView) :
    PopupWindow() {

    /**
     * Read once at construction; measurePopupWindow uses its width as the upper limit for the
     * popup width.
     */
    private val screenSize: Size
    private var widthLast = 0
    private var heightLast = 0

    init {
        this.screenSize = getScreenSize(paintView.context)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL)
        }
        // The content view must be set before measurePopupWindow, which measures it.
        contentView = LayoutInflater.from(builder.context).inflate(R.layout.de_toolkit_lasso_menu_scale, null)
        measurePopupWindow()
        isOutsideTouchable = true
        animationStyle = R.style.DePopupAniStyle
    }

    private fun getScreenSize(context: Context): Size {
        val displayMetrics = context.resources.displayMetrics
        return Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * UNSPECIFIED specs let the content take its natural size. Only the width is clamped: a
     * measured width of 1300 on a 1080-pixel screen gives 1080, while the height is used as
     * measured.
     */
    private fun measurePopupWindow(){
        val widthSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        contentView.measure(widthSpec, heightSpec)
        val maxWidth = screenSize.width
        var width = maxWidth
        if (contentView.measuredWidth <= maxWidth) {
            width = contentView.measuredWidth
        }
        val height = contentView.measuredHeight
        setWidth(width)
        setHeight(height)
    }

    @SuppressLint("Range")
    fun show(widthValue: Int, heightValue: Int) {
        val widthText = String.format(
            paintView.context.resources.getString(R.string.de_toolkit_width_height_unit),
            widthValue.toString()
        )
        val heightText = String.format(
            paintView.context.resources.getString(R.string.de_toolkit_width_height_unit),
            heightValue.toString()
        )
        contentView.findViewById<TextView>(R.id.tv_width).text = widthText
        contentView.findViewById<TextView>(R.id.tv_height).text = heightText

        // Remeasures only when the shown width or height value differs from the last recorded one;
        // widthLast and heightLast start at 0, so the first show with a nonzero value remeasures.
        if (widthLast != widthValue || heightLast != heightValue){
            measurePopupWindow()
            widthLast  = widthValue
            heightLast = heightValue
        }

        val intArray = intArrayOf(0, 0)
        paintView.getLocationInWindow(intArray)
        // Centres the popup on menuPositionX, shifted by the view's window x: menuPositionX 500,
        // width 200 and window x 0 give 400.
        val x = (paintView.menuPositionX - width / 2).toInt() + intArray[0]
        // A menu point below the view's bottom is clamped to the view height.
        val maxY = if (paintView.menuPositionY > paintView.height) {
            paintView.height
        } else {
            paintView.menuPositionY.toInt()
        }
        val minY = intArray[1]
        // Puts the popup's bottom edge at the menu point: maxY 300, height 120 and window y 50
        // give 230. A smaller result is raised to the view's window top.
        var y = maxY - height + intArray[1]
        if (y < minY) {
            y = minY
        }
        showAsDropDown(paintView, x, y)
        // Applies the same x, y, width and height to the now-shown window.
        update(x, y, width, height)
    }

    class Builder {
        private var window: DeToolkitLassoMenuScale
        val context: Context

        /**
         * The popup is built inside the constructor, so builder() returns this one instance on
         * every call.
         */
        constructor(context: Context, paintView: PaintView) {
            this.context = context
            window = DeToolkitLassoMenuScale(this, paintView)
        }

        companion object {
            fun init(context: Context, paintView: PaintView): Builder {
                return Builder(context, paintView)
            }
        }

        fun builder(): DeToolkitLassoMenuScale {
            return window
        }
    }
}
