/*
 * Returns a value on demand via Function0.invoke, selected by the constructor's type. The possible
 * results are several lazy initialisers, a fold-device check that logs on every call, or the
 * search index proxy of the attachment client, which may be null.
 */
package com.nearme.note.activity.richedit.aigc;

import android.util.Log;

import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.past.ClipBoardHtmlParser;
import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.util.PrivacyPolicyTool;
import com.oplus.dmp.sdk.SearchManager;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.migrate.backuprestore.plugin.third.analyze.hr.HrNoteAnalyzer;
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy;

import kotlin.jvm.functions.Function0;

public final class AigcFallbackProvider implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int type;

    public AigcFallbackProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return AIGCTextResultParser.lazyInitFallback();
            case 1:
                return WVNoteViewEditFragmentCoverPaint.lazyInit();
            case 2:
                return ClipBoardHtmlParser.lazyInitFallback();
            case 3:
                return SkinManager.lazyInit();
            case 4:
                return PrivacyPolicyTool.lazyInit();
            case 5:
                return HrNoteAnalyzer.lazyInit();
            case 6:
                // Reads one named feature flag, passing false as the second argument, and logs it
                // under the proxy tag before it is combined below.
                boolean b = OplusFeatureConfigProxy.isFeatureSupported("oplus.software.fold_remap_display_disabled", false);
                Log.d("OplusFeatureConfigManagerProxy", "isDeviceFlip: " + b);
                // Gives true only for a fold device whose flag is set; for example, a fold device
                // without the flag gives false. The flag is already read above, so it is queried
                // even when isFoldDevice is false.
                return Boolean.valueOf(OplusFeatureConfigProxy.isFoldDevice() && b);
            default:
                // Reached for type 7 and any other unmatched value. It asks the SearchManager
                // singleton for the client registered under the attachment name.
                SearchClient client = SearchManager.getInstance().getClient("attachment");
                if (client != null) {
                    return client.getIndexProxy();
                }
                // Null when the search manager has no such client.
                return null;
        }
    }
}
