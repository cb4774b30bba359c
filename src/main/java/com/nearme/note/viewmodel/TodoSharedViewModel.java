/*
 * Backs the to-do list screen and the to-do editor with shared state. Grouped to-do lists arrive
 * as LiveData and are flattened into rows of header rows (item type 0) and to-do rows (type 1).
 * Selection is carried across rebuilds by a set of local ids. When a drag reorder ends,
 * onItemClear starts a disk-IO task that reassigns sort times and writes the rows. Shortly
 * afterwards, on the main thread, it updates the finish time of each to-do whose completion
 * changed. For editing, a snapshot and a live editing to-do are kept, and a text watcher feeds the
 * typed text to the semantic tool to set an alarm and highlight spans.
 * attachActivitySharedViewModel must be called before setDragSortMode or setSelectionMode, because
 * both dereference it.
 */
package com.nearme.note.viewmodel;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.DragEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.note.MyApplication;
import com.nearme.note.activity.list.TodoAdapter;
import com.nearme.note.activity.list.entity.ToDoItem;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.appwidget.todowidget.TodoSettingViewModel;
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.drag.NoteListDragHelper;
import com.nearme.note.main.ActivitySharedViewModel;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.remind.RepeatDataHelper;
import com.nearme.note.remind.RepeatManage;
import com.nearme.note.util.AppExecutors;
import com.nearme.note.util.CloudSyncTrigger;
import com.nearme.note.util.DataStatisticsHelper;
import com.nearme.note.util.ExtensionsKt;
import com.nearme.note.util.LiveDataOperators;
import com.nearme.note.util.MultiClickFilter;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.nearme.note.util.StatisticsUtils;
import com.oplus.note.R;
import com.nearme.note.model.ToDo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

import com.oplus.note.logger.AppLogger;

/**
 * An AndroidViewModel, so getApplication() is available for string resources, broadcasts and
 * statistics without holding an Activity.
 */
public class TodoSharedViewModel extends AndroidViewModel {

    private static final String TAG = TodoSharedViewModel.class.getSimpleName();

    /**
     * Delay in milliseconds before BindSortTimeRunnable's finish-time updates run on the main
     * looper, after the reordered rows have been written.
     */
    private static final long DELAY_50 = 50;

    private static final String TIMEX_TIME = "exact_time";

    private static final String TIMEX_DATE = "date";

    private static final String TIMEX_FESTIVAL = "festival";

    private static final String BIN_FILE_TAG_TIME_NAME = "tag_time_re.bin";

    private static final String CONFIG_FILE_NAME = "config.json";

    private static final String BIN_FILE_TIME_SLOT_NAME = "time_slot_model_mb66_int_0715.bin";

    /**
     * True while a drag reorder is under way; setHasDragMode writes it and hasDragMode reads it
     * with null treated as false.
     */
    public final MutableLiveData<Boolean> mDragSortMode = new MutableLiveData<>(false);

    /**
     * Set only by setToDoForEditing and compared against in hasTodoChanged; createToDoForEditing
     * leaves it as it was.
     */
    private ToDo mOriginalEditTodo;

    private ToDoViewModel mToDoViewModel;

    private ActivitySharedViewModel mSharedViewModel;

    private TodoAdapter.Callback mOuterToDoAdapterCallback;

    /**
     * Keys are local-id strings of to-dos whose finish-time update is in flight; changDoItemReal
     * adds each entry and its completion callback removes it, and a non-empty map keeps
     * isSortAction true.
     */
    public ConcurrentHashMap<String, ToDo> moveChangedMap = new ConcurrentHashMap<>();

    /**
     * Filled by refreshSortTime with to-dos whose completion or sort time differs from the stored
     * row; BindSortTimeRunnable clears it before the comparison and again before writing.
     */
    public CopyOnWriteArrayList<ToDo> upDateSortList = new CopyOnWriteArrayList<>();

    /**
     * Mutated in place and then set again, so observers are notified even though the instance is
     * unchanged.
     */
    public final MutableLiveData<ToDo> editingToDo = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mPendingDeleteSelectedToDos = new MutableLiveData<>();

    public final MutableLiveData<List<ToDo>> mDeleteSelectedToDos = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mSelectionMode = new MutableLiveData<>();

    public final MutableLiveData<Date> mCurrentDate = new MutableLiveData<>(new Date());

    /**
     * False for a fresh to-do until the text watcher sees non-empty text; true as soon as an
     * existing to-do is loaded.
     */
    public final MutableLiveData<Boolean> canSave = new MutableLiveData<>();

    public MutableLiveData<Pair<String, Integer>> mCompleteRefreshWithTipsAndDelay = new MutableLiveData<>();

    public MutableLiveData<Boolean> mSyncEnable = new MutableLiveData<>();

    public MutableLiveData<Boolean> mNeedPullRefreshedTips = new MutableLiveData<>();

    public MutableLiveData<Boolean> mManualRefresh = new MutableLiveData<>();

    public boolean refreshEnable = true;

    public MutableLiveData<Boolean> mStoragePermissionDenied = new MutableLiveData<>();

    public MutableLiveData<Boolean> mInMultiWindowBottom = new MutableLiveData<>();

    /**
     * Taken from rj.d_2.a() in initSemanticParser, only when the editing to-do has no alarm;
     * destorySemanticParser releases it and sets it back to null.
     */
    public rj.b_2 mSemanticTool;

    /**
     * Latest result from mSemanticTool.a for the current text; autoSetAlarmTime consumes it and
     * exitSemantic clears it.
     */
    public qj.b_2 semantic;

    public boolean isDeletingOrHiding = false;

    public boolean isDeleteDialogRebuild = false;

    public boolean showTodoEditDialog = false; //用于标识todoList是否显示编辑Dialog

    /**
     * The flat row list that the adapter shows; selectAll and onItemClick replace it with new
     * lists rather than editing it in place.
     */
    private final MutableLiveData<List<ToDoItem>> mToDoItems = new MutableLiveData<>();

    private final MutableLiveData<List<ToDoItem>> mFinishedToDoItems = new MutableLiveData<>();

    /**
     * Selected local ids, kept apart from the rows so that zippedData and zippedDataNew can
     * restore each row's selected flag when they rebuild rows from fresh lists.
     */
    private final Set<UUID> mSelectedItems = new HashSet<>();

    /**
     * True after createToDoForEditing and false after setToDoForEditing; the text watcher does
     * nothing unless it is true.
     */
    private boolean mIsCreationMode;

