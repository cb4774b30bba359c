/*
 * Maps each paint kind to five stroke levels, each with a size and a drawable resource, and looks
 * up in both directions between them. findStroke turns a paint's size into its stroke level,
 * findStrokeSize turns a stroke level into a size, and findStrokeRes lists the levels with their
 * icons for a picker. All three pick a table the same way: an EraserPaint first, then the paint's
 * mType. Any other paint is logged and rejected with IllegalArgumentException.
 */
package com.valberen.vfxsdk.doodleengine.toolkit.internal

import android.util.Log

import com.valberen.vfxsdk.doodleengine.Paint
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.toolkit.EraserPaint

/**
 * Each table holds its strokes from TYPE1 to TYPE5 with sizes that rise in that order, so a size
 * and a stroke map one to one within a table.
 */
internal object StrokeResCalculator {
    //pencil resource list
    private val pencilRes = listOf(
        Triple(Stroke.TYPE1, 0.0f, R.drawable.de_toolkit_ic_stroke_pencil_1),
        Triple(Stroke.TYPE2, 0.15f, R.drawable.de_toolkit_ic_stroke_pencil_2),
        Triple(Stroke.TYPE3, 0.25f, R.drawable.de_toolkit_ic_stroke_pencil_3),
        Triple(Stroke.TYPE4, 0.5f, R.drawable.de_toolkit_ic_stroke_pencil_4),
        Triple(Stroke.TYPE5, 0.7f, R.drawable.de_toolkit_ic_stroke_pencil_5)
    )
    //marker resource list
    private val markRes = listOf(
        Triple(Stroke.TYPE1, 0.0f, R.drawable.de_toolkit_ic_stroke_marker_1),
        Triple(Stroke.TYPE2, 0.16f, R.drawable.de_toolkit_ic_stroke_marker_2),
        Triple(Stroke.TYPE3, 0.32f, R.drawable.de_toolkit_ic_stroke_marker_3),
        Triple(Stroke.TYPE4, 0.56f, R.drawable.de_toolkit_ic_stroke_marker_4),
        Triple(Stroke.TYPE5, 0.8f, R.drawable.de_toolkit_ic_stroke_marker_5)
    )
    //ball pen resource list
    private val ballPenRes = listOf(
        Triple(Stroke.TYPE1, 0.0f, R.drawable.de_toolkit_ic_stroke_ballpen_1),
        Triple(Stroke.TYPE2, 0.15f, R.drawable.de_toolkit_ic_stroke_ballpen_2),
        Triple(Stroke.TYPE3, 0.3f, R.drawable.de_toolkit_ic_stroke_ballpen_3),
        Triple(Stroke.TYPE4, 0.55f, R.drawable.de_toolkit_ic_stroke_ballpen_4),
        Triple(Stroke.TYPE5, 0.75f, R.drawable.de_toolkit_ic_stroke_ballpen_5)
    )
    //pen resource list
    private val penPenRes = listOf(
        Triple(Stroke.TYPE1, 0.15f, R.drawable.de_toolkit_ic_stroke_pen_1),
        Triple(Stroke.TYPE2, 0.2f, R.drawable.de_toolkit_ic_stroke_pen_2),
        Triple(Stroke.TYPE3, 0.3f, R.drawable.de_toolkit_ic_stroke_pen_3),
        Triple(Stroke.TYPE4, 0.45f, R.drawable.de_toolkit_ic_stroke_pen_4),
        Triple(Stroke.TYPE5, 0.6f, R.drawable.de_toolkit_ic_stroke_pen_5)
    )
    //eraser pen resource list
    private val eraserPenRes = listOf(
        Triple(Stroke.TYPE1, 0.08f, R.drawable.de_toolkit_ic_stroke_eraser_1),
        Triple(Stroke.TYPE2, 0.1f, R.drawable.de_toolkit_ic_stroke_eraser_2),
        Triple(Stroke.TYPE3, 0.13f, R.drawable.de_toolkit_ic_stroke_eraser_3),
        Triple(Stroke.TYPE4, 0.16f, R.drawable.de_toolkit_ic_stroke_eraser_4),
        Triple(Stroke.TYPE5, 0.2f, R.drawable.de_toolkit_ic_stroke_eraser_5)
    )

