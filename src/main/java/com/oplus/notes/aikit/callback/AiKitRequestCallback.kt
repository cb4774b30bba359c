/*
 * Lists the calls that the AI Kit side makes into the editor. The methods that return Bundle?
 * answer with data or null; the others return nothing.
 */
package com.oplus.notes.aikit.callback

import android.os.Bundle

/** What the editor does for the AI Kit's calls, handed on by [NoteKitServiceCallback]. */
interface AiKitRequestCallback {
    fun onStartKit(bundle: Bundle?, kitName: String): Bundle?
    fun onKitBackEvent(kitName: String)
    fun onKitStartLoading(bundle: Bundle?, kitName: String)
    fun onKitStopLoading(kitName: String)
    fun onKitError(error: Int, kitName: String, errorReason: String?)
    fun onDisconnectService(bundle: Bundle?, kitName: String)
    fun onKitExit(kitName: String)
    fun onEventMethod(bundle: Bundle?, kitName: String)
    fun onKitStateChange(kitName: String, state: Int)
    fun onKitPanelMain(panelHeight: Int, panelWidth: Int, panelState: Boolean)
    fun onKitPanelChild(panelHeight: Int, panelWidth: Int, panelState: Boolean)
    /**
     * onInsertData and onReplaceData hand the kit's data string to the editor and may answer with
     * a Bundle or null.
     */
    fun onInsertData(kitName: String, data: String): Bundle?
    fun onReplaceData(kitName: String, data: String): Bundle?
    fun onDataAvailable(kitName: String, content: String, isFinished: Boolean, contentType: Int, isCacheData: Boolean)
    fun onDataFinished(currentIndex: Int, cacheCount: Int, kitName: String)
    fun getTextOrFile(kitName: String): Bundle?
}
