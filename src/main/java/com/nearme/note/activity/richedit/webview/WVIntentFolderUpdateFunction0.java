/*
 * For kind 0, applies a folder move carried by an Intent to the fragment. It updates the notebook
 * view model's current detail folder, resets the skin board dialog's initial skin from the note,
 * then refreshes the split raw text. For any other kind, it passes a RecordDataTransformHelper and
 * a Function0 to the static record data transform.
 */
package com.nearme.note.activity.richedit.webview;

import android.content.Intent;

import com.nearme.note.activity.richedit.entity.RichData;
import com.nearme.note.skin.SkinBoardDialog;
import com.nearme.note.util.IntentParamsUtil;
import com.oplus.note.repo.note.entity.Folder;
import com.oplus.note.repo.note.entity.RichNote;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WVIntentFolderUpdateFunction0 implements Function0 {
    // Selects which callback body runs in invoke.
    public final int kind;
    public final Object wrapper;
    public final Object wrapper2;

    public WVIntentFolderUpdateFunction0(Object wrapper, Object wrapper2, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.wrapper2 = wrapper2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object wrapper2 = this.wrapper2;
        Object wrapper = this.wrapper;
        switch (kind) {
            case 0: {
                Intent intent = (Intent) wrapper;
                WVNoteViewEditFragment this_updateMoveFolder = (WVNoteViewEditFragment) wrapper2;
                // A missing or null EXTRA_FOLDER skips only the folder update; the skin and text
                // steps below still run.
                Folder folder = (Folder) IntentParamsUtil.getParcelableExtra(intent, "EXTRA_FOLDER");
                if (folder != null) {
                    this_updateMoveFolder.getNoteBookViewModel().updateCurrentDetailFolder(this_updateMoveFolder.getContext(), folder);
                }
                SkinBoardDialog skinBoardDialog = this_updateMoveFolder.mSkinBoardDialog;
                if (skinBoardDialog != null) {
                    RichData mRichData = this_updateMoveFolder.getMViewModel().getMRichData();
                    RichNote metadata;
                    // The initial skin falls back to null when the view model has no rich data or
                    // that data has no metadata.
                    skinBoardDialog.setInitSkin((mRichData == null || (metadata = mRichData.getMetadata()) == null) ? null : metadata.getSkinId());
                }
                // This runs last, after the folder and skin steps, whatever the intent carried.
                this_updateMoveFolder.updateSplitRichNoteRawText();
                return Unit.INSTANCE;
            }
            default:
                return RecordDataTransformHelper.transformRecordData((RecordDataTransformHelper) wrapper, (Function0) wrapper2);
        }
    }
}