    /**
     * search stroke thickness using Paint type and size
     * @param paint
     */
    fun findStroke(paint: Paint): Stroke {
        return when {
            // This check must come before the mType switch, because EraserPaint is built with
            // Paint.Type.NONE and would otherwise reach the throwing branch.
            paint is EraserPaint -> eraserPenRes.find { it.second == paint.mSize }?.first
            else -> {
                when (paint.mType) {
                    // Sizes are matched with exact equality, so mSize must equal a table value
                    // exactly. A pencil at 0.25f finds TYPE3, but a pencil at 0.2f finds nothing
                    // and falls back to TYPE1.
                    Paint.Type.PENCIL -> pencilRes.find { it.second == paint.mSize }?.first
                    Paint.Type.MARK -> markRes.find { it.second == paint.mSize }?.first
                    Paint.Type.BALLPEN -> ballPenRes.find { it.second == paint.mSize }?.first
                    Paint.Type.PEN -> penPenRes.find { it.second == paint.mSize }?.first
                    else -> {
                        // A LassoPaint also carries Type.NONE and is not an EraserPaint, so it
                        // ends up here.
                        Log.e(
                            "Paint.Toolkit",
                            "findStroke, Unsupported Paint.Type: ${paint.mType}"
                        )
                        // The throw skips the TYPE1 fallback below, so only a size that is missing
                        // from a known table is defaulted.
                        throw IllegalArgumentException(" Unsupported Paint.Type!")
                    }
                }
            }
        } ?: Stroke.TYPE1
    }

    /**
     * list the strokes with their drawable resources for the Paint type
     */
    fun findStrokeRes(paint: Paint): List<Pair<Stroke, Int>> {
        return when {
            // A new list sized to the table is built on each call, so callers get their own copy.
            // It holds (stroke, drawable) pairs in table order, TYPE1 first, with the size column
            // dropped.
            paint is EraserPaint -> ArrayList<Pair<Stroke, Int>>(eraserPenRes.size).apply {
                eraserPenRes.forEach { add(Pair(it.first, it.third)) }
            }
            else -> {
                when (paint.mType) {
                    Paint.Type.PENCIL -> ArrayList<Pair<Stroke, Int>>(pencilRes.size).apply {
                        pencilRes.forEach { add(Pair(it.first, it.third)) }
                    }
                    Paint.Type.MARK -> ArrayList<Pair<Stroke, Int>>(markRes.size).apply {
                        markRes.forEach { add(Pair(it.first, it.third)) }
                    }
                    Paint.Type.BALLPEN -> ArrayList<Pair<Stroke, Int>>(ballPenRes.size).apply {
                        ballPenRes.forEach { add(Pair(it.first, it.third)) }
                    }
                    Paint.Type.PEN -> ArrayList<Pair<Stroke, Int>>(penPenRes.size).apply {
                        penPenRes.forEach { add(Pair(it.first, it.third)) }
                    }
                    else -> {
                        // Unlike the two lookups, this path has no fallback value, so an
                        // unsupported type always ends in the exception.
                        Log.e(
                            "Paint.Toolkit",
                            "findStrokeRes, Unsupported Paint.Type: ${paint.mType}"
                        )
                        throw IllegalArgumentException(" Unsupported Paint.Type!")
                    }
                }
            }
        }
    }

    /**
     * search stroke size using Paint type and stroke, 0 when not found
     */
    fun findStrokeSize(paint: Paint, stroke: Stroke): Float {
        return when {
            // The stroke is matched against the first column to read back its size, the reverse of
            // findStroke. For example, an eraser with TYPE3 gives 0.13f.
            paint is EraserPaint -> eraserPenRes.find { it.first == stroke }?.second
            else -> {
                when (paint.mType) {
                    Paint.Type.PENCIL -> pencilRes.find { it.first == stroke }?.second
                    Paint.Type.MARK -> markRes.find { it.first == stroke }?.second
                    Paint.Type.BALLPEN -> ballPenRes.find { it.first == stroke }?.second
                    // A PEN with TYPE4 gives 0.45f. Its TYPE1 is 0.15f, not 0.0f as in the pencil,
                    // marker and ball pen tables.
                    Paint.Type.PEN -> penPenRes.find { it.first == stroke }?.second
                    else -> {
                        Log.e(
                            "Paint.Toolkit",
                            "findStrokeSize, Unsupported Paint.Type: ${paint.mType}"
                        )
                        // As in the other lookups, an unsupported type throws here instead of
                        // returning the 0.0f used when a stroke is not found.
                        throw IllegalArgumentException(" Unsupported Paint.Type!")
                    }
                }
            }
        } ?: 0.0f
    }
}
