/*
 * Zero-argument function that holds two values and a kind tag and evaluates later, when invoked.
 * Kind 0 treats the pair as a TBLSdkUtils and an Application and returns
 * TBLSdkUtils.initWithApplication's result. Any other kind treats them as a Context and a
 * FeatureQuery, and returns the system feature value for the query's name, falling back to its
 * default.
 */
package com.nearme.note.util;

import android.app.Application;
import android.content.Context;

import com.oplus.screenshot.common.feature.FeatureQuery;
import com.oplus.screenshot.common.feature.SystemFeatureUtil;

import kotlin.jvm.functions.Function0;

public final class FeatureInvoker implements Function0 {
    public final Object notificationId;
    public final Object notificationResult;
    public final int kind;

    /**
     * The arguments come result first, then id; invoke uses notificationResult as the first
     * operand in both kinds.
     */
    public FeatureInvoker(Object notificationResult, Object notificationId, int kind) {
        this.kind = kind;
        this.notificationResult = notificationResult;
        this.notificationId = notificationId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object notificationId = this.notificationId;
        Object notificationResult = this.notificationResult;
        switch (kind) {
            case 0:
                return TBLSdkUtils.initWithApplication((TBLSdkUtils) notificationResult, (Application) notificationId);
            default:
                Context context = (Context) notificationResult;
                FeatureQuery it = (FeatureQuery) notificationId;
                return SystemFeatureUtil.queryFeature(context, it.name, it.defaultValue);
        }
    }
}
