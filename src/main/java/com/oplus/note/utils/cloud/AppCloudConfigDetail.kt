/*
 * Holds a cloud configuration that Gson parses from JSON, with one optional section under the key
 * dmp and one under tbl. A section missing from the JSON leaves its property null.
 */
package com.oplus.note.utils.cloud

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class AppCloudConfigDetail {
    @SerializedName("dmp")
    var dmpData: DmpCloudConfig? = null

    @SerializedName("tbl")
    var tblData: TblCloudConfig? = null

    /**
     * Every field has a default, so a key absent from the section falls back to 0 or an empty
     * list.
     */
    @Keep
    data class DmpCloudConfig(
        @SerializedName("dmp_search_enable")
        var dmpSearchEnable: Int = 0, // 1是开，0是关
        @SerializedName("ai_ask_enable")
        var aiAskEnable: Int = 0, // 1是开，0是关
        @SerializedName("ai_ask_disable_version")
        var aiAskDisableVersions:List<Long> = arrayListOf()
    )

    @Keep
    data class TblCloudConfig(
        @SerializedName("msp_download_enable")
        var mspDownloadEnable: Int = 0,
        @SerializedName("oms_download_enable")
        var omsDownloadEnable: Int = 0,
        @SerializedName("min_core_version")
        var minCoreVersion: Int = 0,
        @SerializedName("disable_version")
        var disableVersions: MutableList<Int> = mutableListOf()
    )

    /**
     * Each section prints through its data class toString, or as null when it is absent.
     */
    override fun toString(): String {
        return "AppConfigDetail(dmpData=$dmpData, tblData=$tblData)"
    }
}
