/*
 * Two public checks each read one boolean flag from the speech assistant package's application
 * meta-data through a shared private lookup, so every call asks the package manager again.
 */
package com.nearme.note.speech

import android.content.Context
import android.content.pm.PackageManager

/** What the installed speech assistant's engine offers; it says so in its application meta-data. */
object SpeechUtils {
    const val SPEECH_ASSISTANT_PACKAGE = "com.heytap.speechassist"
    private const val META_DUEROS_VOICE_LISTEN = "support_dueros_voice_listen"
    private const val META_IFLY_VOICE_LISTEN = "support_ifly_voice_listen"

    @JvmStatic
    fun isSupportDuerOsVoiceListen(context: Context): Boolean = engineFlag(context, META_DUEROS_VOICE_LISTEN)

    @JvmStatic
    fun isSupportIFlyVoiceListen(context: Context): Boolean = engineFlag(context, META_IFLY_VOICE_LISTEN)

    /**
     * Gives false when the package isn't installed (NameNotFoundException), has no meta-data
     * bundle, or lacks the key.
     */
    private fun engineFlag(context: Context, key: String): Boolean = try {
        context.packageManager.getApplicationInfo(SPEECH_ASSISTANT_PACKAGE, PackageManager.GET_META_DATA)
            .metaData?.getBoolean(key, false) ?: false
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
