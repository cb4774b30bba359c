/*
 * Groups the two interfaces that connect the note-list screen and its presenter: View holds the
 * calls the presenter makes back into the screen, and Presenter holds the data setup, note
 * operations and lifecycle forwarding that the screen calls.
 */
package com.nearme.note.control.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nearme.note.data.FolderInfo;
import com.nearme.note.presenter.BasePresenter;
import com.nearme.note.presenter.BaseView;

import java.util.List;
import java.util.Set;

public class NoteListContract {


    public interface View extends BaseView {
        void exitRefreshing(String str, int i);

        void downloadSkin();

        void showTips(int tipId, Bundle params);

        void onHidePermissionRequestPage();

        void onShowPermissionRequestPage();
    }

    /**
     * Extending BasePresenter with this contract's View ties each presenter to a screen
     * implementing that interface.
     */
    public interface Presenter extends BasePresenter<View> {

        void initData(Activity activity, Bundle bundle);

        void encryptNoteItems(FolderInfo folderInfo, Set<String> ids);

        boolean moveNoteItems(List<FolderInfo> folderInfos, FolderInfo target, Set<String> ids);

        boolean deleteNoteItems(Set<String> ids, boolean z);

        boolean toppedNoteItems(Set<String> ids, boolean z, FolderInfo folderInfo);

        void createNewNote(Context context, FolderInfo folderInfo, android.view.View view);

        boolean onBack();

        void onDestroy();

        void onResume();
    }
}
