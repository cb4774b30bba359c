/*
 * Hands out resources chosen by kind through an if-chain: 0 a pattern, 1 a LiveData, 2 a root
 * path, 3 a sync controller built on the application, and 4 a new single runner. Kinds 6 and 8
 * return freshly configured Paint objects, 7 returns a device info value, and any other kind, 5
 * included, returns a fixed text.
 */
package com.nearme.note.activity.richedit.aigc;

import android.content.res.TypedArray;
import android.graphics.Paint;

import com.nearme.note.MyApplication;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.util.FileUtilKt;
import com.oplus.cloudkit.NoteSyncController;
import com.oplus.cloudkit.transformer.NoteTransformer;
import com.oplus.note.aigc.ai.base.AIGCBaseManager;
import com.oplus.note.osdk.proxy.DeviceInfoProxy;
import com.oplus.note.utils.SingleRunner;
import com.oplus.note.view.AttrsCache;
import com.oplus.notes.webviewcoverpaint.container.web.WVJBWebView;

import kotlin.jvm.functions.Function0;

// Shared no-argument supplier for several lambdas; kind selects which one runs.
public final class AigcResourceSupplier implements Function0 {
    public final int kind;

    public AigcResourceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        if (kind == 0) {
            return AIGCTextParser.createSplitPattern();
        }
        // Kind 1 skips to the final else, which returns the LiveData. Every other kind except 0 is
        // tested inside this block.
        if (kind != 1) {
            if (kind == 2) {
                return FileUtilKt.getRootPath();
            }
            if (kind == 3) {
                MyApplication.Companion companion = MyApplication.Companion;
                // Takes the application from the companion and builds a new transformer and
                // controller on every call.
                return new NoteSyncController(new NoteTransformer(companion.getApplication()));
            } else if (kind == 4) {
                int defaultTimeout = AIGCBaseManager.DEFAULT_TIMEOUT;
                return new SingleRunner();
            } else {
                if (kind == 6) {
                    TypedArray attrs = AttrsCache.attrs;
                    // A new Paint on every call, with centered alignment, so text drawn with it is
                    // centered on the given x coordinate, and with anti-aliasing on.
                    Paint textPaint = new Paint();
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setAntiAlias(true);
                    return textPaint;
                } else if (kind == 7) {
                    int webViewTimeout = WVJBWebView.DEFAULT_TIMEOUT;
                    return DeviceInfoProxy.queryValue(DeviceInfoProxy.INSTANCE);
                } else {
                    if (kind != 8) {
                        // Every kind not matched above, including 5 and negative values, returns
                        // this fixed text.
                        return "onMultiTouchBegin";
                    }
                    // Kind 8 returns a new anti-aliased paint in fill style, so shapes drawn with
                    // it are filled rather than outlined.
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    return paint;
                }
            }
        } else {
            return WVNoteViewEditFragment.createLiveData();
        }
    }
}
