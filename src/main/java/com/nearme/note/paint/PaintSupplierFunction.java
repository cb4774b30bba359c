/*
 * Kotlin Function0 that holds two objects and a type code and returns the chosen static call's
 * result. Type 0 provides a paint service from a Lazy and a Fragment. Any other code analyzes a
 * jsoup Element with the given analyzer utility.
 */
package com.nearme.note.paint;

import androidx.fragment.app.Fragment;

import com.oplus.migrate.backuprestore.plugin.third.analyze.ios.wireless.IOSWirelessHtmlAnalyzeUtil;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jsoup.nodes.Element;

public final class PaintSupplierFunction implements Function0 {
    // Selects which of the suppliers below runs.
    public final int type;
    public final Object first;

    public PaintSupplierFunction(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public final Object second;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                // Both casts happen at each invoke, so arguments passed to the constructor in the
                // wrong order fail only when the supplier is invoked.
                return PaintServiceKt.providePaintService((Lazy) first, (Fragment) second);
            default:
                return IOSWirelessHtmlAnalyzeUtil.analyzeElement((Element) first, (IOSWirelessHtmlAnalyzeUtil) second);
        }
    }
}
