/*
 * Holds LiveData state shared by the note list screens: current folder, sort rule, selection,
 * search, sync and refresh flags. The note list is derived from the current folder and the sort
 * rule through switchMaps, which picks a DAO query by the folder's GUID. Search results come from
 * the search text through switchMap and use whichever folder is current at that moment. Setting
 * the sort rule also saves it and sends a widget data-changed broadcast. downloadSkin collects
 * skin ids from the loaded notes and downloads them on the disk IO executor, and refreshEnable
 * combines two boolean sources.
 */
package com.nearme.note.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.nearme.note.MyApplication;
import com.nearme.note.activity.list.entity.FolderItem;
import com.nearme.note.activity.list.entity.NoteItem;
import com.nearme.note.activity.list.entity.SearchItem;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.logic.SelectionManager;
import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.LiveDataOperators;
import com.nearme.note.util.SortRule;
import com.nearme.note.util.SqlUtils;

import common.note.log.core.NoteLog;

import kotlin.jvm.functions.Function2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class NoteSharedViewModel extends ViewModel {
    /**
     * Created in the constructor as a subclass whose setValue also saves the rule.
     */
    public MutableLiveData<Integer> mChangeSortRule;
    public MutableLiveData<Pair<String, Integer>> mCompleteRefreshWithTipsAndDelay = new MutableLiveData<>();
    public MutableLiveData<FolderInfo> mCurrentFolder = new MutableLiveData<>();
    /**
     * Folder list and deleted-note count come straight from DAO LiveData and are obtained when the
     * view model is constructed.
     */
    public LiveData<List<FolderItem>> mFolderList = AppDatabase.getInstance().foldersDao().getDrawerRichNoteFolderInfo();
    public LiveData<Integer> mRecentDeleteFolderCount = AppDatabase.getInstance().foldersDao().getDrawerDeletedCountForRichNote();
    public MutableLiveData<Boolean> mInMultiWindowBottom = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> mIsAllNoteSelected = new MutableLiveData<>();
    public LiveData<List<NoteItem>> mNoteItemList;
    public MutableLiveData<Boolean> mNoteMode = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNeedPullRefreshedTips = new MutableLiveData<>();
    /**
     * Pair of the selected note ids and a boolean flag.
     */
    public MutableLiveData<Pair<Set<String>, Boolean>> mSelectedNotes = new MutableLiveData<>();
    public SelectionManager mSelectionManager = new SelectionManager();
    public MutableLiveData<Boolean> mSelectionMode = new MutableLiveData<>();
    public MutableLiveData<String> mSearchText = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSearch = new MutableLiveData<>();
    /**
     * Each new search text replaces the previous query source. When querySearchNotes returns null,
     * no source is attached and the results stop following any query.
     */
    public LiveData<List<SearchItem>> mSearchNoteList = Transformations.switchMap(this.mSearchText, str -> querySearchNotes(str));
    public MutableLiveData<Boolean> mStoragePermissionDenied = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSyncEnable = new MutableLiveData<>();
    public MutableLiveData<Boolean> mManualRefresh = new MutableLiveData<>();
    public boolean isDeletingOrRecovering = false;

    public NoteSharedViewModel() {
        this.mChangeSortRule = new MutableLiveData<Integer>() {
            @Override
            public void setValue(Integer num) {
                super.setValue(num);
                // A null value is still published, but it is neither saved nor broadcast.
                if (num != null) {
                    SortRule.INSTANCE.saveSortRule(num);
                    WidgetUtils.sendNoteDataChangedBroadcast(MyApplication.getAppContext());
                }
            }
        };
        // The cast holds because switchMaps builds a MediatorLiveData, which is a MutableLiveData.
        this.mNoteItemList = (MutableLiveData) switchMaps(this.mCurrentFolder, this.mChangeSortRule, new Function2<FolderInfo, Integer, LiveData<List<NoteItem>>>() {
            @Override
            public LiveData<List<NoteItem>> invoke(FolderInfo folderInfo, Integer num) {
                // With no folder there is no source, so the list keeps its last value.
                if (folderInfo == null) {
                    return null;
                }
                // Falls back to the saved sort rule when none has been set yet.
                if (num == null) {
                    num = SortRule.INSTANCE.readSortRule();
                }
                Integer num2 = num;
                // The fixed GUID literal selects the main-list query, the recent-delete GUID
                // selects that query, and any other folder is queried by its own GUID.
                if ("00000000_0000_0000_0000_000000000000".equals(folderInfo.getGuid())) {
                    return AppDatabase.getInstance().noteDao().findMainListNotes(num2);
                }
                if (FolderInfo.FOLDER_GUID_RECENT_DELETE.equals(folderInfo.getGuid())) {
                    return AppDatabase.getInstance().noteDao().findRecentDeleteNotes(num2.intValue());
                }
                return AppDatabase.getInstance().noteDao().findFolderListNotes(folderInfo.getGuid(), num2.intValue());
            }
        });
    }

    /**
     * Reads the folder only when the text changes; changing the folder alone does not rerun the
     * search. Example: the text abc becomes the LIKE pattern %abc% after escaping.
     */
    private LiveData querySearchNotes(String str) {
        FolderInfo value = this.mCurrentFolder.getValue();
        // LIKE pattern matching the escaped text anywhere
        String pattern = "%" + SqlUtils.sqliteEscape(str) + "%";
        if (value == null) {
            return null;
        }
        if ("00000000_0000_0000_0000_000000000000".equals(value.getGuid())) {
            // Main-list and recent-delete searches pass the encrypted folder GUID, while the
            // folder search passes the folder's own GUID.
            return AppDatabase.getInstance().noteDao().findSearchItemMainList(pattern, FolderInfo.FOLDER_GUID_ENCRYPTED);
        }
        if (FolderInfo.FOLDER_GUID_RECENT_DELETE.equals(value.getGuid())) {
            return AppDatabase.getInstance().noteDao().findSearchItemRecentDelete(pattern, FolderInfo.FOLDER_GUID_ENCRYPTED);
        }
        return AppDatabase.getInstance().noteDao().findSearchItemFolderList(pattern, value.getGuid());
    }

    /**
     * Works like switchMap but with two triggers. A change in either input calls switcher with
     * that value and the other input's current value. The result is resubscribed only when
     * switcher returns a different LiveData instance, and only the current source's values reach
     * the mediator. The mediator observes its inputs only while it is itself observed.
     */
    public static <X, Y, Z> LiveData<Z> switchMaps(@NonNull final LiveData<X> first, @NonNull final LiveData<Y> second, @NonNull final Function2<X, Y, LiveData<Z>> switcher) {
        final MediatorLiveData mediator = new MediatorLiveData();
        // Both input observers share the current source, so a switch from either removes the
        // source added by the other.
        final LiveData<Z>[] current = new LiveData[1];
        mediator.addSource(first, new Observer<X>() {
            @Override
            public void onChanged(X x) {
                LiveData<Z> newSource = switcher.invoke(x, second.getValue());
                LiveData<Z> oldSource = current[0];
                if (oldSource != newSource) {
                    if (oldSource != null) {
                        // The old source is removed first so that its later updates no longer
                        // reach the mediator.
                        mediator.removeSource(oldSource);
                    }
                    current[0] = newSource;
                    // A null source leaves the mediator with no data source; it keeps its last
                    // value.
                    if (current[0] != null) {
                        mediator.addSource(current[0], new Observer<Z>() {
                            @Override
                            public void onChanged(Z z) {
                                mediator.setValue(z);
                            }
                        });
                    }
                }
            }
        });
        mediator.addSource(second, new Observer<Y>() {
            @Override
            public void onChanged(Y y) {
                // first may not have emitted yet, in which case switcher receives null for it.
                LiveData<Z> newSource = switcher.invoke(first.getValue(), y);
                LiveData<Z> oldSource = current[0];
                if (oldSource != newSource) {
                    if (oldSource != null) {
                        mediator.removeSource(oldSource);
                    }
                    current[0] = newSource;
                    if (current[0] != null) {
                        mediator.addSource(current[0], new Observer<Z>() {
                            @Override
                            public void onChanged(Z z) {
                                mediator.setValue(z);
                            }
                        });
                    }
                }
            }
        });
        return mediator;
    }

    /**
     * Does nothing while any skin download is pending or the list is empty. The HashSet removes
     * duplicate ids, so each distinct non-embedded skin is requested once per call.
     */
    public void downloadSkin() {
        if (SkinManager.INSTANCE.getSkinDownloadingList().size() > 0) {
            return;
        }
        if (this.mNoteItemList == null) {
            return;
        }
        final List<NoteItem> value = this.mNoteItemList.getValue();
        if (value != null && !value.isEmpty()) {
            final HashSet hashSet = new HashSet();
            for (NoteItem noteItem : value) {
                if (!(noteItem == null || noteItem.mNoteExtra == null || TextUtils.isEmpty(noteItem.mNoteExtra.getSkinId()) || SkinManager.isEmbedSkin(noteItem.mNoteExtra.getSkinId()))) {
                    hashSet.add(noteItem.mNoteExtra.getSkinId());
                }
            }
            if (!hashSet.isEmpty()) {
                // The downloads run on the disk IO executor, off the calling thread.
                AppExecutors.getInstance().executeCommandInDiskIO(new Runnable() {
                    @Override
                    public void run() {
                        Iterator it = hashSet.iterator();
                        while (it.hasNext()) {
                            String str = (String) it.next();
                            NoteLog.DEFAULT.d("NoteSharedViewModel", "downSkin " + str);
                            SkinManager.INSTANCE.downSkin(str);
                        }
                    }
                });
            }
        }
    }

    public LiveData<Boolean> refreshEnable(LiveData<Boolean> liveData, LiveData<Boolean> liveData2) {
        // True only when the first value is not true and the second is exactly true. For example,
        // (null, true) gives true, (true, true) gives false and (false, null) gives false.
        return LiveDataOperators.combine(liveData, liveData2, (bool, bool2) -> (bool == null || !bool) && bool2 != null && bool2);
    }
}
