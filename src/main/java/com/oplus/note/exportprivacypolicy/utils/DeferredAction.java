/*
 * Packs two objects and an integer kind into one Kotlin Function0, so one class can serve as two
 * different deferred callbacks. Nothing happens until invoke runs; it then casts the stored
 * objects by kind.
 */
package com.oplus.note.exportprivacypolicy.utils;

import android.app.Activity;
import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    /**
     * Chooses the branch in invoke. With 0, first must be an ExportPrivacyPolicyHelper and second
     * an Activity; with any other value, both must be RectF, or the casts throw.
     */
    public final int kind;
    public final Object second;
    public final Object first;

    public DeferredAction(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // kind 0 runs the helper on the activity, any other kind builds a log message for two rects
        switch (kind) {
            case 0:
                ExportPrivacyPolicyHelper helper = (ExportPrivacyPolicyHelper) first;
                Activity activity = (Activity) second;
                // The helper is set enabled before handle receives the activity.
                helper.setEnabled(true);
                helper.handle(activity);
                return Unit.INSTANCE;
            default:
                RectF src = (RectF) first;
                RectF dst = (RectF) second;
                // This branch changes nothing and only returns text built from the two rects'
                // toString output.
                return "buildBitmapAnimator:src:" + src + ",dst:" + dst;
        }
    }
}
