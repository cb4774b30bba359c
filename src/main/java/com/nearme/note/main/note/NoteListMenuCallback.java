/*
 * Holds two references and a kind and serves four callback types. It is an overflow-menu pre-show
 * listener, an upgrade-dialog button listener, and a supplier that either formats a tracking event
 * from two strings or calls AgeFileFilter.a with a filter and a Path. The two listener methods
 * ignore kind and always cast target and extra the same way, so the stored pair must match the
 * interface the caller registers.
 */
package com.nearme.note.main.note;

import android.app.Activity;

import com.garberex.appcompat.poplist.COUIPopupListWindow;
import com.garberex.appcompat.toolbar.COUIActionMenuView;
import com.oplus.pay.opensdk.download.PaySdkDownloadManager;
import com.oplus.pay.opensdk.download.ui.UpgradeDialog;
import com.oplus.statistics.OplusTrack;
import com.oplus.statistics.util.Supplier;

import java.nio.file.Path;

import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.function.IOSupplier;

public final class NoteListMenuCallback implements COUIActionMenuView.OverflowMenuListener, UpgradeDialog.OnButtonClickListener, Supplier, IOSupplier {
    public final int kind;
    public final Object target;
    public final Object extra;

    public NoteListMenuCallback(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        // One get serves both Supplier and IOSupplier. Only kind 2 is special-cased; every other
        // value, 0 and 1 included, takes the default branch.
        switch (this.kind) {
            case 2:
                return OplusTrack.formatEvent((String) this.target, (String) this.extra);
            default:
                return AgeFileFilter.a((AgeFileFilter) this.target, (Path) this.extra);
        }
    }

    @Override // com.garberex.appcompat.toolbar.COUIActionMenuView.OverflowMenuListener
    public final void onOverflowMenuPreShow(COUIPopupListWindow cOUIPopupListWindow) {
        NoteListFragment.onOverflowMenuPreShow((NoteListFragment) this.target, (COUIActionMenuView) this.extra, cOUIPopupListWindow);
    }

    @Override // com.oplus.pay.opensdk.download.ui.UpgradeDialog.OnButtonClickListener
    public final void onClick(int i) {
        // The clicked button index is passed through unchanged, along with the activity and the
        // string stored in extra.
        PaySdkDownloadManager.onUpgradeDialogClick((Activity) this.target, (String) this.extra, i);
    }
}
