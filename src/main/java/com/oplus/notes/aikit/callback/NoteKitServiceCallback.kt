/*
 * Routes calls from an AI kit, each named by a method string and carrying a Bundle of arguments,
 * to the optional aiKitRequestCallback, and packs some of its answers back into Bundles. onKitCall
 * is the entry point for named calls, and it hands payload-heavy cases to private helpers that
 * read typed fields out of the Bundle. onKitError and onKitStateChange pass errors and state
 * changes straight on. When the callback is unset, a call is dropped, often with a debug log, and
 * calls that return data yield null. onKitStateChange also sets the shared flag
 * AiKitSupportManager.isAiKitFlagSet the first time the main page reports state 5 or 6.
 */
package com.oplus.notes.aikit.callback

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.oplus.aiwriter.sdk.b
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.aikit.manager.AiKitSupportManager

class NoteKitServiceCallback : b {

    /**
     * Receives every forwarded kit event and may be null. Whether it is set also decides the
     * canProvideData and canReceiveData flags sent back by getSelectText and getTextOrFile.
     */
    var aiKitRequestCallback: AiKitRequestCallback? = null

    /**
     * 接收来自kit的方法调用，每个方法名称代表不同含义。我们需要按照方法名称来获取方法参数，并且源头保证方法名称，参数名称，参数类型都一一对应
     */
    override fun onKitCall(kitName: String, methodName: String, bundle: Bundle?): Bundle? {
        try {
            // Stays null unless a branch assigns it. Unknown method names and forward-only
            // branches such as kit_back_event or kit_panel_info therefore return null to the kit.
            var mBundle: Bundle? = null
            val currentLog = LoggerTags.appDefault
            currentLog.log(
                Log.DEBUG,
                "NoteKitServiceCallback",
                "onKitCall , $kitName , $methodName, $bundle"
            )
            when (methodName) {
                "start_kit" -> {
                    // The kit gets the callback's Bundle as is. A null result is logged and
                    // returned, whether it came from a missing callback or from the callback
                    // itself.
                    mBundle = aiKitRequestCallback?.onStartKit(bundle, kitName)
                    if (mBundle == null) {
                        currentLog.log(
                            Log.DEBUG,
                            "NoteKitServiceCallback",
                            "imeStartKit fail , aiKitRequestCallback is null"
                        )
                    }
                    currentLog.log(Log.DEBUG, "NoteKitServiceCallback", "imeStartKit2, mBundle $mBundle")
                }

                "getSelectText" -> {
                    mBundle = getSelectText()
                }

                "kit_back_event" -> {
                    // The elvis branch logs in place of the call when aiKitRequestCallback is
                    // unset.
                    aiKitRequestCallback?.onKitBackEvent(kitName)
                        ?: currentLog.log(
                            Log.DEBUG,
                            "NoteKitServiceCallback",
                            "onKitBackEvent fail , aiKitRequestCallback is null"
                        )
                }

                "onDataAvailable" -> {
                    onDataAvailable(bundle, kitName)
                }

                "onDataFinished" -> {
                    onDataFinished(bundle, kitName)
                }

                "insertKitData" -> {
                    // Insert and replace share the same payload picking; only the callback method
                    // differs.
                    mBundle = deliverInsertResultData(bundle, kitName)
                }

                "isDataShowByBusiness" -> {
                    bundle?.getBoolean("data")
                    mBundle = Bundle().apply {
                        putString("data", "true/false")
                    }
                }

                "replaceKitData" -> {
                    mBundle = deliverReplaceResultData(bundle, kitName)
                }

                "onKitStartLoading" -> {
                    aiKitRequestCallback?.onKitStartLoading(bundle, kitName) ?: currentLog.log(
                        Log.DEBUG,
                        "NoteKitServiceCallback",
                        "onKitStartLoading fail , aiKitRequestCallback is null"
                    )
                }

                "deliverAiErrorState" -> {
                    // This route always reports error code 7. A null bundle becomes the string
                    // "null" through Kotlin's nullable toString.
                    aiKitRequestCallback?.onKitError(7, kitName, bundle.toString())
                        ?: currentLog.log(
                            Log.DEBUG,
                            "NoteKitServiceCallback",
                            "deliverAIErrorState fail , aiKitRequestCallback is null"
                        )
                }

                "onKitStopLoading" -> {
                    aiKitRequestCallback?.onKitStopLoading(kitName) ?: currentLog.log(
                        Log.DEBUG,
                        "NoteKitServiceCallback",
                        "onKitStopLoading fail , aiKitRequestCallback is null"
                    )
                }

                "disconnect_service" -> {
                    aiKitRequestCallback?.onDisconnectService(bundle, kitName) ?: currentLog.log(
                        Log.DEBUG,
                        "NoteKitServiceCallback",
                        "suiSideAiKit fail , aiKitRequestCallback is null"
                    )

                    currentLog.log(Log.DEBUG, "NoteKitServiceCallback", "suiSideAiKit, mBundle $bundle")
                }

                "onKitExit" -> {
                    aiKitRequestCallback?.onKitExit(kitName) ?: currentLog.log(
                        Log.DEBUG,
                        "NoteKitServiceCallback",
                        "onKitExit fail , aiKitRequestCallback is null"
                    )
                }

                "event_method" -> {
                    aiKitRequestCallback?.onEventMethod(bundle, kitName) ?: currentLog.log(
                        Log.DEBUG,
                        "NoteKitServiceCallback",
                        "getMotionEvent fail , aiKitRequestCallback is null"
                    )
                }

                "kit_panel_info" -> {
                    // Panel info is only forwarded, so mBundle stays null and the kit receives no
                    // reply data.
                    getKitPanelResultData(bundle, kitName)
                }

                "getTextOrFile" -> {
                    mBundle = getTextOrFile(kitName)
                }
            }
            return mBundle
        } catch (e: IllegalStateException) {
            LoggerTags.appDefault.error(
                "NoteKitServiceCallback",
                "onKitCall IllegalStateException: ${e.message}"
            )
        }
        return null
    }

