/*
 * Exposes the notes app's settings screen to the system settings search through the
 * search-indexables provider contract. onCreate caches the application context and package name,
 * and the query methods read both later. queryXmlResources builds one cursor row per index of the
 * parallel static arrays. queryNonIndexableKeys hides one of two auto-sync preference keys, chosen
 * by whether cloud settings are supported. queryRawData returns an empty cursor.
 */
package com.nearme.note.db;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.coloros.cloud.logging.AppLogger;
import com.heytap.reflect.R;
import com.nearme.note.setting.SettingPresenter;
import com.nearme.note.setting.SettingsActivity;
import com.oplus.settingslib.provider.OplusSearchIndexablesProvider;

import android.provider.SearchIndexableResource;
import android.provider.SearchIndexablesContract;

public class NoteSearchIndexablesProvider extends OplusSearchIndexablesProvider {
    public static final String TAG = "NoteSearchIndexablesProvider";
    /**
     * Mutable static that is set only in onCreate, so queryXmlResources reports null as the
     * package if it runs before onCreate.
     */
    public static String PACKAGE_NAME;
    /**
     * The four INDEXABLE_ arrays are read with the same index i in queryXmlResources, so they must
     * keep equal lengths; adding a resource means adding an entry to each.
     */
    private static final SearchIndexableResource[] INDEXABLE_RES_DATA = {new SearchIndexableResource(1, R.xml.note_prefs, null, R.drawable.ic_preference_set)};
    private static final int[][] INDEXABLE_SCREEN_TITLE = {new int[]{R.string.app_name}};
    private static final String[] INDEXABLE_TARGET_ACTION = {"oppo.intent.action.APP_SETTINGS"};
    private static final String[] INDEXABLE_TARGET_CLASS = {SettingsActivity.class.getName()};
    private Context mContext;

    /**
     * Joins the string of each resource id with ";" and adds no trailing separator, so ids
     * resolving to "A" and "B" give "A;B". A null context or array is logged and yields an empty
     * string.
     */
    private static String getArrayScreenTitle(Context context, int[] iArr) {
        if (context == null || iArr == null) {
            AppLogger.BASIC.e(TAG, "getArrayScreenTitle input param error !");
            return "";
        }
        int length = iArr.length;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (int i2 : iArr) {
            sb.append(context.getString(i2));
            // The last item (index length - 1) gets no separator, so a single id gives just its
            // string.
            if (i != length - 1) {
                sb.append(";");
            }
            i++;
        }
        return sb.toString();
    }

    @Override
    public boolean onCreate() {
        AppLogger.BASIC.d(TAG, "onCreate()");
        this.mContext = getContext().getApplicationContext();
        PACKAGE_NAME = this.mContext.getPackageName();
        return true;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] strArr) {
        AppLogger.BASIC.d(TAG, "queryNonIndexableKeys()");
        MatrixCursor matrixCursor = new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
        // Exactly one key is excluded: "pref_auto_sync_selected" when cloud settings are
        // unsupported, otherwise "pref_auto_sync_switch". mContext must already be set by
        // onCreate.
        matrixCursor.addRow(new Object[]{!SettingPresenter.isCloudSettingSupport(this.mContext) ? "pref_auto_sync_selected" : "pref_auto_sync_switch"});
        return matrixCursor;
    }

    @Override
    public Cursor queryRawData(String[] strArr) {
        AppLogger.BASIC.d(TAG, "queryRawData()");
        // No raw entries are indexed; the cursor has the column headers and no rows.
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
    }

    @Override
    public Cursor queryXmlResources(String[] strArr) {
        AppLogger.BASIC.d(TAG, "queryXmlResources()");
        MatrixCursor matrixCursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
        Context context = getContext();
        for (int i = 0; i < INDEXABLE_RES_DATA.length; i++) {
            // The row is sized to the contract's column count; slots 0 to 6 are filled below and
            // any further columns stay null.
            Object[] objArr = new Object[SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS.length];
            objArr[0] = INDEXABLE_RES_DATA[i].rank;
            objArr[1] = INDEXABLE_RES_DATA[i].xmlResId;
            objArr[2] = getArrayScreenTitle(context, INDEXABLE_SCREEN_TITLE[i]);
            objArr[3] = INDEXABLE_RES_DATA[i].iconResId;
            objArr[4] = INDEXABLE_TARGET_ACTION[i];
            objArr[5] = PACKAGE_NAME;
            objArr[6] = INDEXABLE_TARGET_CLASS[i];
            matrixCursor.addRow(objArr);
        }
        return matrixCursor;
    }
}
