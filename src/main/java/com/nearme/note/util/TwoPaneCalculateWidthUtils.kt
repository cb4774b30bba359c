/*
 * Computes the pixel width of the detail pane in the two-pane layout. By default the detail pane
 * takes 60% of the screen width, but when the master's 40% share would exceed the max_width_master
 * dimension, the master is capped and the detail pane gets the rest. The Context and Activity
 * overloads differ only in where the screen width comes from. The Safe variant picks one of them
 * depending on whether an activity is available.
 */
package com.nearme.note.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import com.coloros.note.R
import com.nearme.note.MyApplication
import com.oplus.note.logger.AppLogger

object TwoPaneCalculateWidthUtils {
    private const val TAG = "TwoPaneCalculateWidthUtils"
    private const val PERCENTAGE_WIDTH_MASTER = 0.4f
    private const val PERCENTAGE_WIDTH_DETAIL = 0.6f

    /**
     * 获取Detail页的宽度
     * @param context 上下文
     * @return detailWidthSize
     */
    @JvmStatic
    fun getTwoPaneDetailSize(context: Context): Int {
        val maxWidthMaster = DensityHelper.getDefaultConfigDimension(R.dimen.max_width_master)
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // Example: screenWidth 2000 gives detail 1200 and master 800. If max_width_master is 640,
        // then 800 > 640, so detail becomes 2000 - 640 = 1360. If it is 900, detail stays 1200.
        var detailWidthSize = PERCENTAGE_WIDTH_DETAIL * screenWidth
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "screenWidth:$screenWidth")
        val defaultWidthSize = PERCENTAGE_WIDTH_MASTER * screenWidth
        // master超出最大宽度时，detail取剩下的宽度
        if(defaultWidthSize > maxWidthMaster) {
            detailWidthSize = (screenWidth - maxWidthMaster).toFloat()
        }
        // toInt truncates, so a 1081 px screen gives 648.6, which becomes 648.
        return detailWidthSize.toInt()
    }

    /**
     * 获取Detail页的宽度
     * @param activity 上下文
     * @return detailWidthSize
     */
    @JvmStatic
    fun getTwoPaneDetailSizeSafe(activity: Activity?): Int {
        val detailWidthSize: Int
        if(activity == null) {
            AppLogger.DEFAULT.log(Log.DEBUG, TAG, "activity is null")
            // A null activity falls back to the application context, so the Context overload and
            // its screen-width source are used.
            val context = MyApplication.appContext
            detailWidthSize = getTwoPaneDetailSize(context)
        } else {
            // Here activity is smart-cast to non-null Activity, so Kotlin picks the more specific
            // Activity overload, not the Context one.
            detailWidthSize = getTwoPaneDetailSize(activity)
        }
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "detailWidth:" + detailWidthSize)
        return detailWidthSize
    }

    /**
     * 获取Detail页的宽度
     * @param activity 上下文
     * @return detailWidthSize
     */
    @SuppressLint("VisibleForTests")
    @JvmStatic
    fun getTwoPaneDetailSize(activity: Activity): Int {
        val maxWidthMaster = DensityHelper.getDefaultConfigDimension(R.dimen.max_width_master)
        // Uses the activity-based getMineScreenWidth, truncated to Int before the percentages are
        // applied, rather than getScreenWidth.
        val screenWidth = ScreenUtil.getMineScreenWidth(activity).toInt()
        var detailWidthSize = PERCENTAGE_WIDTH_DETAIL * screenWidth
        AppLogger.DEFAULT.log(Log.DEBUG, TAG, "screenWidth:$screenWidth")
        val defaultWidthSize = PERCENTAGE_WIDTH_MASTER * screenWidth
        // master超出最大宽度时，detail取剩下的宽度
        if(defaultWidthSize > maxWidthMaster) {
            detailWidthSize = (screenWidth - maxWidthMaster).toFloat()
        }
        return detailWidthSize.toInt()
    }
}
