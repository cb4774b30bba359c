/*
 * Shares one View.OnClickListener class among several screens: the type code picks which handler
 * runs and target is the object that handler works on. Type 0 restarts loading in an
 * OrderPayFragment's PayViewModel, types 1 to 6 forward the click and its view to the matching
 * screen's handler, and any other code goes to PenThicknessBoard. Both fields are final, so a
 * listener's routing is fixed once it is constructed.
 */
package com.heytap.cloudkit.libpay.upgrade.ui;

import android.view.View;

import com.heytap.cloudkit.libpay.upgrade.bean.PayRequestState;
import com.heytap.cloudkit.libpay.upgrade.viewmodel.PayViewModel;
import com.nearme.note.activity.richlist.RichNoteListAdapter;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.paint.PaintFragment;
import com.nearme.note.setting.SettingPrivacyFragment;
import com.nearme.note.speech.SpeechRecorderFragment;
import com.oplus.pay.opensdk.download.ui.DownloadTipsDialog;
import com.valberen.vfxsdk.doodleengine.toolkit.internal.PenThicknessBoard;

public final class ClickDispatcher implements View.OnClickListener {
    public final int type;

    public final Object target;

    /**
     * target must be an instance of the class the type code selects, or onClick fails with
     * ClassCastException at its cast.
     */
    public ClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object obj = this.target;
        switch (type) {
            case 0: {
                // Sets LoadingState before calling load, so observers of requestState switch to
                // loading before the reload starts.
                PayViewModel payViewModel = ((OrderPayFragment) obj).payViewModel;
                payViewModel.requestState.setValue(new PayRequestState.LoadingState());
                payViewModel.load();
                return;
            }
            case 1:
                RichNoteListAdapter.onViewClick(view, (RichNoteListAdapter) obj);
                return;
            case 2:
                HandPaintNoteFragment.onViewClick((HandPaintNoteFragment) obj, view);
                return;
            case 3:
                PaintFragment.onViewClick((PaintFragment) obj, view);
                return;
            case 4:
                SettingPrivacyFragment.onViewClick((SettingPrivacyFragment) obj, view);
                return;
            case 5:
                SpeechRecorderFragment.onViewClick((SpeechRecorderFragment) obj, view);
                return;
            case 6:
                DownloadTipsDialog.d((DownloadTipsDialog) obj, view);
                return;
            // Catches every code other than 0 to 6, negative ones included.
            default:
                PenThicknessBoard.b((PenThicknessBoard) obj, view);
                return;
        }
    }
}
