/*
 * Writes the captured HTML string into the fragment's web view container through setInnerHtml,
 * with null as the second argument, and returns Unit.
 */
package com.nearme.note.activity.richedit.webview;

import com.oplus.notes.webview.container.api.WebViewApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WVWebViewContainerFunction0 implements Function0 {
    public final String wrapper2;
    public final WVNoteViewEditFragment wrapper;

    public WVWebViewContainerFunction0(WVNoteViewEditFragment wrapper, String wrapper2) {
        this.wrapper2 = wrapper2;
        this.wrapper = wrapper;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        String str = wrapper2;
        // Nothing happens if the string is null or the fragment has no container. The container is
        // looked up at invoke time, not at construction.
        if (str != null) {
            WebViewApi webViewContainer = wrapper.getWebViewContainer();
            if (webViewContainer != null) {
                webViewContainer.setInnerHtml(str, null);
            }
        }
        return Unit.INSTANCE;
    }
}
