/*
 * Turns the bind result into the capability map: after a successful bind it reads the status from
 * the service, otherwise it falls back to the locally saved status, and in both cases it passes
 * the map to functionCallBack.
 */
package com.oplus.aipaint.open

import android.app.Application

private const val TAG = "AiPaintPanelSdkHandler"

class PaintFunctionSupportCallback(
    private val ctx: Application,
    private val sceneName: String?,
    private val functionCallBack: ((Map<String, Boolean>) -> Unit)
) : ((Boolean) -> Unit) {
    /**
     * Runs synchronously when binding fails, or later on a connection-callback thread.
     */
    override fun invoke(attachPanelService: Boolean) {
        AiPaintLogger.debug(TAG, "isPaintFunctionSupport: attachPanelService $attachPanelService")
        if (attachPanelService) {
            val disableStatus = AiPaintPanelSdkHandler.loadPaintPanelSupport(ctx, sceneName)
            AiPaintLogger.info(TAG, "isPaintFunctionSupport: load service = $disableStatus")
            AiPaintPanelSdkHandler.notifyFunctionSupport(disableStatus, functionCallBack)
        } else {
            val localStatus = PaintStatusUtils.loadLocalStatus(ctx)
            AiPaintLogger.warn(TAG, "isPaintFunctionSupport: update error load local status = $localStatus")
            AiPaintPanelSdkHandler.notifyFunctionSupport(localStatus, functionCallBack)
        }
    }
}
