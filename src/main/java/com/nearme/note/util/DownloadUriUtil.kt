/*
 * Appends device query parameters to a download URL, using values read once when the object is
 * first used, for example url?brand=B&deviceType=tablet&region=export&colorOS=34&isLightOS=false.
 */
package com.nearme.note.util

import android.os.Build
import com.nearme.note.view.helper.UiHelper

object DownloadUriUtil {
    val brand: String = Build.BRAND
    val deviceType = if (UiHelper.isDevicePad()) "tablet" else "all"
    val region = "export"
    val colorOS = Build.VERSION.SDK_INT
    val isLightOS = ConfigUtils.isLightOS()


    /**
     * 修复链接---新增参数：从缓存的配置类中读取
     */
    @JvmStatic
    fun fixDownLoadUrl(url: String): String =
        "${url}?brand=${brand}&deviceType=${deviceType}" + "&region=${region}&colorOS=${colorOS}" + "&isLightOS=${isLightOS}"


}
