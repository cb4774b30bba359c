/*
 * Stores boolean sync-state flags in a private SharedPreferences file. setSharePreferenceValues
 * writes a batch of flags, and getBooleanValue reads one back.
 */
package com.coloros.cloud.sync.note;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

class SyncStateSharedPrefSettings {

	private static final String PREFERENCE_SETTINGS_NAME = "sync_state";

	private static SyncStateSharedPrefSettings sSharedPrefSettings = new SyncStateSharedPrefSettings();

	public SyncStateSharedPrefSettings() {
	}

	public static SyncStateSharedPrefSettings getInstance() {
		if (null != sSharedPrefSettings) {
			return sSharedPrefSettings;
		}
		return new SyncStateSharedPrefSettings();
	}

	private static SharedPreferences getSyncSharedPreferences(Context context) {
		if (context != null) {
			return context.getSharedPreferences(PREFERENCE_SETTINGS_NAME, Context.MODE_PRIVATE);
		} else {
			return null;
		}
	}

	/**
	 * Writes only entries whose key is a String and whose value is a Boolean, skipping any other
	 * type without error. It returns false when the context or values are null, and otherwise
	 * returns the result of the synchronous commit. Example: {isMigrateDone=true, count=3} stores
	 * only isMigrateDone and returns what commit reports.
	 */
	public static boolean setSharePreferenceValues(Context context, ContentValues values) {
		SharedPreferences sharedPreferences = getSyncSharedPreferences(context);
		boolean result = false;
		if (null != values && null != sharedPreferences) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (editor == null) {
				return result;
			}
			Object[] keyset = null;
			int keyLength = 0;
			if (null != values.keySet()) {
				keyset = values.keySet().toArray();
			}
			if (null != keyset) {
				keyLength = keyset.length;
			}
			for (int i = 0; i < keyLength; i++) {
				if (keyset[i] instanceof String) {
					Object vObject = values.get((String) keyset[i]);
					if (vObject instanceof Boolean) {
						editor.putBoolean((String) keyset[i], (boolean) vObject);
					}
				}

			}
			result = editor.commit();
		}
		return result;
	}

	/**
	 * Returns true when the key was never written or the context is null, so a missing flag reads
	 * as set.
	 */
	public boolean getBooleanValue(Context context, String key) {
		SharedPreferences sharedPreferences = getSyncSharedPreferences(context);
		if (null != sharedPreferences) {
			return sharedPreferences.getBoolean(key, true);
		}
		return true;
	}

}
