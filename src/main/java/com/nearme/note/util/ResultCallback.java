/*
 * One-argument callback whose behaviour depends on a kind tag set at construction. Kind 0 passes a
 * map, an HtmlCaptureCallback and the incoming string to
 * HtmlElementCaptureUtils.handleCaptureResult and returns its value. Any other kind merges a
 * painted bitmap onto a base bitmap, hands the base to a stored callback and returns Unit.
 */
package com.nearme.note.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.oplus.screenshot.common.extend.BitmapExtKt;
import com.oplus.screenshot.debug.DebugLogger;
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1 {
    public final Object notificationId;
    public final Object notificationResult;
    public final int kind;

    public ResultCallback(Object notificationResult, Object notificationId, int kind) {
        this.kind = kind;
        this.notificationResult = notificationResult;
        this.notificationId = notificationId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        int kind = this.kind;
        Object notificationId = this.notificationId;
        Object notificationResult = this.notificationResult;
        switch (kind) {
            case 0:
                return HtmlElementCaptureUtils.handleCaptureResult((Map) notificationResult, (HtmlElementCaptureUtils.HtmlCaptureCallback) notificationId, (String) result);
            default:
                Function1 callback = (Function1) notificationResult;
                Bitmap bitmap = (Bitmap) notificationId;
                Bitmap paintBitmap = (Bitmap) result;
                int layer = MultiLayerDrawingLayout.DEFAULT_LAYER;
                DebugLogger.log("MultiLayerDrawingLayout", "save paint finish");
                // The paint bitmap is drawn only when it is non-null and BitmapExtKt.isUsable
                // accepts it; otherwise the callback gets the base bitmap unchanged.
                if (paintBitmap != null && BitmapExtKt.isUsable(paintBitmap, true)) {
                    // A Canvas draws into the base bitmap itself, so that bitmap must be mutable,
                    // and the callback receives that same object.
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawBitmap(paintBitmap, 0.0f, 0.0f, (Paint) null);
                }
                callback.invoke(bitmap);
                return Unit.INSTANCE;
        }
    }
}
