/*
 * Supplies a dimension resource in pixels, read from the context's resources.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;

import java.util.function.Supplier;

public final class DimensionSupplier implements Supplier {

    public final Context context;
    public final int resId;

    public DimensionSupplier(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        return Float.valueOf(this.context.getResources().getDimension(this.resId));
    }
}
