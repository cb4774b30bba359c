/*
 * Supplies a value chosen by kind when invoked: kind 0 yields a dimension in whole pixels, boxed
 * as Integer, and any other kind yields the context's ViewConfiguration.
 */
package com.oplus.note.ai_extract.view;

import android.content.Context;
import android.view.ViewConfiguration;

import com.oplus.note.ai_extract.R$dimen;

import kotlin.jvm.functions.Function0;

/**
 * 按类型提供值：
 * - 模式 0：返回资源尺寸 pixel-offset（R$dimen.picture3d_progress_capsule_layout_maxWidth）
 * - 其他模式：返回 ViewConfiguration
 */
public final class ResourceValueSupplier implements Function0 {
    public final int kind;
    public final Context context;

    public ResourceValueSupplier(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // getDimensionPixelOffset truncates the scaled dimension to an int. Because
                // Function0 is untyped here, callers must cast the result themselves.
                return context.getResources().getDimensionPixelOffset(R$dimen.picture3d_progress_capsule_layout_maxWidth);
            default:
                return ViewConfiguration.get(context);
        }
    }
}
