package com.nearme.note.util

import android.app.Activity
import android.view.View

/**
 * Fits the picture of an empty page into the room it has: the picture shows only when the page,
 * less the space the bars take above and below it, still holds the picture and its text. It tells
 * the page once the first fit is done.
 */
class ImageHelper(private val activity: Activity) {

    private var topOffset = 0
    private var bottomOffset = 0
    private var finishCallBack: ((String) -> Unit)? = null

    fun init(page: View, content: View?, image: View, topOffset: Int, bottomOffset: Int = 0, from: String = "") {
        this.topOffset = topOffset
        this.bottomOffset = bottomOffset
        // Posted so the fit runs after layout; measured right away, every height would still be 0.
        page.post {
            calculate(page, content, image, null)
            // The callback is read when the post runs, so one set after init but before layout
            // still fires.
            finishCallBack?.invoke(from)
        }
    }

    fun setCalculateFinishCallBack(callBack: ((String) -> Unit)?) {
        finishCallBack = callBack
    }

    /** Shows the picture when it fits; [isSmallSize] forces the small (no picture) layout. */
    fun calculate(page: View, content: View?, image: View, isSmallSize: Boolean? = null) {
        // Example: page 1000, bars 200 and 100 leave 700; content 500 and picture 600 need 600, so
        // the picture shows.
        val room = page.height - topOffset - bottomOffset
        val needed = (content?.height ?: 0).coerceAtLeast(image.height)
        // isSmallSize true always hides; a page of height 0 always shows.
        val fits = isSmallSize != true && (page.height == 0 || room >= needed)
        image.visibility = if (fits) View.VISIBLE else View.GONE
    }
}
