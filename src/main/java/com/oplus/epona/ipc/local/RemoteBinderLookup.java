/*
 * Resolves an IBinder for a component name and memoizes it. Each lookup first reads the cache
 * chosen at construction: a per-instance HashMap or the shared TransferCache. On a miss, the app
 * platform process reads RemoteTransferCache directly. Any other process asks the dispatcher
 * content provider, first by query and then by call. A binder found either way goes into the same
 * cache, while a null result is only logged.
 */
package com.oplus.epona.ipc.local;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.oplus.epona.EponaCore;
import com.oplus.epona.internal.TransferCache;
import com.oplus.epona.ipc.remote.RemoteTransferCache;
import com.oplus.utils.LogUtils;

import java.util.HashMap;

/**
 * Find remote binder by component name.
 */
public final class RemoteBinderLookup {

    /**
     * Bundle key under which the component name is sent in the fallback call request.
     */
    private static final String TRANSFER_KEY = "com.oplus.epona.Dispatcher.TRANSFER_KEY";
    /**
     * Bundle key read from the reply, whether it came from the cursor extras or from the call, to
     * get the binder.
     */
    private static final String TRANSFER_VALUE = "com.oplus.epona.Dispatcher.TRANSFER_VALUE";
    private static final String FIND_TRANSFER = "com.oplus.epona.Dispatcher.FIND_TRANSFER";

    private static final String PROVIDER_AUTHORITY = "com.oplus.appplatform.dispatcher";

    /**
     * Typed as Object because it holds either a TransferCache or a HashMap; findRemoteBinder tells
     * them apart with instanceof on every call.
     */
    public final Object transferCache;

    /**
     * Kind 1 keeps a plain map; any other kind uses the shared transfer cache.
     */
    public RemoteBinderLookup(int kind) {
        if (kind != 1) {
            transferCache = TransferCache.getInstance();
            return;
        }
        // Each kind-1 instance owns its own map, so binders it finds are not seen by other
        // instances.
        transferCache = new HashMap<String, IBinder>();
    }

    /**
     * Find the binder by component name
     * <p> 1. If local process is com.oplus.appplatform, then get binder from the remote binder cache
     * <p> 2. Otherwise get binder through the dispatcher provider, first by query and then by call
     *
     * @param componentName The name of the component whose binder is desired
     * @return Desired remote binder
     */
    public final IBinder findRemoteBinder(String componentName) {
        // A null here means the plain map is in use; the same test steers both the read below and
        // the write after a successful lookup.
        TransferCache transferCacheManager = transferCache instanceof TransferCache ? (TransferCache) transferCache : null;
        IBinder remoteBinder = transferCacheManager != null
                ? (IBinder) transferCacheManager.binders.get(componentName)
                : ((HashMap<String, IBinder>) transferCache).get(componentName);
        if (remoteBinder == null) {
            Context context = EponaCore.getInstance().context;
            Bundle callOut = null;
            if ("com.oplus.appplatform".equals(context.getPackageName())) {
                remoteBinder = (IBinder) RemoteTransferCache.getInstance().binders.get(componentName);
            } else {
                // The component name is appended unchanged as the path segment after find_transfer
                // on the provider authority.
                Uri queryUri = Uri.parse("content://" + PROVIDER_AUTHORITY + "/find_transfer/" + componentName);
                try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null)) {
                    if (cursor == null) {
                        LogUtils.log("Epona->ProviderUtils", "Get cursor null.");
                    } else {
                        callOut = cursor.getExtras();
                    }
                } catch (Exception e) {
                    // A query that throws is handled like a null cursor: callOut ends up null, so
                    // the call fallback runs.
                    LogUtils.log("Epona->ProviderUtils", "Get cursor Exception : " + e);
                    e.printStackTrace();
                    callOut = null;
                }
                // Fallback runs when the query gave no cursor, threw, or returned a cursor whose
                // extras are null.
                if (callOut == null) {
                    Bundle request = new Bundle();
                    request.putString(TRANSFER_KEY, componentName);
                    try {
                        callOut = context.getContentResolver().call(PROVIDER_AUTHORITY, FIND_TRANSFER, null, request);
                    } catch (Exception e) {
                        // A failed call is only logged; callOut stays null and the lookup ends
                        // without a binder.
                        LogUtils.log("Epona->ProviderUtils", "failed to call provider: " + PROVIDER_AUTHORITY);
                    }
                }
                if (callOut != null) {
                    remoteBinder = callOut.getBinder(TRANSFER_VALUE);
                }
            }

            // Only a found binder is cached, so a miss is retried on the next lookup instead of
            // being remembered.
            if (remoteBinder != null) {
                if (transferCacheManager != null) {
                    transferCacheManager.put(componentName, remoteBinder);
                } else {
                    ((HashMap<String, IBinder>) transferCache).put(componentName, remoteBinder);
                }
            } else {
                LogUtils.log("Epona->DefaultTransferController", "Get remote binder null. ComponentName : %s", componentName);
            }
        }
        return remoteBinder;
    }
}
