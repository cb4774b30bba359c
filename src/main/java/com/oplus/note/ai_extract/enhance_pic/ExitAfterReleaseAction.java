/*
 * Releases the activity's AiExtractManager when one is set, then calls exit on the activity.
 */
package com.oplus.note.ai_extract.enhance_pic;

import com.oplus.note.ai_extract.manager.AiExtractManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExitAfterReleaseAction implements Function0 {
    public final EnhancePicActivity activity;

    public ExitAfterReleaseAction(EnhancePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AiExtractManager aiExtractManager = this.activity.extractManager;
        // A null manager is skipped, but exit still runs. Release always comes before exit.
        if (aiExtractManager != null) {
            aiExtractManager.release();
        }
        this.activity.exit();
        return Unit.INSTANCE;
    }
}
