/*
 * Supplies one of several values through a Kotlin Function0, chosen by the int given at
 * construction, such as a lazy initializer. Three branches return another class's createLazyValue
 * result. One checks a platform feature flag and logs it. One looks up a search proxy and returns
 * it only when it has the V4 type. Any other value returns CharDirectionality.a().
 */
package com.nearme.note.past;

import android.util.Log;

import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.view.PressFeedbackHelper;
import com.oplus.dmp.sdk.SearchManager;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.index.IndexProxy;
import com.oplus.dmp.sdk.search.engine.SearchProxy;
import com.oplus.dmp.sdk.search.engine.SearchProxyV4;
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy;
import com.oplus.note.search.dmp.NoteSearch;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

public final class FeatureValueSupplier implements Function0 {
    // Selects which value is supplied.
    public final int type;

    public FeatureValueSupplier(int i) {
        this.type = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The type is fixed at construction, so each call to invoke on one instance takes the same
        // branch.
        switch (this.type) {
            case 0:
                return ClipBoardNotePastManager.createLazyValue();
            case 1:
                return SkinManager.createLazyValue();
            case 2:
                return PressFeedbackHelper.createLazyValue();
            case 3:
                // Queries the feature with false as the default, logs the result, and returns it
                // boxed as a Boolean.
                boolean supported = OplusFeatureConfigProxy.hasFeature("oplus.software.pms_app_frozen", false);
                Log.d("OplusFeatureConfigManagerProxy", "isHapticRingtoneSupport: " + supported);
                return supported;
            case 4:
                // Reads NoteSearch's static state before querying the client.
                Lazy<IndexProxy> indexProxy = NoteSearch.indexProxy;
                SearchClient client = SearchManager.getInstance().getClient("attachment");
                SearchProxy searchProxy;
                // getClient may return null, and then there is no proxy to inspect.
                if (client != null) {
                    searchProxy = client.getSearchProxy();
                } else {
                    searchProxy = null;
                }
                // A proxy of any type other than SearchProxyV4, or none at all, yields null, so
                // callers must handle a null result.
                return searchProxy instanceof SearchProxyV4 ? (SearchProxyV4) searchProxy : null;
            default:
                return CharDirectionality.a();
        }
    }
}
