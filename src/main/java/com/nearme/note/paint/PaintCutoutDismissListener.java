/*
 * Popup-dismiss listener with a fixed type code. Code 0 forwards to the paint fragment's dismiss
 * handler. Any other code treats the target as a CutoutActivity: it passes the activity's selected
 * indices as a list to a helper, along with a message, a logger and a tag, and then clears the
 * activity's menu popup reference.
 */
package com.nearme.note.paint;

import android.widget.PopupWindow;

import androidx.core.view.b;

import com.oplus.note.ai_extract.cutout.CutoutActivity;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.logger.Logger2;

import kotlin.collections.CollectionsKt___CollectionsKt;

public final class PaintCutoutDismissListener implements PopupWindow.OnDismissListener {
    // Selects which of the callbacks below runs.
    public final int type;

    public PaintCutoutDismissListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                PaintFragment.onPopupDismiss((PaintFragment) target);
                return;
            default:
                CutoutActivity cutoutActivity = (CutoutActivity) target;
                int stableFlag = CutoutActivity.stableFlag;
                Logger2 logger2 = LoggerTags.appDefault;
                b.n("Menu dismissed, selected indices: ", CollectionsKt___CollectionsKt.toList(cutoutActivity.selectedIndices), logger2, 3,
                        "CutoutActivity");
                // Nulling menuPopup after the dismiss leaves the activity with no reference to a
                // popup that is already closed.
                cutoutActivity.menuPopup = null;
                return;
        }
    }
}
