/*
 * Click handler for the ignore action of a CloudSyncCardView that forwards the click to the card's
 * clickCardButtonListener. The listener is read from the card at click time, so one set or cleared
 * after this handler was built is honoured.
 */
package com.oplus.cloudkit.view;

import android.view.View;

import app.sync.util.TempDirectoryFactory;
import com.oplus.note.logger.Logger2;
import com.oplus.note.logger.LoggerTags;

public final class IgnoreClickListener implements View.OnClickListener {
    public final CloudSyncCardView cardView;
    public final boolean ignore;

    public IgnoreClickListener(CloudSyncCardView cloudSyncCardView) {
        this.cardView = cloudSyncCardView;
        // Always true from this constructor, so every click reports onClickIgnore(true, false).
        this.ignore = true;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int stability = CloudSyncCardView.stability;
        Logger2 logger2 = LoggerTags.appDefault;
        boolean listenerMissing = this.cardView.clickCardButtonListener == null;
        // Logs whether the listener is missing before the null check, so a click with no listener
        // still leaves a log entry.
        TempDirectoryFactory.logBoolean("mIgnore click mClickCardButtonListener is null=", listenerMissing, logger2, 3, "CloudSyncCardView");
        CloudSyncCardView.CardButtonListener cardButtonListener = this.cardView.clickCardButtonListener;
        if (cardButtonListener != null) {
            cardButtonListener.onClickIgnore(this.ignore, false);
        }
    }
}
