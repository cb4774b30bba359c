// Stand-in (vendor OS compat SDK, outside code): copies a bitmap into shared memory on the vendor OS.
// Nothing makes one here (CompatFactoryProvider has no factory), so callers keep their bitmap.
package com.oplus.compat.api;

import android.graphics.Bitmap;

public interface AshmemBitmapCompat {
    Bitmap createAshmemBitmap();
}