    override fun onKitError(kitName: String, error: Int, errorReason: String?) {
        var currentLog = LoggerTags.appDefault
        currentLog.log(Log.DEBUG, "NoteKitServiceCallback", "onKitError , $kitName , $error , $errorReason")
        // The kit passes (kitName, error, reason), but the callback takes (error, kitName,
        // reason), so the first two arguments swap places here.
        aiKitRequestCallback?.onKitError(error, kitName, errorReason) ?: currentLog.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "onKitError  , $kitName , $error , $errorReason"
        )
    }

    override fun onKitStateChange(kitName: String, state: Int) {
        var currentLog = LoggerTags.appDefault
        currentLog.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "onKitStateChange , $kitName , $state  isCreateKit:${AiKitSupportManager.isAiKitFlagSet}"
        )
        // The flag is set only for KitMainPage in state 5 or 6, and only once, because this code
        // never resets it. The state is still forwarded below for every kit and state.
        if (TextUtils.equals(kitName, "KitMainPage")) {
            if (state == 5 || state == 6) {
                if (!AiKitSupportManager.isAiKitFlagSet) {
                    currentLog.log(Log.DEBUG, "NoteKitServiceCallback", "onKitStateChange: onCreateKit , $kitName , $state")
                    AiKitSupportManager.isAiKitFlagSet = true
                }
            }
        }
        aiKitRequestCallback?.onKitStateChange(kitName, state)
    }

    /**
     * The elvis defaults apply only when the bundle itself is null. A missing key still reads as
     * false or 0 through Bundle's own defaults, so a null bundle yields height 0, width 0, state
     * false. The kitName decides between the main-panel and child-panel callback.
     */
    private fun getKitPanelResultData(bundle: Bundle?, kitName: String) {
        val panelState = bundle?.getBoolean("kit_panel_state") ?: false
        val panelHeight = bundle?.getInt("kit_panel_height") ?: 0
        val panelWidth = bundle?.getInt("kit_panel_width") ?: 0
        val currentLog = LoggerTags.appDefault
        currentLog.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "getKitPanelResultData kitName = $kitName , panelState:$panelState , panelHeight: $panelHeight panelWidth:$panelWidth"
        )
        if (TextUtils.equals(kitName, "KitMainPage")) {
            aiKitRequestCallback?.onKitPanelMain(panelHeight, panelWidth, panelState)
                ?: currentLog.log(
                    Log.DEBUG,
                    "NoteKitServiceCallback",
                    "getKitPanelResultData "
                )
        } else {
            aiKitRequestCallback?.onKitPanelChild(panelHeight, panelWidth, panelState)
                ?: currentLog.log(
                    Log.DEBUG,
                    "NoteKitServiceCallback",
                    "onChildPanelResult "
                )
        }
    }

    private fun deliverReplaceResultData(bundle: Bundle?, kitName: String): Bundle? {
        val text = bundle?.getString("text") ?: ""
        val textUri = bundle?.getString("textUri") ?: ""
        val fileUri = bundle?.getString("fileUri") ?: ""
        // Takes the first non-empty value in the order text, textUri, fileUri. For example, text
        // "" with textUri "a" and fileUri "b" delivers "a", and all three empty delivers "". The
        // log below prints only the text length, not its content.
        val deliverData = listOf(text, textUri, fileUri).firstOrNull { !it.isEmpty() } ?: ""
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "deliverReplaceResultData content:${text.length} ," +
                    " textUri:$textUri" +
                    "  fileUri:$fileUri"
        )
        // There is no log when the callback is unset; the kit simply receives null.
        return aiKitRequestCallback?.onReplaceData(kitName, deliverData)
    }

    private fun deliverInsertResultData(bundle: Bundle?, kitName: String): Bundle? {
        val text = bundle?.getString("text") ?: ""
        val textUri = bundle?.getString("textUri") ?: ""
        val fileUri = bundle?.getString("fileUri") ?: ""
        val deliverData = listOf(text, textUri, fileUri).firstOrNull { !it.isEmpty() } ?: ""
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "deliverInsertResultData content:${text.length} ," +
                    " textUri:$textUri" +
                    "  fileUri:$fileUri"
        )
        // Returns the callback's Bundle as the insertKitData reply, or null when the callback is
        // unset.
        return aiKitRequestCallback?.onInsertData(kitName, deliverData)
    }

    private fun onDataFinished(bundle: Bundle?, kitName: String) {
        // Both values fall to 0 whether the bundle is null or the key is absent, because
        // Bundle.getInt returns 0 for a missing key.
        val currentIndex = bundle?.getInt("currentCacheIndex") ?: 0
        val cacheDataCount = bundle?.getInt("cacheCount") ?: 0
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "onDataFinished kitName = $kitName, index = $currentIndex, totalCount = $cacheDataCount "
        )
        aiKitRequestCallback?.onDataFinished(currentIndex, cacheDataCount, kitName)
            ?: LoggerTags.appDefault.log(
                Log.DEBUG,
                "NoteKitServiceCallback",
                "onDataFinished fail , aiKitRequestCallback is null"
            )
    }

    private fun onDataAvailable(bundle: Bundle?, kitName: String) {
        val content = bundle?.getString("content") ?: ""
        val isFinished = bundle?.getBoolean("isFinished") ?: false
        // The default 1 applies only to a null bundle. A bundle without contentType yields 0 from
        // Bundle.getInt.
        val contentType = bundle?.getInt("contentType") ?: 1
        val isCacheData = bundle?.getBoolean("isCacheData") ?: false
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "onDataAvailable kitName = $kitName , isCacheData:$isCacheData , isFinished: $isFinished ,contentType:$contentType"
        )
        aiKitRequestCallback?.onDataAvailable(kitName, content, isFinished, contentType, isCacheData)
            ?: LoggerTags.appDefault.log(
                Log.DEBUG,
                "NoteKitServiceCallback",
                "onDataAvailable fail , aiKitRequestCallback is null"
            )
    }

    /**
     * Builds a fixed reply without consulting the callback. The text is empty, and both data flags
     * equal whether aiKitRequestCallback is currently set.
     */
    private fun getSelectText(): Bundle {
        val hasCallback = aiKitRequestCallback != null
        return Bundle().apply {
            putString("text", "")
            putString("textUri", "如果text超过bundle限制，就存为text文件，然后传文件uri")
            putBoolean("canProvideData", hasCallback)
            putBoolean("canReceiveData", hasCallback)
            putBoolean("isSupportTraceSrc", false)
        }
    }

    private fun getTextOrFile(kitName: String): Bundle? {
        LoggerTags.appDefault.log(Log.DEBUG, "NoteKitServiceCallback", "getTextOrFile kitName:$kitName")
        // The main page never gets text or a file; it receives null before the callback is asked.
        if (TextUtils.equals(kitName, "KitMainPage")) {
            return null
        }
        // The flags are written into the Bundle the callback returned, and that same Bundle goes
        // back to the kit. The elvis branch runs when the callback is unset or returns null, and
        // the method then falls through to null.
        aiKitRequestCallback?.getTextOrFile(kitName)?.apply {
            val hasCallback = aiKitRequestCallback != null
            putBoolean("canProvideData", hasCallback)
            putBoolean("canReceiveData", hasCallback)
            putBoolean("isSupportTraceSrc", false)
            LoggerTags.appDefault.log(
                Log.DEBUG,
                "NoteKitServiceCallback",
                "text -> ${getString("text")?.length} , textUri ->  ${
                    getString(
                        "textUri"
                    )
                }"
            )
            return this
        } ?: LoggerTags.appDefault.log(
            Log.DEBUG,
            "NoteKitServiceCallback",
            "getTextOrFile fail , aiKitRequestCallback is null"
        )

        return null
    }
}
