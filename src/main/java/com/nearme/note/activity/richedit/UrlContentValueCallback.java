/*
 * Receives a value through the WebView ValueCallback interface and hands it, together with the
 * captured card attributes and getter, to UrlContentGetter.onContentReceived.
 */
package com.nearme.note.activity.richedit;

import android.webkit.ValueCallback;

import com.oplus.note.repo.note.entity.CardAttr;

public final class UrlContentValueCallback implements ValueCallback {

    public final CardAttr cardAttr;

    public final UrlContentGetter urlContentGetter;

    public UrlContentValueCallback(UrlContentGetter urlContentGetter, CardAttr cardAttr) {
        this.cardAttr = cardAttr;
        this.urlContentGetter = urlContentGetter;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        UrlContentGetter getter = this.urlContentGetter;
        // Cast to String, so a non-string value throws a ClassCastException, while null passes
        // through to the getter.
        String str = (String) value;
        UrlContentGetter.onContentReceived(this.cardAttr, getter, str);
    }
}
