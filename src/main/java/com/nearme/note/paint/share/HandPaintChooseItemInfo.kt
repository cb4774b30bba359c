/*
 * Identifies a chosen item by page and position, and orders items by page first and then by
 * position within the page.
 */
package com.nearme.note.paint.share

data class HandPaintChooseItemInfo(var pageIndex: Int, var itemPosition: Int) : Comparable<HandPaintChooseItemInfo> {

    companion object {
        private const val TAG = "HandPaintChooseItemInfo"
    }

    override fun compareTo(other: HandPaintChooseItemInfo): Int {
        // Equal data-class fields give 0, the same result the subtractions would give.
        if (this == other) {
            return 0
        }
        return when {
            pageIndex - other.pageIndex != 0 -> {
                pageIndex - other.pageIndex
            }
            else -> {
                itemPosition - other.itemPosition
            }
        }
    }
}
