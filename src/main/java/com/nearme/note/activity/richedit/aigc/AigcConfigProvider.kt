/*
 * Maps an integer kind to one value. Kinds 0 to 5 delegate to factory methods, 6 builds a
 * configured merge sync agent, 7 yields Unit, 8 checks the device model, and every other kind
 * returns a compat proxy result. Nothing is cached in the object, so each invoke call runs its
 * branch again, and any one-time creation has to come from whoever holds the function.
 */
package com.nearme.note.activity.richedit.aigc

import android.os.Build
import com.nearme.note.activity.richedit.coverpaint.WVCaptureScreenHelperCoverPaint
import com.nearme.note.activity.richedit.coverpaint.WVRichEditorCoverPaint
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.util.NavigationBarHelper
import com.oplus.cloudkit.MergeSyncAgent
import com.oplus.cloudkit.SyncManager
import com.oplus.note.logger.LoggerTags
import com.oplus.note.os.OsBrandUtil
import com.oplus.screenshot.common.feature.SystemPropertiesUtil
import kotlin.Lazy
import kotlin.Unit

/**
 * Supplies one lazily created value, selected by [kind].
 */
class AigcConfigProvider(val kind: Int) : Function0<Any?> {

    override	fun invoke(): Any? {
        return when (kind) {

            0 -> {
                AIGCTextResultParser.createBoldRegex()
            }

            1 -> {
                WVCaptureScreenHelperCoverPaint.createCaptureHandler()
            }

            2 -> {
                WVRichEditorCoverPaint.createCoverWebViewHelper()
            }

            3 -> {
                WVNoteViewEditFragment.createCaptureHelper()
            }
            4 -> {
                WVNoteViewEditFragment.createMenuHelper()
            }

            5 -> {
                NavigationBarHelper.createInstance()
            }

            6 -> {
                val lazy: Lazy<*> = SyncManager.instanceLazy
                // The agent gets its merger helper and listener before it is returned, so callers
                // never see it half set up. Reading mergerHelperLazy.value forces that lazy to
                // initialize during this call.
                MergeSyncAgent(0).let {
                    it.mergerHelper = SyncManager.mergerHelperLazy.value
                    it.listener = SyncManager.MergeSyncListener()
                    it
                }
            }

            7 -> {
                Unit
            }

            8 -> {
                val region = OsBrandUtil.regionType
                // An exception while reading or logging the model goes to the failure handler, and
                // getOrDefault turns it into false.
                runCatching {
                    val model = Build.MODEL
                    val arrayList = listOf("OPD2401", "OPD2402", "OPD2403", "OPD2404")
                    LoggerTags.appDefault.log(
                        3,
                        "OsConfigurations",
                        "model: $model"
                    )
                    // The match is exact and case-sensitive, so a model outside the four listed
                    // strings, or one that differs only in case, yields false.
                    arrayList.contains(model)
                }.onFailure { exception ->
                    androidx.appcompat.widget.w.b("isCaihongModel error :", exception.message, LoggerTags.appDefault, "OsConfigurations")
                }.getOrDefault(false)
            }

            else -> {
                val lazy: Lazy<*> = SystemPropertiesUtil.a
                val proxy = com.oplus.compat.core.b.a(com.oplus.compat.api.d::class.java)
                // A null proxy makes the safe call yield null. A non-null result of any type other
                // than d throws ClassCastException at this cast.
                proxy?.a() as com.oplus.compat.api.d?
            }
        }
    }
}
