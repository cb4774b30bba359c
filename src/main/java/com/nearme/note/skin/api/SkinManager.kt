package com.nearme.note.skin.api

import com.nearme.note.util.ConfigUtils
import com.oplus.note.logger.AppLogger

/**
 * The skins of notes (backgrounds and paper): what the skin server offers and what is on the
 * device.
 */
object SkinManager {
    private const val TAG = "SkinManager"

    /**
     * After the user agreed to the notice, the list of skins is fetched from the skin server; only
     * where skins are offered (see [ConfigUtils.isSupportSkinSettings]).
     */
    @JvmStatic
    fun downSkinList() {
        if (!ConfigUtils.isSupportSkinSettings()) {
            AppLogger.BASIC.d(TAG, "downSkinList: skins are not offered here")
            return
        }
        AppLogger.BASIC.d(TAG, "downSkinList: no skin server is set")
    }

    /** A note of the cloud uses skin [skinId]: it is fetched from the skin server where skins are offered. */
    @JvmStatic
    fun downSkin(skinId: String?) {
        if (skinId.isNullOrEmpty() || !ConfigUtils.isSupportSkinSettings()) {
            return
        }
        AppLogger.BASIC.d(TAG, "downSkin $skinId: no skin server is set")
    }
}
