package com.nearme.note.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The states of the app's components: whether a screen is enabled, and the entry of the notes
 * settings in the system settings search (the search index provider), which is switched on and off.
 */
object EnvirStateUtils {

    /** False only when the component was switched off. */
    @JvmStatic
    fun getComponentState(context: Context, cls: Class<*>): Boolean =
        context.packageManager.getComponentEnabledSetting(ComponentName(context, cls)) !=
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED

    /** The app declares the settings search entry. */
    @JvmStatic
    fun currentSettingStateSupport(context: Context): Boolean = try {
        // MATCH_DISABLED_COMPONENTS lets a switched-off provider still count as declared.
        context.packageManager.getProviderInfo(settingEntry(context), PackageManager.MATCH_DISABLED_COMPONENTS)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    @JvmStatic
    fun changeSettingEntryState(context: Context, enabled: Boolean) {
        val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        // DONT_KILL_APP keeps the app's process running when the state changes.
        context.packageManager.setComponentEnabledSetting(settingEntry(context), state, PackageManager.DONT_KILL_APP)
    }

    private fun settingEntry(context: Context) = ComponentName(context, SETTING_ENTRY)

    /**
     * The class is named only as a string, so renaming or moving the provider breaks these
     * lookups.
     */
    private const val SETTING_ENTRY = "com.nearme.note.db.NoteSearchIndexablesProvider"
}