    /**
     * Starts true; initSemanticParser turns it off when the editing to-do already has an alarm,
     * and exitSemantic turns it off too, so typing no longer touches the alarm.
     */
    private boolean mIsSemanticActive = true;

    /**
     * Main-looper handler that BindSortTimeRunnable uses to move the finish-time updates off the
     * disk-IO thread.
     */
    private Handler mChangDoItemRealHandler = new Handler(Looper.getMainLooper());

    /**
     * Orders longs descending, so [300, 100, 200] sorts to [300, 200, 100]; Objects.equals catches
     * equal values before the unboxed comparison.
     */
    private Comparator<Long> mComparator = (arg0, arg1) -> Objects.equals(arg0, arg1) ? 0 : (arg0 > arg1 ? -1 : 1);

    /**
     * Rows in their order after a drag, assigned by outside code; reBindToDoBySort checks it and
     * BindSortTimeRunnable reads it and may remove header rows from it.
     */
    public List<ToDoItem> moveSortList;

    /**
     * One runnable instance is reused for every reorder write.
     */
    private Runnable mBindSortTimeRun = new BindSortTimeRunnable(this);

    /**
     * Seeded from the stored hide-finished setting at construction.
     */
    public MutableLiveData<Boolean> mHideFinishedTodo = new MutableLiveData<>(TodoSettingViewModel.Companion.getHideFinishedTodoValueApp());

    private int mSemanticFgColor;

    /**
     * Derived from mSemanticFgColor in initSemanticParser; both colours stay 0 until that method
     * gets past the user-notice check.
     */
    private int mSemanticBgColor;

    public TodoSharedViewModel(@NonNull Application application) {
        super(application);
        // Runs at construction so that stored to-dos with a sortTime of 0 get their creation time
        // before any sorting relies on it.
        initSortTimeTodo();
    }

    /**
     * 重置移动标识和同步标识以及缓存数据
     */
    private void reBindToDoBySort() {
        // Only a non-empty list starts the write; a null or empty list just ends drag mode, so the
        // flag can't stay stuck on.
        if ((moveSortList != null && moveSortList.size() != 0)) {
            AppExecutors.getInstance().executeCommandInDiskIO(mBindSortTimeRun);
        } else {
            AppLogger.BASIC.d(TAG,"reBindToDoBySort list= " + (moveSortList == null));
            setDragSortMode(false);
        }
    }

    /**
     * Runs on the disk-IO thread after a drag. Rows before the first header are the "move" group
     * and rows after it are the "sort" group. Each group reuses its own creation times as a pool,
     * sorted descending and handed out by position. For example, rows [A(created 100), B(created
     * 300), header, C(created 200)] give A 300, B 100 and C 200. A therefore sorts ahead of B, and
     * no new time values are invented.
     */
    public class BindSortTimeRunnable implements Runnable {

        private final TodoSharedViewModel viewModel;

        public BindSortTimeRunnable(final TodoSharedViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public void run() {
            List<ToDo> toDoMoveList = new ArrayList<>();
            List<ToDo> toDoSortList = new ArrayList<>();
            List<Long> timeMoveList = new ArrayList<>();
            List<Long> timeSortList = new ArrayList<>();
            // Emptied before refreshSortTime fills it, so only this pass's differences decide
            // whether anything is written.
            upDateSortList.clear();
            boolean isComplete = false;

            // isComplete stays true once any header is passed, so every later to-do goes into the
            // sort group.
            for (int i = 0; i < moveSortList.size(); i++) {
                if (moveSortList.get(i).getItemType() == 0) {
                    isComplete = true;
                }
                if (moveSortList.get(i).getItemType() == 1) {
                    ToDo moveToDo = moveSortList.get(i).getToDo();
                    long createTime = moveToDo.getCreateTime().getTime();
                    if (!isComplete){
                        timeMoveList.add(createTime);
                        toDoMoveList.add(moveToDo);
                    }else {
                        timeSortList.add(createTime);
                        toDoSortList.add(moveToDo);
                    }
                }
            }
            // Returns the to-dos whose isComplete differs from their stored row; these get
            // finish-time updates later.
            List<ToDo> toDoList = refreshSortTime(toDoMoveList, toDoSortList, timeMoveList, timeSortList);
            AppLogger.BASIC.d(TAG, "toDoList size = " + toDoList.size());

            // When no to-do follows a header, every header row is removed from moveSortList
            // itself.
            if (toDoSortList.isEmpty()){
                moveSortList.removeIf(item -> item.getItemType() == 0);
            }

            // When nothing differs from storage, nothing is written and no broadcast is sent, but
            // drag mode still ends.
            if (upDateSortList.isEmpty()) {
                AppLogger.BASIC.d(TAG, "upDateSortList is empty");
                setDragSortMode(false);
                return;
            }
            upDateSortList.clear();
            // All to-dos from both groups are written, not only the changed ones; upDateSortList
            // only decided whether a write happens.
            List<ToDo> updateToDoList = new ArrayList<>();
            updateToDoList.addAll(toDoMoveList);
            updateToDoList.addAll(toDoSortList);
            // Rows that have already synced become MODIFIED; rows never synced keep their status,
            // for example NEW.
            updateToDoList.forEach(toDo -> {
                if (toDo.hasSyncedToCloud()) {
                    toDo.setStatus(ToDo.StatusEnum.MODIFIED);
                }
            });
            // Written synchronously on this thread before the widget and sync broadcasts are sent.
            ToDoRepository.getInstance().updateAllByCurrentThread(updateToDoList);
            WidgetUtils.sendTodoDataChangedBroadcast(viewModel.getApplication());
            CloudSyncTrigger.sendDataChangedBroadcast(viewModel.getApplication());
            setDragSortMode(false);
            // After 50 ms on the main looper, each to-do whose completion changed goes through
            // changDoItemReal.
            mChangDoItemRealHandler.postDelayed(() -> toDoList.forEach(toDo -> viewModel.changDoItemReal(toDo)), DELAY_50);
        }
    }

