/*
 * Produces values on demand through one Function0 whose kind picks the result. It can return a
 * default instance from a static factory, new snackbar options, a fold-device flag, the note
 * search proxy, a one-item regex list, or a fixed log message. Every call recomputes its value,
 * and nothing is stored between calls.
 */
package com.nearme.note.activity.richedit;

import android.util.Log;

import com.nearme.note.activity.richedit.aigc.AIGCTextResultParser;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.past.ClipBoardHtmlParser;
import com.oplus.dmp.sdk.SearchManager;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.search.engine.SearchProxy;
import com.oplus.dmp.sdk.search.engine.SearchProxyV4;
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy;
import com.oplus.note.utils.NoteRegexUtil;
import com.oplus.note.view.snackbar.SnackBarHelper;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class RichEditLazySupplier implements Function0 {
    public final int kind;

    public RichEditLazySupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SearchProxyV4 searchProxyV4;
        SearchProxyV4 result;
        switch (this.kind) {
            case 0:
                return TransparentToOpenNoteViewModel.createDefault();
            case 1:
                return AIGCTextResultParser.createDefault();
            case 2:
                return WVNoteViewEditFragment.createDefault();
            case 3:
                return ClipBoardHtmlParser.createDefault();
            case 4:
                return new SnackBarHelper.Options();
            case 5:
                // Queries a fold hardware feature flag and logs the answer before returning it
                // boxed, so each call both checks and logs.
                boolean isFold = OplusFeatureConfigProxy.isFeatureSupported("oplus.hardware.type.fold", false);
                Log.d("OplusFeatureConfigManagerProxy", "isDeviceFold: " + isFold);
                return Boolean.valueOf(isFold);
            case 6:
                // Yields null when no client is registered under "note" or when the client's proxy
                // is not a SearchProxyV4, so callers must handle null.
                SearchClient client = SearchManager.getInstance().getClient("note");
                if (client != null) {
                    SearchProxy searchProxy = client.getSearchProxy();
                    if (searchProxy instanceof SearchProxyV4) {
                        searchProxyV4 = (SearchProxyV4) searchProxy;
                    } else {
                        searchProxyV4 = null;
                    }
                    result = searchProxyV4;
                } else {
                    result = null;
                }
                return result;
            case 7:
                // A fresh mutable list holding only the extra regex, so callers can append
                // patterns without touching other callers' lists.
                ArrayList list = new ArrayList<>();
                list.add(NoteRegexUtil.extraRegex);
                return list;
            default:
                return "updateInfoBounds:no drawBoundsInDisplay";
        }
    }
}
