/*
 * Maps one value per call, with kind choosing the conversion: 0 sends a Map.Entry to
 * H5ShareApiClientKt.convertEntry, 1 sends a String to WVAttachmentUtils.convertAttachmentString,
 * and any other kind sends a Byte to SignatureChecker.formatByte.
 */
package com.nearme.note.activity.richedit.h5Share;

import com.nearme.note.activity.richedit.webview.WVAttachmentUtils;
import com.oplus.migrate.backuprestore.plugin.third.analyze.ios.wire.SignatureChecker;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ShareMapper implements Function1 {
    public final int kind;

    public ShareMapper(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        return i != 0 ? i != 1 ? SignatureChecker.formatByte((Byte) obj) : WVAttachmentUtils.convertAttachmentString((String) obj) : H5ShareApiClientKt.convertEntry((Map.Entry) obj);
    }
}
