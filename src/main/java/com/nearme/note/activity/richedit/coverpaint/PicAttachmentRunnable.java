/*
 * Inserts a pending picture attachment into the web view container and then clears the pending
 * state. It reads the attachment id from the fragment's view model and inserts it if present. On
 * both paths it then resets the id and the lrc path to null.
 */
package com.nearme.note.activity.richedit.coverpaint;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;
import com.oplus.notes.webviewcoverpaint.container.api.WebViewContainer;

public final class PicAttachmentRunnable implements Runnable {
    public final WVNoteViewEditFragmentCoverPaint coverPaint;
    public final WebViewContainer container;

    public PicAttachmentRunnable(WVNoteViewEditFragmentCoverPaint coverPaint, WebViewContainer container) {
        this.coverPaint = coverPaint;
        this.container = container;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WVNoteViewEditFragmentCoverPaint coverPaint = this.coverPaint;
        String picAttachmentId = coverPaint.getMViewModel().getPicAttachmentId();
        if (picAttachmentId != null) {
            Logger2 logger2 = LoggerTags.appDefault;
            // Only the id's length, not its text, is passed along with the label; for example, a
            // 36-character id gives 36.
            androidx.appcompat.view.menu.a_2.c("picAttachmentId:", picAttachmentId.length(), logger2, 3,
                    "WVNoteViewEditFragmentCoverPaint");
            container.insertAttachment(picAttachmentId, true, null);
        } else {
            LoggerTags.appDefault.log(3, "WVNoteViewEditFragmentCoverPaint", "picAttachmentId is null");
        }
        // The reset runs on both paths, so a later run finds no id and inserts nothing.
        coverPaint.getMViewModel().setPicAttachmentId(null);
        coverPaint.getMViewModel().setLrcPath(null);
    }
}
