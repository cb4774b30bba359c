/*
 * Kotlin Function1 holding only a type code and no target. Code 0 tests an Attachment with the new
 * paint fragment's static matcher. Any other code unboxes an Integer error code, passes it with a
 * message, a logger and a tag to a helper, and returns Unit.
 */
package com.nearme.note.paint;

import androidx.constraintlayout.motion.widget.d;

import com.oplus.note.logger.LoggerTags;
import com.nearme.note.model.Attachment;
import com.oplus.note.touchshare.share.RichNoteSharedDataHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaintShareFunction implements Function1 {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintShareFunction(int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return NewPaintFragment.matchesAttachment((Attachment) value);
            default:
                // The value must be a non-null Integer here, or unboxing throws.
                int intValue = ((Integer) value).intValue();
                RichNoteSharedDataHelper helper = RichNoteSharedDataHelper.INSTANCE;
                d.b("parseShareRecord, jsonToRichNote err=", intValue, LoggerTags.appDefault,
                        "RichNoteSharedDataHelper");
                return Unit.INSTANCE;
        }
    }
}