    /**
     * Called only from BindSortTimeRunnable on the disk-IO thread. Each time list was built
     * alongside its to-do list, so index i of a sorted time list belongs to to-do i. Each to-do's
     * stored row is fetched synchronously to compare completion and sort time.
     */
    private List <ToDo> refreshSortTime(
            final List<ToDo> moveList,
            final List<ToDo> sortList,
            final List <Long> moveTimeList,
            final List <Long> sortTimeList) {
        List<ToDo> changList = new ArrayList<>();
        // Sorted descending, so the first to-do in display order gets the largest time.
        Collections.sort(moveTimeList, mComparator);
        Collections.sort(sortTimeList, mComparator);
        for (int i = 0; i < moveList.size(); i++) {
            ToDo moveToDo = moveList.get(i);
            moveToDo.setSortTime(moveTimeList.get(i));
            ToDo sqlToDo = ToDoRepository.getInstance().getByLocalIdSync(moveToDo.getLocalId());
            // A completion difference both adds the to-do to the returned list and queues it; a
            // sort-time difference alone only queues it.
            boolean isFinishedSame = sqlToDo.isComplete() == moveToDo.isComplete();
            boolean isSortTimeSame = sqlToDo.getSortTime() == moveToDo.getSortTime();
            if (!isFinishedSame) {
                changList.add(moveToDo);
            }
            //需要更新的列表
            if (!isFinishedSame || !isSortTimeSame) {
                // The contains check keeps a to-do from being queued twice within a pass.
                if (!upDateSortList.contains(moveToDo)) {
                    upDateSortList.add(moveToDo);
                }
            }
        }
        // The same steps for the group after the first header, using its own time pool.
        for (int i = 0; i < sortList.size(); i++) {
            ToDo sortToDo = sortList.get(i);
            sortToDo.setSortTime(sortTimeList.get(i));
            ToDo sqlToDo = ToDoRepository.getInstance().getByLocalIdSync(sortToDo.getLocalId());
            boolean isFinishedSame = sqlToDo.isComplete() == sortToDo.isComplete();
            boolean isSortTimeSame = sqlToDo.getSortTime() == sortToDo.getSortTime();
            if (!isFinishedSame) {
                changList.add(sortToDo);
            }
            //需要更新的列表
            if (!isFinishedSame || !isSortTimeSame) {
                if (!upDateSortList.contains(sortToDo)) {
                    upDateSortList.add(sortToDo);
                }
            }
        }
        return changList;
    }

