/*
 * Builds the default brush set for the drawing toolkit: ballpen, pen, pencil, marker, geometry
 * line and laser pointer. It passes this set to Toolkit with ballpen as the default type. It can
 * also force one of ballpen, pen or pencil as the current brush, chosen by a type string.
 */
package com.nearme.note.paint

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.oplus.note.logger.LoggerTags.appDefault
import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit

object ToolKitHelper {
    private const val TAG = "ToolKitHelper"

    private var initialized = false

    // 普通pen
    private const val PEN_RED = 0.10196f
    /**
     * Ballpen, pen, pencil and geometry share these colour components and this alpha.
     */
    private const val PEN_GREEN = 0.10196f
    private const val PEN_BLUE = 0.10196f
    private const val PEN_COLOR_ALPHA = 1f

    @Suppress("ConstPropertyName")
    private const val SET_DEFAULT_PAINT_FROM_NOTE_VIEW = 0
    /**
     * These are the named values for the from parameter of setDefaultPaintAttrs.
     */
    const val SET_DEFAULT_PAINT_FROM_PAINT = 1

    // 荧光笔
    private const val MARK_RED = 0.9686f
    private const val MARK_GREEN = 0.7765f
    private const val MARK_BLUE = 0.0f
    /**
     * The marker is the only entry here with alpha below 1, so its strokes are drawn translucent.
     */
    private const val MARK_COLOR_ALPHA = 0.4f

    private const val LASERPOINTER_RED = 0.8352941f
    private const val LASERPOINTER_GREEN = 0.2862745f
    private const val LASERPOINTER_BLUE = 0.2f
    /**
     * The laser pointer, like the geometry entry, is built with a LINE geometry type.
     */
    private const val LASERPOINTER_COLOR_ALPHA = 1f
    /**
     * 给ToolKit设置默认画笔属性
     * @param context  上下文
     * @param checkPaintType  需要强制设为当前画笔的类型，为空时不设置
     *
     */
    @JvmStatic
    fun setDefaultPaintAttrs(context: Context, from: Int = SET_DEFAULT_PAINT_FROM_NOTE_VIEW, checkPaintType: String = "") {
        // List order matters: indices 0 to 2 are picked below for BALLPEN, PEN and PENCIL, and
        // every entry uses the TYPE3 stroke ordinal.
        val casePaintSize = arrayListOf(
            Paint(
                Paint.Type.BALLPEN,
                Paint.Stroke.TYPE3.ordinal,
                PEN_RED,
                PEN_GREEN,
                PEN_BLUE,
                PEN_COLOR_ALPHA
            ),
            Paint(
                Paint.Type.PEN,
                Paint.Stroke.TYPE3.ordinal,
                PEN_RED,
                PEN_GREEN,
                PEN_BLUE,
                PEN_COLOR_ALPHA
            ),
            Paint(
                Paint.Type.PENCIL,
                Paint.Stroke.TYPE3.ordinal,
                PEN_RED,
                PEN_GREEN,
                PEN_BLUE,
                PEN_COLOR_ALPHA
            ),
            Paint(
                Paint.Type.MARK,
                Paint.Stroke.TYPE3.ordinal,
                MARK_RED,
                MARK_GREEN,
                MARK_BLUE,
                MARK_COLOR_ALPHA
            ),
            Paint(
                Paint.Type.GEOMETRY,
                Paint.Stroke.TYPE3.ordinal,
                PEN_RED,
                PEN_GREEN,
                PEN_BLUE,
                PEN_COLOR_ALPHA,
                Paint.GeometryType.LINE
            ),
            Paint(
                Paint.Type.LASERPOINTER,
                Paint.Stroke.TYPE3.ordinal,
                LASERPOINTER_RED,
                LASERPOINTER_GREEN,
                LASERPOINTER_BLUE,
                LASERPOINTER_COLOR_ALPHA,
                Paint.GeometryType.LINE
            ),
        )
        // The default type is BALLPEN whatever checkPaintType holds.
        val defaultType = Paint.Type.BALLPEN


        // For example, "PEN" picks index 1. A non-empty string that matches none of these, such as
        // "MARK", keeps index 0, so the ballpen is still forced.
        var currentPaint = casePaintSize[0]
        if (TextUtils.equals(checkPaintType, "BALLPEN")) {
            currentPaint = casePaintSize[0]
        } else if (TextUtils.equals(checkPaintType, "PEN")) {
            currentPaint = casePaintSize[1]
        } else if (TextUtils.equals(checkPaintType, "PENCIL")) {
            currentPaint = casePaintSize[2]
        }

        // Defaults are installed before the forced current paint, so the forced choice is applied
        // on top of them.
        Toolkit.setDefaultPaintAttrs(context, casePaintSize, defaultType)
        appDefault.log(Log.DEBUG, TAG, "checkPaintType:" + checkPaintType + " defaultType = " + defaultType)
        // An empty checkPaintType, the default, only installs the defaults and changes no current
        // brush.
        if (!TextUtils.isEmpty(checkPaintType)) {
            Toolkit.setCurrentPaintByForce(context, currentPaint)
        }
    }
}
