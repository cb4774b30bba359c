/*
 * Static helpers that read, write and observe named settings through
 * SettingsHelper.SettingsProvider, using the given context's ContentResolver. The private
 * constructor prevents instances. The int and long getters fall back to the given default value,
 * and the put methods return the provider's boolean result. Observers register on the URI for one
 * name and are removed by instance.
 */
package com.heytap.cloudkit.libsync.cloudswitch.datasource;

import android.content.Context;

import com.heytap.cloudkit.libsync.cloudswitch.bean.CloudSwitchObserver;

import settings.SettingsHelper;

public class CloudKitSettingCache {

   private CloudKitSettingCache() {

   }

   public static int getInt(Context context, String name, int defaultVal) {
      return SettingsHelper.SettingsProvider.getInt(context.getContentResolver(), name, defaultVal);
   }

   public static long getLong(Context context, String name, long defaultVal) {
      return SettingsHelper.SettingsProvider.getLong(context.getContentResolver(), name, defaultVal);
   }

   public static String getString(Context context, String name) {
      return SettingsHelper.SettingsProvider.getString(context.getContentResolver(), name);
   }

   public static boolean putInt(Context context, String name, int val) {
      return SettingsHelper.SettingsProvider.putInt(context.getContentResolver(), name, val);
   }

   public static boolean putLong(Context context, String name, long val) {
      return SettingsHelper.SettingsProvider.putLong(context.getContentResolver(), name, val);
   }

   public static boolean putString(Context context, String name, String val) {
      return SettingsHelper.SettingsProvider.putString(context.getContentResolver(), name, val);
   }

   public static void registerSwitchObserver(Context context, String name, CloudSwitchObserver observer) {
      // Passing false for descendants limits notifications to changes on this exact setting's URI.
      context.getContentResolver().registerContentObserver(SettingsHelper.SettingsProvider.getUriFor(name), false, observer);
   }

   public static void unRegisterSwitchObserver(Context context, CloudSwitchObserver observer) {
      // Removes the observer from every URI it was registered on, not only one name.
      context.getContentResolver().unregisterContentObserver(observer);
   }
}