    /**
     * Registers the to-do in moveChangedMap before the asynchronous finish-time update starts, so
     * isSortAction stays true until the callback removes it.
     */
    public void changDoItemReal(ToDo toDo) {
        moveChangedMap.put(toDo.getLocalId().toString(), toDo);
        AppLogger.BASIC.d(TAG, "changDoItemReal updateFinishTime start");
        // The callback removes the map entry and then notifies sync, the to-do widget and the
        // card, in that order.
        ToDoRepository.getInstance().updateFinishTime(toDo, toDo.isComplete(), true, it -> {
            AppLogger.BASIC.d(TAG, "changDoItemReal updateFinishTime end result = " + it);
            final String key = toDo.getLocalId().toString();
            if (moveChangedMap.containsKey(key)) {
                moveChangedMap.remove(key);
            }

            CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.getAppContext());
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.getAppContext());
            final NoteCardWidgetProvider noteCardWidgetProvider =
                    NoteCardWidgetProvider.Companion.getInstance();
            //小卡片刷新
            noteCardWidgetProvider.postUIToCard(false);
        });
    }

    /**
     * 自动匹配闹钟  1.匹配重设闹钟  2.没有语义时清除闹钟
     */
    private void autoSetAlarmTime(qj.b_2 item, Editable editable) {
        AppLogger.BASIC.d(TAG, "autoSetAlarmTime");
        // Every CharacterStyle span is removed on each call, so highlights from earlier text never
        // linger; any other character styling in the field is removed as well.
        CharacterStyle[] spans = editable.getSpans(0, editable.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            editable.removeSpan(span);
        }

        // With no result, or when item.f() returns false, an existing alarm is cleared and
        // observers are notified only if there was one to clear.
        if (item == null || !item.f()) {
            if (editingToDo.getValue() != null && editingToDo.getValue().getAlarmTime() != null) {
                editingToDo.getValue().setAlarmTime(null);
                editingToDo.setValue(editingToDo.getValue());
            }
            return;
        }
        // The ranges in item.h are shifted before they are used as span bounds, because they index
        // the text that was parsed.
        adjustIndexOfEmoji(item, editable.toString());
        if (editingToDo.getValue() != null) {
            // The alarm comes from item.q(), and editingToDo is set again so the editor shows it.
            editingToDo.getValue().setAlarmTime(item.q());
            editingToDo.setValue(editingToDo.getValue());
        }
        //设置colorSpan
        for (qj.a_2 bean : item.h) {
            // The a and b fields of each range serve as span start and end; the exclusive flags
            // keep text typed at either edge outside the highlight.
            editable.setSpan(new BackgroundColorSpan(mSemanticBgColor), bean.a, bean.b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.setSpan(new ForegroundColorSpan(mSemanticFgColor), bean.a, bean.b, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AppLogger.BASIC.d(TAG, "autoSetAlarmTime semantic alarm time set");
    }

    /*
     * 语义余留特殊字段偏移 emoji特殊字符修复备注
     * */
    @VisibleForTesting
    public void adjustIndexOfEmoji(qj.b_2 cortanaItemInfo , String mContent) {
        // index starts as the largest b among the ranges, which is the furthest character the
        // adjustment has to look at.
        int index = 0;
        for (qj.a_2 errorIndexBean : cortanaItemInfo.h) {
            if (index < errorIndexBean.b) {
                index = errorIndexBean.b;
            }
        }
        // Scans from the start of the content up to index, which grows as the loop runs.
        for (int i = 0; i < index; i++) {
            char ch = mContent.charAt(i);
            // Characters for which NoteInfo.isEmojiCharacter returns true leave every range
            // untouched.
            if (NoteInfo.isEmojiCharacter(ch)) {
                continue;
            } else {
                // For any other character, each range is adjusted by where it lies relative to i:
                // ranges that strictly contain i get e(1), and ranges starting at or after i get
                // j(1) and e(1).
                for (qj.a_2 errorIndexBean : cortanaItemInfo.h) {
                    if (i > errorIndexBean.a
                            && i < errorIndexBean.b) {
                        errorIndexBean.e(1); // 第 i 个字符前存在 N 个emoji，因此偏移 N
                    } else if (i <= errorIndexBean.a) {
                        // For example, a range with a = 4 gets both calls when i is 0, because i
                        // <= a.
                        errorIndexBean.j( 1);
                        errorIndexBean.e(1);
                    }
                }
                // Two characters are consumed for each such position: this skips the next one, and
                // the following bound increase lets the scan still reach the end of the last
                // range.
                i++;
                // 因为循环判断的光标一直在数前面的含emoji 的ErrorBean
                // 所以每次偏移结束后可以将结束标记+1，不影响判断循环
                index ++;
            }
        }
    }

    /**
     * A null to-do counts as changed; otherwise contentEquals decides, against the snapshot from
     * setToDoForEditing.
     */
    public boolean hasTodoChanged(ToDo todoIn) {
        return todoIn == null || !todoIn.contentEquals(mOriginalEditTodo);
    }

    public void createToDoForEditing() {
        createToDoForEditing(null, 0L);
    }

    /**
     * Builds a NEW to-do with a random id and the current creation time. An alarmTime of 0 or less
     * means no alarm, and empty content is left unset. canSave starts false until text is typed,
     * and the no-argument form passes null and 0.
     */
    public void createToDoForEditing(String content, long alarmTime) {
        ToDo toDo = new ToDo();
        toDo.setLocalId(UUID.randomUUID());
        toDo.setCreateTime(new Date());
        toDo.setStatus(ToDo.StatusEnum.NEW);
        if (alarmTime > 0) {
            toDo.setAlarmTime(new Date(alarmTime));
        }
        if (!TextUtils.isEmpty(content)) {
            toDo.setContent(content);
        }
        editingToDo.setValue(toDo);
        canSave.setValue(false);
        mIsCreationMode = true;
        StatisticsUtils.setEventTodoNewButton();
    }

    public void setToDoForEditing(ToDo toDo) {
        this.mOriginalEditTodo = new ToDo(toDo);
        this.editingToDo.setValue(new ToDo(toDo));
        this.mIsCreationMode = false;
        this.canSave.setValue(true);
    }

    public void setOuterToDoAdapterCallback(TodoAdapter.Callback outerToDoAdapterCallback) {
        mOuterToDoAdapterCallback = outerToDoAdapterCallback;
    }

    public void attachActivitySharedViewModel(ActivitySharedViewModel sharedViewModel) {
        mSharedViewModel = sharedViewModel;
    }

    public void attachToDoViewModel(ToDoViewModel toDoViewModel) {
        mToDoViewModel = toDoViewModel;
    }

    /** Pull-to-refresh is on outside selection mode, while sync is on. */
    public LiveData<Boolean> refreshEnable(LiveData<Boolean> selectionMode, LiveData<Boolean> syncEnable) {
        // A null selection value counts as not selecting, and a null sync value counts as off; for
        // example, selection null with sync true gives true.
        return LiveDataOperators.combine(selectionMode, syncEnable, (selection, sync) -> (selection == null || !selection) && sync != null && sync);
    }

    public ToDoViewModel getToDoViewModel() {
        return mToDoViewModel;
    }

    public void setToDoItems(@NonNull List<ToDoItem> items) {
        mToDoItems.setValue(items);
    }

    /**
     * 拖动时设置当前模式
     */
    public void setDragSortMode(boolean isDragMode) {
        AppLogger.BASIC.d(TAG,
                "setDragSortMode isDragMode: "
                        + isDragMode
                        + ",hasDragMode="
                        + hasDragMode()
                        + ",mSharedViewModel.isDragSortMode()= "
                        + mSharedViewModel.isDragSortMode());
        // Each flag is written only when it differs: the local one through setHasDragMode and the
        // activity-wide one on mSharedViewModel.
        if (hasDragMode() != isDragMode) {
            setHasDragMode(isDragMode);
        }
        if (mSharedViewModel.isDragSortMode() != isDragMode) {
            mSharedViewModel.setDragSortMode(isDragMode);
        }
    }

    public void setFinishedToDoItems(@NonNull List<ToDoItem> items) {
        mFinishedToDoItems.setValue(items);
    }

    public void setSelectionMode(boolean selectionMode) {
        setSelectionMode(selectionMode, false);
    }

    /**
     * Clears all selections when entering selection mode and when leaving it normally. Leaving
     * with pendingDeleteSelectedToDos true keeps both the row flags and mSelectedItems.
     */
    public void setSelectionMode(boolean selectionMode, boolean pendingDeleteSelectedToDos) {
        mSelectionMode.setValue(selectionMode);
        mSharedViewModel.setTodoSelectionMode(selectionMode);
        if (selectionMode || !pendingDeleteSelectedToDos) {
            selectAll(false);
        }
    }

    public void pendingDeleteSelectedToDos() {
        mPendingDeleteSelectedToDos.setValue(true);
    }

    /**
     * Publishes the selected rows' to-dos for an observer to act on; nothing is deleted here. A
     * null row list publishes an empty list.
     */
    public void deleteSelectedToDos() {
        final ArrayList<ToDo> selectedTodos = new ArrayList<>();
        final List<ToDoItem> items = getToDoItems().getValue();
        if (items != null) {
            for (ToDoItem item : items) {
                if (item.isSelected()) {
                    selectedTodos.add(item.getToDo());
                }
            }
        }
        // Selection mode is left with the pending flag set, so setSelectionMode skips
        // selectAll(false).
        mDeleteSelectedToDos.setValue(selectedTodos);
        setSelectionMode(false, true);
    }

    @NonNull
    public LiveData<List<ToDoItem>> getToDoItems() {
        return mToDoItems;
    }

    public boolean isCreationMode() {
        return mIsCreationMode;
    }

    /**
     * True when rj.d_2.a() returns non-null, the same source initSemanticParser takes
     * mSemanticTool from.
     */
    public Boolean isSupportSemanticParser() {
        return rj.d_2.a() != null;
    }

    public List<ToDoItem> getFinishedTodos() {
        final List<ToDoItem> listFinishedToDo = mFinishedToDoItems.getValue();
        return listFinishedToDo == null ? new ArrayList<>() : listFinishedToDo;
    }

    /**
     * True during a drag, while any finish-time update from a reorder is in flight, or while
     * changed to-dos are queued.
     */
    public boolean isSortAction() {
        return hasDragMode() || !moveChangedMap.isEmpty() || !upDateSortList.isEmpty();
    }

    public boolean hasDragMode() {
        return mDragSortMode.getValue() != null ? mDragSortMode.getValue() : false;
    }

    public boolean hasFinishedTodos() {
        final List<ToDoItem> listFinishedToDo = mFinishedToDoItems.getValue();
        return listFinishedToDo != null && !listFinishedToDo.isEmpty();
    }

    public boolean isSelectionMode() {
        return mSelectionMode.getValue() == null ? false : mSelectionMode.getValue();
    }

    /**
     * Header rows are ignored, so a list of only headers, an empty list or a null list all report
     * true.
     */
    public boolean isAllToDosSelected() {
        boolean allToDosSelected = true;
        List<ToDoItem> items = getToDoItems().getValue();
        if (items == null) {
            items = Collections.emptyList();
        }
        for (ToDoItem item : items) {
            if (!item.isSelected() && item.getItemType() == 1) {
                allToDosSelected = false;
                break;
            }
        }
        return allToDosSelected;
    }

    /**
     * Counts selected to-do rows only, so a selected header row, if any, is not counted.
     */
    public int getSelectedTodoCount() {
        List<ToDoItem> items = getToDoItems().getValue();
        if (items == null) {
            items = Collections.emptyList();
        }
        int count = 0;
        for (ToDoItem item : items) {
            if (item.isSelected() && item.getItemType() == 1) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Counts type 1 rows, so headers don't inflate the total.
     */
    public int getTodoCount() {
        List<ToDoItem> items = getToDoItems().getValue();
        if (items == null) {
            items = Collections.emptyList();
        }
        int count = 0;
        for (ToDoItem item : items) {
            if (item.getItemType() == 1) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Rows come in this order: the first list without a header, then the today and future groups
     * each behind a header row, then completed to-dos behind a count header. The lambda checks the
     * stored hide-finished setting directly. Each header id is a name-based UUID of its label
     * text, so it stays the same across rebuilds while the label is the same.
     */
    public LiveData<List<ToDoItem>> zippedData(
            LiveData<List<ToDo>> aHeadOfToDoSource,
            LiveData<List<ToDo>> todaySource,
            LiveData<List<ToDo>> futureSource,
            LiveData<List<ToDo>> completedSource,
            LiveData<Boolean> hideFinished
    ) {
        return LiveDataOperators.zip(
                aHeadOfToDoSource,
                todaySource,
                futureSource,
                completedSource,
                hideFinished,
                (aHeadOfToDo, today, future, completed) -> {
                    List<ToDoItem> allToDoItems = new ArrayList<>();
                    for (ToDo toDo : aHeadOfToDo) {
                        allToDoItems.add(new ToDoItem(toDo, mSelectedItems.contains(toDo.getLocalId()), 1));
                    }
                    // A group's header row is added only when that group has to-dos.
                    if (!today.isEmpty()) {
                        ToDo toDo = new ToDo();
                        String tomorrow = getApplication().getString(R.string.todo_tomorrow);
                        toDo.setContent(tomorrow);
                        toDo.setLocalId(UUID.nameUUIDFromBytes(tomorrow.getBytes(StandardCharsets.UTF_8)));
                        allToDoItems.add(new ToDoItem(toDo, 0));
                        for (ToDo item : today) {
                            allToDoItems.add(new ToDoItem(item, mSelectedItems.contains(item.getLocalId()), 1));
                        }
                    }
                    if (!future.isEmpty()) {
                        ToDo toDo = new ToDo();
                        String later = getApplication().getString(R.string.todo_later);
                        toDo.setContent(later);
                        toDo.setLocalId(UUID.nameUUIDFromBytes(later.getBytes(StandardCharsets.UTF_8)));
                        allToDoItems.add(new ToDoItem(toDo, 0));
                        for (ToDo item : future) {
                            allToDoItems.add(new ToDoItem(item, mSelectedItems.contains(item.getLocalId()), 1));
                        }
                    }
                    //completed在最后集中显示
                    if (!TodoSettingViewModel.Companion.getHideFinishedTodoValueApp() && !completed.isEmpty()) {
                        ToDo toDo = new ToDo();
                        String formatter = getApplication().getString(R.string.todo_completed_with_count, completed.size());
                        toDo.setContent(formatter);
                        // The label includes the count, so this header's id changes whenever the
                        // number of completed to-dos changes, for example from 3 to 4.
                        toDo.setLocalId(UUID.nameUUIDFromBytes(formatter.getBytes(StandardCharsets.UTF_8)));
                        allToDoItems.add(new ToDoItem(toDo, 0));
                        for (ToDo item : completed) {
                            allToDoItems.add(new ToDoItem(item, mSelectedItems.contains(item.getLocalId()), 1));
                        }
                    }
                    return allToDoItems;
                }
        );
    }

    /**
     * The five open lists are joined and then sorted as one list, so their grouping is lost in the
     * output. Completed to-dos follow behind a count header whose id is random, and therefore new
     * on each rebuild. Selection flags are restored from mSelectedItems.
     */
    public LiveData<List<ToDoItem>> zippedDataNew(LiveData<List<ToDo>> expiredTodoList, LiveData<List<ToDo>> todayTodoList, LiveData<List<ToDo>> futureTodoList, LiveData<List<ToDo>> noAlarmTodoList, LiveData<List<ToDo>> afterTomorrowTodoList, LiveData<List<ToDo>> completedTodoList, LiveData<Boolean> isHideFinished) {
        return LiveDataOperators.zipNew(
                expiredTodoList,
                todayTodoList,
                futureTodoList,
                noAlarmTodoList,
                afterTomorrowTodoList,
                completedTodoList,
                isHideFinished,
                (expiredTodoList1, todayTodoList1, futureTodoList1, noAlarmTodoList1, afterTomorrowTodoList1, completedTodoList1) -> {
                    final ArrayList<ToDoItem> toDoItems = new ArrayList<>();
                    checkNeedAddItems(toDoItems, expiredTodoList1);
                    checkNeedAddItems(toDoItems, todayTodoList1);
                    checkNeedAddItems(toDoItems, futureTodoList1);
                    checkNeedAddItems(toDoItems, noAlarmTodoList1);
                    checkNeedAddItems(toDoItems, afterTomorrowTodoList1);
                    // Sorts only the open rows; the completed header and rows are appended
                    // afterwards, so they always come last.
                    sortToDoItem(toDoItems);
                    // Completed rows appear only when there are some and the stored setting does
                    // not hide them.
                    if (!completedTodoList1.isEmpty() && !TodoSettingViewModel.Companion.getHideFinishedTodoValueApp()) {
                        AppLogger.BASIC.d(TAG, "hideFinished: " + completedTodoList1.size());
                        final ToDo groupToDo = new ToDo();
                        final String formatter = getApplication().getString(R.string.todo_completed_with_count, completedTodoList1.size());
                        groupToDo.setContent(formatter);
                        groupToDo.setLocalId(UUID.randomUUID());
                        toDoItems.add(new ToDoItem(groupToDo, 0));
                        // Completed to-dos are sorted in place in the list that was passed in,
                        // before their rows are built.
                        sortToDo(completedTodoList1);
                        checkNeedAddItems(toDoItems, completedTodoList1);
                    }
                    return toDoItems;
                });
    }

    /**
     * Appends one to-do row per to-do, in list order, with the selected flag looked up by local
     * id.
     */
    private void checkNeedAddItems(ArrayList<ToDoItem> allToDoItems, List<ToDo> toDoList) {
        if (!toDoList.isEmpty()) {
            for (final ToDo item : toDoList) {
                allToDoItems.add(new ToDoItem(item, mSelectedItems.contains(item.getLocalId()), 1));
            }
        }
    }

    // 按sortTime降序排序，sortTime为空或0时使用创建时间
    private void sortToDo(List<ToDo> toDos) {
        AppLogger.BASIC.d(TAG, "sortToDo");
        toDos.sort((ToDo o1, ToDo o2) -> {
            // For example, A with sortTime 0 created at 500 and B with sortTime 800 sort as B, A;
            // equal keys give 0, and List.sort is stable, so their input order is kept.
            long sortTimeO1 = o1.getSortTime() != 0 ? o1.getSortTime() : o1.getCreateTime().getTime();
            long sortTimeO2 = o2.getSortTime() != 0 ? o2.getSortTime() : o2.getCreateTime().getTime();
            return sortTimeO1 == sortTimeO2 ? 0 : (sortTimeO1 > sortTimeO2 ? -1 : 1);
        });
    }

    // 按sortTime降序排序，sortTime为空或0时使用创建时间
    private void sortToDoItem(List<ToDoItem> toDoItems) {
        AppLogger.BASIC.d(TAG, "sortToDoItem");
        toDoItems.sort((ToDoItem o1, ToDoItem o2) -> {
            long sortTimeO1 = o1.getToDo().getSortTime()!=0? o1.getToDo().getSortTime(): o1.getToDo().getCreateTime().getTime();
            long sortTimeO2 = o2.getToDo().getSortTime()!=0? o2.getToDo().getSortTime(): o2.getToDo().getCreateTime().getTime();
            return  sortTimeO1 == sortTimeO2 ? 0 :  (sortTimeO1 > sortTimeO2  ? -1 : 1);
        });
    }

    /**
     * Adding an id already present or removing one that is absent leaves the set unchanged.
     */
    private void updateSelectedItems(UUID localId, boolean isSelected) {
        if (isSelected) {
            mSelectedItems.add(localId);
        } else {
            mSelectedItems.remove(localId);
        }
    }

    /**
     * Replaces every to-do row with a copy carrying the new flag and updates mSelectedItems to
     * match. Headers are copied unchanged. A null row list leaves both the rows and the set
     * untouched.
     */
    public void selectAll(boolean selected) {
        final List<ToDoItem> items = getToDoItems().getValue();
        if (items == null) {
            return;
        }
        final ArrayList<ToDoItem> allToDoItems = new ArrayList<>();
        for (ToDoItem itemOrigin : items) {
            ToDoItem item = new ToDoItem(itemOrigin);
            if (itemOrigin.getItemType() != 1) {
                allToDoItems.add(item);
                continue;
            }
            item.setSelected(selected);
            allToDoItems.add(item);
            updateSelectedItems(itemOrigin.getToDo().getLocalId(), selected);
        }
        // A new list is published, so observers receive a different instance even when no flag
        // changed.
        setToDoItems(allToDoItems);
    }

    /**
     * Stamps the current time as the update time and republishes; does nothing when no to-do is
     * being edited.
     */
    public void updateEditingToDo() {
        final ToDo toDo = editingToDo.getValue();
        if (toDo == null) {
            return;
        }
        toDo.setUpdateTime(new Date());
        editingToDo.setValue(toDo);
    }

    /**
     * nextAlarmTime starts as the alarm itself when the repeat check passes, or null otherwise.
     * For a repeating to-do whose alarm is in the past, RepeatManage computes the next occurrence
     * from the alarm time. Only a positive result is applied, and it also clears the reminded
     * flag. The to-do is published and returned.
     */
    public ToDo recheckNextAlarmTime(ToDo todo) {
        if (RepeatDataHelper.INSTANCE.isAlarmTimeRepeatValid(todo)) {
            AppLogger.BASIC.d(TAG, "recheckNextAlarmTime isAlarmTimeRepeatValid is true ");
            todo.setNextAlarmTime(todo.getAlarmTime());
        } else {
            todo.setNextAlarmTime(null);
        }
        // -1 stands for no alarm; the condition below also checks for a null alarm, so -1 never
        // reaches RepeatManage.
        long lTime = -1L;
        if (todo.getAlarmTime() != null) {
            lTime = todo.getAlarmTime().getTime();
        }

        if (RepeatDataHelper.INSTANCE.isRepeat(todo) && todo.getAlarmTime() != null
                && lTime < System.currentTimeMillis() ) {
            long result = RepeatManage.nextAlarmTimeByRepeat(
                    RepeatDataHelper.INSTANCE.getRepeatData(todo),
                    todo.getAlarmTime().getTime());

            // A result of 0 or less leaves nextAlarmTime as set above.
            if (result > 0) {
                AppLogger.BASIC.d(TAG, "recheckNextAlarmTime nextAlarmTimeByRepeat");
                todo.setNextAlarmTime(new Date(result));
                todo.setReminded(false);
            }
        }

        editingToDo.setValue(todo);
        return todo;
    }

    private void initSortTimeTodo() {
        AppLogger.BASIC.d(TAG, "initSortTimeTodo");
        AppExecutors.getInstance().executeTaskInDiskIO(new AppExecutors.Task<Integer>() {
            @Override
            public Integer execute() {
                // Reads every stored to-do on the disk-IO thread.
                List<ToDo> toDoList = AppDatabase.getInstance().toDoDao().getAllData();
                List<ToDo> noSortTList = new ArrayList<>();
                for (ToDo todo : toDoList) {
                    // Only rows with sortTime 0 are changed, and each is given its own creation
                    // time.
                    if (todo.getSortTime() == 0) {
                        todo.setSortTime(todo.getCreateTime().getTime());

                        AppLogger.BASIC.d(TAG, "initSortTimeTodo noSortT localId: " + todo.getLocalId().toString());
                        if (!noSortTList.contains(todo)) {
                            noSortTList.add(todo);
                        }
                    }
                }

                AppLogger.BASIC.d(TAG, "initSortTimeTodo noSortTList size：" + noSortTList.size());
                // Written in one batch, which may be empty; onResult only logs.
                ToDoRepository.getInstance().updateAllByCurrentThread(noSortTList);

                return 0;
            }

            @Override
            public void onResult(Integer result) {
                AppLogger.BASIC.d(TAG, "initSortTimeTodo onResult");
            }
        });
    }

    public void setHasDragMode(boolean isDragMode) {
        // Written through ExtensionsKt.postValueSafe rather than setValue; this method is also
        // reached from the disk-IO runnable through setDragSortMode.
        ExtensionsKt.postValueSafe(mDragSortMode, isDragMode);
        AppLogger.BASIC.d(TAG, "isDragMode: " + isDragMode);
    }

    /**
     * Returns before doing anything, colours included, until the user notice has been agreed. The
     * background colour is the foreground colour with alpha 30 of 255, so fg #3366FF gives
     * argb(30, 0x33, 0x66, 0xFF). With no editing to-do, neither the active flag nor the tool
     * changes.
     */
    public void initSemanticParser(Context context, int semanticFgColor) {
        boolean isFirstEntry = !PrivacyPolicyHelper.isAgreeUserNotice(MyApplication.getAppContext());
        AppLogger.BASIC.d(TAG, "initSemanticParser isFirstEntry=" + isFirstEntry);
        if (isFirstEntry) {
            return;
        }
        mSemanticFgColor = semanticFgColor;
        mSemanticBgColor = Color.argb(30, Color.red(mSemanticFgColor), Color.green(mSemanticFgColor), Color.blue(mSemanticFgColor));
        if (editingToDo.getValue() != null) {
            // The tool is fetched only for a to-do without an alarm; a to-do with an alarm keeps
            // semantics off, so typing cannot replace or clear that alarm.
            if (editingToDo.getValue().getAlarmTime() == null) {
                mIsSemanticActive = true;
                mSemanticTool = rj.d_2.a();
                if (mSemanticTool != null) {
                    boolean result = mSemanticTool.d(context);
                    AppLogger.BASIC.d(TAG, "initSemanticParser result is:" + result);
                }
            } else {
                mIsSemanticActive = false;
            }
        }
    }

    /**
     * Releases the tool and sets it to null, so the text watcher's null check stops parsing; a
     * second call does nothing.
     */
    public void destorySemanticParser() {
        AppLogger.BASIC.d(TAG, "destorySemanticParser");
        if (mSemanticTool != null) {
            mSemanticTool.release();
            mSemanticTool = null;
        }
    }

    /**
     * Turns parsing off until initSemanticParser turns it on again.
     */
    public void exitSemantic() {
        AppLogger.BASIC.d(TAG, "exitSemantic");
        mIsSemanticActive = false;
        semantic = null;
        destorySemanticParser();
    }

    /**
     * The callback to hand to the adapter; it does its own handling and then forwards to
     * mOuterToDoAdapterCallback.
     */
    public final TodoAdapter.Callback mToDoAdapterCallback = new ToDoAdapterCallback(this);

    public class ToDoAdapterCallback implements TodoAdapter.Callback {

        final private TodoSharedViewModel viewModel;

        public ToDoAdapterCallback(final TodoSharedViewModel viewModel) {
            this.viewModel = viewModel;
        }

        /**
         * The end of an item drag starts the sort-time write through reBindToDoBySort.
         */
        @Override
        public void onItemClear(RecyclerView.ViewHolder viewHolder) {
            AppLogger.BASIC.d(TAG, "onItemClear: " + viewHolder);
            viewModel.reBindToDoBySort();
        }

        @Override
        public boolean hasSelectionMode() {
            return viewModel.isSelectionMode();
        }

        @Override
        public void onItemLongClick(ToDoItem data, RecyclerView.ViewHolder viewHolder, View view, Runnable shadowDrawer) {
            // In selection mode a long press starts a drag-out without haptic feedback; otherwise
            // it enters drag sort mode and forwards the press.
            if (viewModel.isSelectionMode()) {
                onDrag(data, view, shadowDrawer, false);
            } else {
                viewModel.setDragSortMode(true);
                if (viewModel.mOuterToDoAdapterCallback != null) {
                    viewModel.mOuterToDoAdapterCallback.onItemLongClick(data, viewHolder, view, shadowDrawer);
                }
            }
        }

        @Override
        public void onItemClick(@NonNull ToDoItem data) {
            AppLogger.BASIC.d(TAG, "onItemClick ToDoItem: " + data.hashCode());
            // In selection mode only the row with the same local id is replaced by a toggled copy;
            // the other rows are reused as they are.
            if (viewModel.isSelectionMode()) {
                final List<ToDoItem> items = viewModel.getToDoItems().getValue();
                if (items == null) {
                    return;
                }
                final ArrayList<ToDoItem> allToDoItems = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ToDoItem item = items.get(i);
                    if (data.getToDo().getLocalId().equals(item.getToDo().getLocalId())) {
                        final ToDoItem updatedItem = new ToDoItem(item);
                        updatedItem.toggleSelected();
                        allToDoItems.add(updatedItem);
                        viewModel.updateSelectedItems(data.getToDo().getLocalId(), updatedItem.isSelected());
                    } else {
                        allToDoItems.add(item);
                    }
                }
                // The rebuilt list is published so the adapter redraws the toggled row.
                viewModel.setToDoItems(allToDoItems);

            }

            // The click is forwarded in either mode, but only when MultiClickFilter accepts it.
            if (viewModel.mOuterToDoAdapterCallback != null) {
                if(MultiClickFilter.INSTANCE.isEffectiveClick()) {
                    viewModel.mOuterToDoAdapterCallback.onItemClick(data);
                }
            }
        }

        @Override
        public void onItemChecked(ToDoItem toDo, boolean isChecked) {
            // Repeated taps on the same item are filtered before any state changes.
            if (!MultiClickFilter.INSTANCE.isEffectiveClick(toDo)){
                return;
            }
            AppLogger.BASIC.d(TAG, "onItemChecked");
            toDo.setRemoved(true);
            if (viewModel.mToDoViewModel != null) {
                final ToDo copyToDo = new ToDo(toDo.getToDo());
                // After the update, sync, the widget and the card are notified, the same sequence
                // changDoItemReal uses.
                viewModel.mToDoViewModel.updateFinishTime(copyToDo, isChecked, data -> {
                    CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.getAppContext());
                    WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.getAppContext());
                    final NoteCardWidgetProvider noteCardWidgetProvider =
                            NoteCardWidgetProvider.Companion.getInstance();
                    //小卡片刷新
                    noteCardWidgetProvider.postUIToCard(false);
                });
                reportCheckedStatistics(copyToDo, isChecked);
            }
            if (viewModel.mOuterToDoAdapterCallback != null) {
                viewModel.mOuterToDoAdapterCallback.onItemChecked(toDo, isChecked);
            }
        }

        /**
         * Reports one of two fixed operation codes depending on isChecked, then the completion
         * event with the same flag.
         */
        public final void reportCheckedStatistics(@NonNull ToDo copyToDo, boolean isChecked) {
            if (isChecked) {
                DataStatisticsHelper.INSTANCE.todoUserOps(TAG, "01020101", copyToDo);
            } else {
                DataStatisticsHelper.INSTANCE.todoUserOps(TAG, "01020102", copyToDo);
            }
            StatisticsUtils.setEventCompleteToDo(viewModel.getApplication(), isChecked);
        }

        @Override
        public void onDrag(ToDoItem data, View view, Runnable shadowDrawer, boolean vibrate) {
            // The shadow is drawn before any check, so it runs even when no drag follows.
            if (shadowDrawer != null) {
                shadowDrawer.run();
            }
            if (!viewModel.isSelectionMode()) {
                return;
            }
            // A row no longer in the current list is ignored.
            if (!viewModel.getToDoItems().getValue().contains(data)) {
                return;
            }
            // An unselected dragged row is selected first through onItemClick, which also forwards
            // that click to the outer callback.
            if (!data.isSelected()) {
                onItemClick(data);
            }
            // Only selected to-do rows are dragged; header rows are filtered out.
            final List<ToDoItem> dataSet = viewModel.getToDoItems().getValue().stream().filter((item) -> item.isSelected() && item.getItemType() == 1).collect(Collectors.toList());
            // The parent view, when there is one, is the view passed as the drag source.
            final View dragView = view.getParent() != null ? (View) view.getParent() : view;
            // Handles only the drag-end event. It tells the outer callback the drag is over, shows
            // a toast when no target consumed the drop, removes itself, and records the item
            // count.
            view.setOnDragListener((v, event) -> {
                if(event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    if (viewModel.mOuterToDoAdapterCallback != null) {
                        viewModel.mOuterToDoAdapterCallback.onItemDragStateChanged(false);
                    }
                    AppLogger.BASIC.d(TAG, "[ACTION_DRAG_ENDED]:" + event.getResult());
                    int from = 0;
                    if (!event.getResult()) {
                        final Context context = v.getContext();
                        if (context != null) {
                            Toast.makeText(context, R.string.drag_not_consume, Toast.LENGTH_SHORT).show();
                        }
                        // from is 1 for a drop no target consumed and 0 for a consumed one.
                        from = 1;
                    }
                    view.setOnDragListener(null);
                    StatisticsUtils.setEventTodoDragOut(dataSet.size(), from);
                }
                return true;
            });
            // If the drag starts, haptic feedback is given only when vibrate is set and the outer
            // callback is told; if it does not start, the listener is removed at once.
            NoteListDragHelper.INSTANCE.startDragTodoItem(view.getContext(), dataSet, dragView, (on) -> {
                if (on) {
                    if (vibrate) {
                        view.performHapticFeedback(0);
                    }
                    if (viewModel.mOuterToDoAdapterCallback != null) {
                        viewModel.mOuterToDoAdapterCallback.onItemDragStateChanged(true);
                    }
                } else {
                    view.setOnDragListener(null);
                }
            });
        }

        @Override
        public void onItemMoveStart(RecyclerView.ViewHolder itemViewHolder) {
            if (viewModel.mOuterToDoAdapterCallback != null) {
                viewModel.mOuterToDoAdapterCallback.onItemMoveStart(itemViewHolder);
            }
        }

        /**
         * Clears only the local drag flag; the sort-time write is started from onItemClear.
         */
        @Override
        public void onItemMoveEnd(RecyclerView.ViewHolder viewHolder) {
            viewModel.setHasDragMode(false);
            if (viewModel.mOuterToDoAdapterCallback != null) {
                viewModel.mOuterToDoAdapterCallback.onItemMoveEnd(viewHolder);
            }
        }

        @Override
        public void onItemMove(ToDoItem source, ToDoItem target) {}

    }

    public static class SemanticBean {
        public static final int MAX_PARSER_LENGTH = 100;

        public String query;

        public List<Entities> entities;

        @NotNull
        @Override
        public String toString() {
            return "SemanticBean{" +
                    "entities=" + entities +
                    '}';
        }
    }

    public class Entities {
        public DateObject date;
        public DateObject exact_time;
        public DateObject festival;

        @Override
        public String toString() {
            return "Entities{" +
                    "date=" + date +
                    ", exact_time=" + exact_time +
                    ", festival=" + festival +
                    '}';
        }
    }

    public static class DateObject {
        public String timex;
        public Integer byte_length;
        public Integer byte_offset;
        public Integer length;
        public Integer offset;
        public String type;
        public String value_ori;
        public String value;

        @NotNull
        @Override
        public String toString() {
            return "DateObject{" +
                    "byte_length=" + byte_length +
                    ", byte_offset=" + byte_offset +
                    ", length=" + length +
                    ", offset=" + offset +
                    ", timex='" + timex + '\'' +
                    ", type='" + type + '\'' +
                    ", value='" + value + '\'' +
                    ", value_ori='" + value_ori + '\'' +
                    '}';
        }
    }

    /**
     * Only afterTextChanged acts, and only in creation mode: canSave follows whether the text is
     * empty, and parsing runs when semantics are active, the tool exists and the user notice is
     * agreed.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isCreationMode()) {
                canSave.setValue(!TextUtils.isEmpty(editable));
                if (mIsSemanticActive && mSemanticTool != null) {
                    // The user notice is checked again on each change, not only in
                    // initSemanticParser.
                    if (PrivacyPolicyHelper.isAgreeUserNotice(MyApplication.getAppContext())) {
                        // At most the first 100 characters are parsed, so in a 150-character text
                        // only characters 0 to 99 can be highlighted or set the alarm.
                        semantic = mSemanticTool.a(MyApplication.getAppContext(), editable.subSequence(0, Math.min(editable.length(), 100)).toString());
                        // Setting or removing spans is not a text change, so the span edits in
                        // autoSetAlarmTime do not call this method again.
                        autoSetAlarmTime(semantic, editable);
                    }
                }
            }
        }
    };
}
