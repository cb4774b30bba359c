/*
 * Zero-argument function that defers a plugin call. It stores a TBLSdkUtils, a context, an int and
 * a PluginResult, and invoke passes all four to TBLSdkUtils.invokePlugin and returns the result as
 * is. Each invoke repeats the call with the same values.
 */
package com.nearme.note.util;

import android.content.Context;

import com.oplus.note.plugin.PluginResult;

import kotlin.jvm.functions.Function0;

public final class TblSdkInvoker implements Function0 {
    public final int notificationId;
    public final PluginResult notificationResult;
    public final TBLSdkUtils tblSdkUtils;
    public final Context context;

    public TblSdkInvoker(TBLSdkUtils tblSdkUtils, Context context, int notificationId, PluginResult notificationResult) {
        this.notificationResult = notificationResult;
        this.notificationId = notificationId;
        this.tblSdkUtils = tblSdkUtils;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return TBLSdkUtils.invokePlugin(this.tblSdkUtils, this.context, this.notificationId, this.notificationResult);
    }
}
