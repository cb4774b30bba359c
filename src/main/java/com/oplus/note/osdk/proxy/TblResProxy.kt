/*
 * Adds an APK path to a context's AssetManager by calling addAssetPath through reflection, and
 * remembers each added path per AssetManager for containsAssetPath. The map holds AssetManagers
 * weakly, and all access to it is synchronized.
 */
package com.oplus.note.osdk.proxy

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import com.oplus.note.logger.LoggerTags
import java.util.WeakHashMap

/**
 * Adds the web kernel's resource APK to a context's assets, as its pages need them, and tells
 * whether a context has it.
 */
object TblResProxy {
    private val added = WeakHashMap<AssetManager, MutableSet<String>>()

    @JvmStatic
    fun addAssetPath(context: Context, path: String) {
        val assets = context.assets
        runCatching {
            val cookie = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
                .invoke(assets, path) as Int
            // A cookie of 0 counts as not added, so the path is not remembered. Any reflection
            // error is logged as a warning.
            if (cookie != 0) {
                synchronized(added) { added.getOrPut(assets) { mutableSetOf() }.add(path) }
            }
        }.onFailure {
            LoggerTags.appDefault.log(Log.WARN, "TblResProxy", "addAssetPath fail:${it.message}")
        }
    }

    @JvmStatic
    fun containsAssetPath(context: Context, path: String?): Boolean =
        synchronized(added) { added[context.assets]?.contains(path) == true }
}
