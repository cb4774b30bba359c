/*
 * Registers a skin URL factory implementation at app startup through AndroidX App Startup, and
 * returns true once the call completes.
 */
package com.oplus.note.skin

import android.content.Context
import androidx.startup.Initializer
import com.nearme.note.base.SkinUrlFactory
import com.oplus.note.logger.LoggerTags

/**
 * 注册[SkinUrlFactory]实现
 */
class SkinUrlInitializer : Initializer<Boolean> {
    override fun create(context: Context): Boolean {
        SkinUrlFactory.register(com.heytap.okhttp.extension.tlsreuse.b())
        LoggerTags.appDefault.d(TAG, "register DocThumbnailAgentImpl")
        return true
    }

    /**
     * Declares no dependencies, so App Startup orders this initializer against no others.
     */
    override fun dependencies() = mutableListOf<Class<out Initializer<*>>>()

    private companion object {
        private const val TAG = "SkinUrlInitializer"
    }
}
