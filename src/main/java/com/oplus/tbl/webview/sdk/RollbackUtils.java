/*
 * Rebuilds the system WebView provider and the app's asset managers through reflection on hidden
 * framework members. resetWebViewProvider clears the cached provider and calls resetAssetManager.
 * That method builds a fresh AssetManager, fills it through updateAssetPathList, and swaps it into
 * every live Resources object known to ResourcesManager. After that the provider is created again.
 * Asset paths whose names contain "tbl_webview_res" are left out of the new manager. Every step
 * catches its own exceptions and logs them, so a failure leaves the current state in place instead
 * of throwing.
 */
package com.oplus.tbl.webview.sdk;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebViewFactory;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class RollbackUtils {
    private static final String TAG = "TBLSdk.RollBack";

    /**
     * Reads each ApkAssets entry of the manager and collects its non-empty path. It returns null,
     * not an empty list, when the manager has no entries or reflection fails, so callers must
     * check for null.
     */
    public static ArrayList<String> getAssetPathList(AssetManager assetManager) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            Method declaredMethod = Class.forName("android.content.res.ApkAssets").getDeclaredMethod("getAssetPath", new Class[0]);
            declaredMethod.setAccessible(true);
            Object[] objArr = (Object[]) AssetManager.class.getDeclaredMethod("getApkAssets", new Class[0]).invoke(assetManager, new Object[0]);
            if (objArr.length <= 0) {
                return null;
            }
            for (Object obj : objArr) {
                String str = (String) declaredMethod.invoke(obj, new Object[0]);
                if (!TextUtils.isEmpty(str)) {
                    arrayList.add(str);
                }
            }
            return arrayList;
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("Failed to getAssetPathList :", e, "TBLSdk.RollBack");
            return null;
        }
    }

    /**
     * The provider field must be cleared before getProvider is called, or getProvider would return
     * the cached instance. The elapsed time is logged even when a step threw.
     */
    public static void resetWebViewProvider() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            Field declaredField = WebViewFactory.class.getDeclaredField("sProviderInstance");
            declaredField.setAccessible(true);
            if (declaredField.get(null) != null) {
                declaredField.set(null, null);
            }
            resetAssetManager();
            Method declaredMethod = WebViewFactory.class.getDeclaredMethod("getProvider", new Class[0]);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("Invoke resetWebViewContext exception: ", e, "TBLSdk.RollBack");
        }
        com.heytap.common.util.LogUtil2.debug(TAG, "Time of createSysWebViewProvider: " + (SystemClock.elapsedRealtime() - elapsedRealtime) + " ms");
    }

    public static void resetAssetManager() {
        try {
            // A fresh, empty manager; updateAssetPathList adds only the paths it does not already
            // have.
            AssetManager assetManager = (AssetManager) AssetManager.class.getConstructor(new Class[0]).newInstance(new Object[0]);
            updateAssetPathList(assetManager);
            Class<?> cls = Class.forName("android.app.ResourcesManager");
            Method declaredMethod = cls.getDeclaredMethod("getInstance", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Collection values = null;
            try {
                Field declaredField = cls.getDeclaredField("mActiveResources");
                declaredField.setAccessible(true);
                // Tries the mActiveResources map of weak references first and falls back to the
                // mResourceReferences collection when that field is absent.
                values = ((ArrayMap) declaredField.get(invoke)).values();
            } catch (NoSuchFieldException e) {
                Field referencesField = cls.getDeclaredField("mResourceReferences");
                referencesField.setAccessible(true);
                values = (Collection) referencesField.get(invoke);
            }
            if (values == null) {
                com.heytap.common.util.LogUtil2.error(TAG, "Failed to get the list of resource references");
                return;
            }
            Field resourcesImplField = null;
            Field assetsField = null;
            try {
                // Only one of the two fields is looked up. When mResourcesImpl exists, assetsField
                // stays null, so assetsField.set below throws and the loop takes the catch branch.
                resourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                resourcesImplField.setAccessible(true);
            } catch (Throwable e) {
                assetsField = Resources.class.getDeclaredField("mAssets");
                assetsField.setAccessible(true);
            }
            for (WeakReference weakReference : (Collection<WeakReference>) values) {
                Resources resources = (Resources) weakReference.get();
                if (resources != null) {
                    // Without a usable Resources.mAssets, the asset manager goes into the ResourcesImpl instead
                    try {
                        assetsField.set(resources, assetManager);
                    } catch (Throwable e) {
                        Object impl = resourcesImplField.get(resources);
                        Field implAssetsField = impl.getClass().getDeclaredField("mAssets");
                        implAssetsField.setAccessible(true);
                        implAssetsField.set(impl, assetManager);
                    }
                    // Re-applying the current configuration makes the Resources object rebuild its
                    // state against the new asset manager.
                    resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("Reset AssetManager exception: ", e, "TBLSdk.RollBack");
        }
    }

    /**
     * First records the paths the given manager already holds, then adds each of the application's
     * asset paths that is not in that set and does not contain "tbl_webview_res". If the first
     * step yields no map, the null check on hashMap stops any path from being added.
     */
    public static void updateAssetPathList(AssetManager assetManager) {
        HashMap hashMap = null;
        try {
            ArrayList<String> assetPathList = getAssetPathList(assetManager);
            if (assetPathList != null && assetPathList.size() > 0) {
                hashMap = new HashMap();
                Iterator<String> it = assetPathList.iterator();
                while (it.hasNext()) {
                    hashMap.put(it.next(), Boolean.FALSE);
                }
            }
        } catch (Exception e) {
            try {
                com.heytap.common.util.LogUtil2.error(TAG, "Failed to get default asset list: " + e);
            } catch (Exception logException) {
                com.heytap.tbl.webkit.LogUtil2.logError("Invoke updateAssetPathList exception: ", logException, "TBLSdk.RollBack");
                return;
            }
        }
        try {
            AssetManager assets = com.heytap.common.util.ContextUtil.appContext.getResources().getAssets();
            ArrayList arrayList = new ArrayList();
            Iterator<String> pathIterator = getAssetPathList(assets).iterator();
            while (pathIterator.hasNext()) {
                String next = pathIterator.next();
                if (!next.contains("tbl_webview_res") && hashMap != null && !hashMap.containsKey(next)) {
                    arrayList.add(next);
                }
            }
            if (!arrayList.isEmpty()) {
                Method declaredMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                declaredMethod.setAccessible(true);
                Iterator addIterator = arrayList.iterator();
                while (addIterator.hasNext()) {
                    String str = (String) addIterator.next();
                    // addAssetPath returns a cookie of 0 on failure. Such paths are logged and
                    // skipped, and the loop continues with the rest.
                    if (((Integer) declaredMethod.invoke(assetManager, new Object[]{str})).intValue() == 0) {
                        com.heytap.common.util.LogUtil2.error(TAG, "Failed to add additional asset when rollback");
                    }
                }
            }
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("Invoke updateAssetPathList exception: ", e, "TBLSdk.RollBack");
        }
    }
}
