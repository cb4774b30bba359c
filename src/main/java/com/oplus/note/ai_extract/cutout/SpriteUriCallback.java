/*
 * Receives a URI produced for one sprite and stores it in the activity's spriteUriCache under that
 * sprite's id, then logs the cached value.
 */
package com.oplus.note.ai_extract.cutout;

import android.net.Uri;

import com.oplus.note.logger.LoggerTags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SpriteUriCallback implements Function1 {
    public final CutoutActivity activity;
    public final int spriteId;

    public SpriteUriCallback(CutoutActivity activity, int spriteId) {
        this.activity = activity;
        this.spriteId = spriteId;
    }

    @Override
    public final Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null URI leaves the cache untouched, so that sprite keeps whatever entry it had
        // before, or none.
        if (uri != null) {
            this.activity.spriteUriCache.put(Integer.valueOf(this.spriteId), uri);
            LoggerTags.general.log(3, "CutoutActivity", "Cached URI for sprite " + this.spriteId + ": " + uri);
        } else {
            int initMarker = CutoutActivity.INIT_MARKER;
        }
        // Kotlin's Function1 needs a non-null result, so Unit is returned.
        return Unit.INSTANCE;
    }
}
