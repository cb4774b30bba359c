package com.nearme.note.activity.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.COUILinearLayoutManager;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.list.entity.ToDoItem;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.util.AlarmUtils;
import com.nearme.note.util.CloudSyncTrigger;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.AllNoteActivity;
import com.nearme.note.view.BaseFragment;
import com.nearme.note.view.PullRefreshTipsHelper;
import com.nearme.note.view.refresh.BounceCallBack;
import com.nearme.note.view.refresh.BounceHandler;
import com.nearme.note.view.refresh.DefaultHeader;
import com.nearme.note.view.scalebehavior.PrimaryTitleBehavior;
import com.nearme.note.viewmodel.ToDoFragmentViewModel;
import com.nearme.note.viewmodel.ToDoViewModel;
import com.nearme.note.viewmodel.TodoSharedViewModel;
import com.oplus.note.R;
import com.oplus.note.databinding.FragmentTodoBinding;
import com.oplus.note.logger.AppLogger;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodoFragment extends BaseFragment {
    private static final String TAG = TodoFragment.class.getSimpleName();

    /**
     * Custom action registered next to the system time actions, so a sender can trigger the same
     * date refresh and alarm reset as a clock change.
     */
    public final static String ACTION_UPDATE_ITEM_EXPIRED = "action_update_item_expired";

    private static final int NAVIGATION_DURATION = 300;
    private static final int ITEM_BACKGROUND_CHANGE_DURATION = 400;
    private static final int ITEM_BACKGROUND_STAY_DURATION = 550;

    /**
     * Created in onCreateView; getRecyclerView and resetMainEmptyPage check it for null because it
     * is unset before then.
     */
    private FragmentTodoBinding mBinding;
    private ToDoFragmentViewModel mViewModel;
    private ToDoViewModel mToDoViewModel;
    private boolean mIsNotificationInit = true;
    private boolean mLoadDataFinished = false;
    private boolean mSyncEnable;

    private TodoSharedViewModel mTodoSharedViewModel;
    private TodoAdapter mAdapter;
    
    private PrimaryTitleBehavior mBehavior;
    /**
     * 24-hour setting seen at the last check; onResume compares it with the current setting to
     * decide whether rows must be redrawn.
     */
    private boolean mPreHourFormat;
    private AppBarLayout mAppBarLayout;

    /**
     * Created lazily on the first tip shown, because it needs the ViewStub from the binding and
     * the measured app bar height.
     */
    private PullRefreshTipsHelper mRefreshTips = null;

    /**
     * mCurrentDate is the LiveData passed to the date-split queries in subscribeData, so a new
     * Date moves the "before tomorrow" boundary. The adapter is redrawn for the time labels, and
     * both to-do and note alarms are reset because a clock or zone change shifts their trigger
     * times.
     */
    private final BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mTodoSharedViewModel.mCurrentDate.setValue(new Date());

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO);
            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.NOTE);
        }
    };

    /**
     * Sends one statistics event per content length. A null entry ends the loop, so no lengths
     * after the first null are reported; an empty list reports nothing.
     */
    private void reportToDoTextCounts(List<Integer> list) {
        for (Integer length : list) {
            if (length == null) {
                return;
            }
            StatisticsUtils.setEventToDoTextCount(getActivity(), length);
        }
    }

    /**
     * Enables the activity's delete menu only when at least one item is selected; the scan stops
     * at the first selected item. The cast requires the host activity to be AllNoteActivity.
     */
    private void correctNavigationViewMenuState(List<ToDoItem> list) {
        boolean selected = false;
        for (ToDoItem toDoItem : list) {
            if (toDoItem.isSelected()) {
                selected = true;
                break;
            }
        }
        ((AllNoteActivity) (getActivity())).updateTodoDeleteMenuState(selected);
    }

    /**
     * 删除或隐藏动画执行结束后的回调函数
     */
    private void updateToolbarAfterHiding() {
        // Runs as the item animator's end listener. The toolbar is recomputed only when the
        // animation came from a delete or hide and the title behavior allows scaling, so ordinary
        // item animations leave it alone.
        if (mTodoSharedViewModel.isDeletingOrHiding && mBehavior != null && mBehavior.getScaleEnable()) {
            mBehavior.updateToolbar();
        }
    }

    private void openCloudSettings() {
        NoteSyncProcess.startCloudSettingActivity(getContext());
    }

    public static TodoFragment getInstance() {
        return new TodoFragment();
    }

    /**
     * Returns null before onCreateView has inflated the binding.
     */
    public COUIRecyclerView getRecyclerView() {
        return mBinding == null ? null : mBinding.todoList;
    }

    /**
     * A null duration is passed straight to the helper; startRefresh uses this to clear an earlier
     * tip before a new pull begins.
     */
    private void hideRefreshTips(Long duration) {
        if (mRefreshTips != null) {
            mRefreshTips.hideTopTipsImmediately(duration);
        }
    }

    private void onSelectionModeChanged(Activity activity, Boolean inSelectionMode) {
        // The adapter switches mode only while the activity shows page index 1, but the fading
        // edge below follows the mode on every page.
        if (((AllNoteActivity) activity).getCurrentPageIndex() == 1) {
            if (inSelectionMode) {
                mAdapter.enterSelectionMode();
            } else {
                mAdapter.exitSelectionMode();
            }
        }
        if (inSelectionMode) {
            mBinding.todoList.setFadingEdgeLength(getResources()
                    .getDimensionPixelOffset(R.dimen.color_navigation_list_fading_edge_length));
        } else {
            mBinding.todoList.setFadingEdgeLength(0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves selection mode instead of closing the page. isDeletingOrHiding is cleared
        // first so that the next item animation does not update the toolbar. Returning true marks
        // the event as consumed.
        if (mTodoSharedViewModel.isSelectionMode()) {
            mTodoSharedViewModel.isDeletingOrHiding = false;
            mTodoSharedViewModel.setSelectionMode(false);
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment-scoped, unlike the shared view model below, which is keyed to the activity so
        // that the activity and this fragment see the same LiveData.
        mViewModel = ViewModelProviders.of(this).get(ToDoFragmentViewModel.class);
        final Activity parentActivity = getActivity();
        // When there is no activity, mTodoSharedViewModel stays null, and onCreateView would then
        // fail in initRecyclerView.
        if (parentActivity != null) {
            mTodoSharedViewModel = ViewModelProviders.of(getActivity()).get(TodoSharedViewModel.class);

            mTodoSharedViewModel.mSelectionMode.observe(this, inSelectionMode -> onSelectionModeChanged(parentActivity, inSelectionMode));
            // 删除
            mTodoSharedViewModel.mDeleteSelectedToDos.observe(this, selectedToDos -> deleteSelectedToDos(selectedToDos));

            // The Pair carries the tip text in first and an optional Integer delay in milliseconds
            // in second.
            mTodoSharedViewModel.mCompleteRefreshWithTipsAndDelay.observe(this, this::onDelayedRefreshCompleted);

            mTodoSharedViewModel.mStoragePermissionDenied.observe(this, this::onPermissionDeniedChanged);

            mTodoSharedViewModel.mInMultiWindowBottom.observe(this, isEvent -> mViewModel.notifyInMultiWindowBottomOrZoomWindow(isEvent));
            // Pull-to-refresh availability is derived from both selection mode and sync state, and
            // is re-applied each time either of them changes.
            mTodoSharedViewModel.refreshEnable(mTodoSharedViewModel.mSelectionMode, mTodoSharedViewModel.mSyncEnable)
                    .observe(TodoFragment.this, this::setRefreshEnabled);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        mBinding = FragmentTodoBinding.inflate(inflater, container, false);
        // Lets the layout's data-binding expressions observe LiveData from mViewModel for as long
        // as this fragment is alive.
        mBinding.setLifecycleOwner(this);
        mBinding.setViewModel(mViewModel);
        // initRecyclerView ends by calling subscribeData, which starts the whole data flow, so the
        // adapter must exist before any list arrives.
        initRecyclerView();
        initBehavior();
        intEmptyPage();
        initReceiver();
        mPreHourFormat = DateFormat.is24HourFormat(getContext());
        final View viewRoot = mBinding.getRoot();
        // When the fragment is recreated, the list is scrolled to the top once after its first
        // layout. The listener removes itself so that later layouts are not forced back to the
        // top.
        if (savedInstanceState != null) {
            final ViewTreeObserver vto = mBinding.todoList.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mBinding.todoList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mBinding.todoList.scrollToPosition(0);
                }
            });
        }
        return viewRoot;
    }

    private void initBehavior() {
        // The app bar belongs to the activity layout; its CoordinatorLayout behavior is the
        // PrimaryTitleBehavior later used to update the toolbar after deletions.
        mAppBarLayout = getActivity().findViewById(R.id.app_compat_bar);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        mBehavior = (PrimaryTitleBehavior) params.getBehavior();
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(ACTION_UPDATE_ITEM_EXPIRED);
        // Registered on the application context, so onDestroyView must unregister it on that same
        // context. Each new view registers the receiver again.
        MyApplication.getAppContext().registerReceiver(mTimeChangeReceiver, intentFilter);
    }

    private void initRecyclerView() {
        mBinding.todoList.setLayoutManager(new COUILinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                // Blocks vertical scrolling while a refresh is running, so the list cannot move
                // under the refresh header.
                return !mBinding.refreshLayout.isRefreshing() && super.canScrollVertically();
            }
        });
        // init adapter
        mAdapter = new TodoAdapter(this, mTodoSharedViewModel.mToDoAdapterCallback);
        // init divider margin top
        mViewModel.getDividerMarginTop().observe(getViewLifecycleOwner(), mAdapter::setPlaceHolderViewHeight);
        mBinding.todoList.setAdapter(mAdapter);
        // init item anim
        final TodoItemAnimator todoItemAnimator = new TodoItemAnimator();
        mBinding.todoList.setItemAnimator(todoItemAnimator);
        todoItemAnimator.setItemAnimatorListener(this::updateToolbarAfterHiding);
        // init pull refresh
        mBinding.refreshLayout.setRefreshEnable(true);
        mBinding.refreshLayout.setBounceHandler(new BounceHandler(), mBinding.todoList);
        mBinding.refreshLayout.setEventForwardingHelper((x, y1, y2, top1) -> y1 < top1);
        mBinding.refreshLayout.setHeaderView(new DefaultHeader(getContext(), null, 0), mBinding.headerContainer);
        mBinding.refreshLayout.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                // A pull sets manual refresh and requests a tip. showRefreshTips consumes that
                // request when the refresh completes.
                mTodoSharedViewModel.mManualRefresh.setValue(true);
                mTodoSharedViewModel.mNeedPullRefreshedTips.setValue(true);
                hideRefreshTips(null);
            }

            @Override
            public void refreshCompleted() {
                mTodoSharedViewModel.mManualRefresh.setValue(false);
            }

            @Override
            public void startLoadingMore() {

            }

            @Override
            public void touchEventCallBack(@NotNull MotionEvent event) {

            }
        });
        FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) mBinding.headerContainer.getLayoutParams();
        int headerViewHeight = getResources().getDimensionPixelSize(R.dimen.default_height);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding);
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding);
        int maxDragDistance = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_down_fragment_max_drag_distance);
        // A negative top margin equal to the header's height hides the header above the list. A
        // release past the header height plus both paddings starts a refresh. For example, a 60 px
        // header with 10 px paddings needs an 80 px drag.
        headerParams.topMargin = -headerViewHeight;
        mBinding.refreshLayout.setMDragDistanceThreshold(headerViewHeight + bottomPadding + topPadding);
        mBinding.refreshLayout.setMMaxDragDistance(maxDragDistance);
        // Subscribes only after the adapter and animator are attached, because the first emitted
        // list goes straight to mAdapter.
        subscribeData();
    }

    private void intEmptyPage() {
        // A tap on the empty page opens the cloud sync settings screen.
        mBinding.emptyPage.setPageClickListener(() -> openCloudSettings());
    }

    /**
     * 删除选中的待办
     */
    private void deleteSelectedToDos(List<ToDo> selectedToDos) {
        // Set before deleting so that the item animator's end callback treats the coming animation
        // as a deletion and updates the toolbar.
        mTodoSharedViewModel.isDeletingOrHiding = true;
        // After the delete finishes, to-do alarms are rearmed, and cloud sync and the widgets are
        // told that the data changed.
        mToDoViewModel.deleteAll(selectedToDos, result -> {
            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO);
            CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.getAppContext());
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.getAppContext());
        });
        // The statistics are counted from the requested list at once, not from the result of the
        // deletion. For example, two finished and one open to-do report 2 and 1.
        int completedCount = 0;
        int notCompletedCount = 0;
        for (ToDo todo : selectedToDos) {
            if (todo.isComplete()) {
                completedCount++;
            } else {
                notCompletedCount++;
            }
        }
        StatisticsUtils.setEventDeleteToDo(getContext(), completedCount, notCompletedCount);
        //更新 Toolbar
        if (mBehavior != null) {
            mBehavior.updateToolbar();
        }
    }

    private void onRefreshCompletedWithTips(Pair refreshInfo) {
        mBinding.refreshLayout.setRefreshCompleted();
        showRefreshTips((String) refreshInfo.first);
    }

    private void onDelayedRefreshCompleted(Pair refreshInfo) {
        Object delayObj = refreshInfo.second;
        long delay;
        // A missing delay posts with zero delay, which still defers the work to a later pass of
        // the main loop. The value must be an Integer; it is unboxed and widened to long.
        if (delayObj != null) {
            delay = (int) delayObj;
        } else {
            delay = 0L;
        }
        mBinding.refreshLayout.postDelayed(() -> {
            mBinding.refreshLayout.setRefreshCompleted();
            showRefreshTips((String) refreshInfo.first);
        }, delay);
    }

    private void onPermissionDeniedChanged(Boolean isDenied) {
        mBinding.refreshLayout.setVisibility(View.VISIBLE);
        List<ToDoItem> list = mTodoSharedViewModel.getToDoItems().getValue();
        // The count must exceed 2 because the two rows added by prepareToDoItems are not real
        // to-dos.
        resetMainEmptyPage(list != null && list.size() > 2);
    }

    private void resetHourFormat() {
        boolean nowHourFormat = DateFormat.is24HourFormat(getContext());
        // Redraws only when the 24-hour setting changed since the last check, which avoids a full
        // rebind on every resume.
        if (mPreHourFormat != nowHourFormat) {
            mPreHourFormat = nowHourFormat;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void resetMainEmptyPage(boolean shown) {
        // Returns early before onCreateView has created the binding.
        if (mBinding == null) return;

        boolean inMultiWindow = getActivity() != null && getActivity().isInMultiWindowMode();
        boolean isFirstEntry = getContext() == null || PrivacyPolicyHelper.isFirstEntry(getContext());
        if (isFirstEntry && !inMultiWindow) {
            return;
        }
    }

    private void resetMainEmptyPageAndSyncTips(List<ToDoItem> list) {
        resetMainEmptyPage(list != null && list.size() > 2); // 长度为2，即只有暂位和备忘录管家两条的时候就不显示
        if (mTodoSharedViewModel.mSelectionMode.getValue() != null) {
            mTodoSharedViewModel.mSelectionMode.getValue().booleanValue();
        }
    }

    private void scrollToPosition(int position) {
        mBinding.todoList.scrollToPosition(position);
        ((COUILinearLayoutManager) mBinding.todoList.getLayoutManager())
                .scrollToPositionWithOffset(position, getActivity().findViewById(R.id.app_compat_bar).getHeight());
    }

    private void showRefreshTips(String tips) {
        // Tips show once per pull: the flag set in startRefresh is cleared after showing, so a
        // completion without a new pull only logs.
        if (mTodoSharedViewModel.mNeedPullRefreshedTips.getValue() != null && mTodoSharedViewModel.mNeedPullRefreshedTips.getValue()) {
            ViewStub viewStub = mBinding.refreshTipsStub.getViewStub();
            // The helper is built only once; after the stub is inflated, getViewStub can no longer
            // supply it.
            if (viewStub != null && mRefreshTips == null) {
                mRefreshTips = new PullRefreshTipsHelper(viewStub,
                        mAppBarLayout.getMeasuredHeight(), mBinding.todoList, null, getLifecycle());
            }
            if (mRefreshTips != null) {
                mRefreshTips.showTopTips(tips);
                mTodoSharedViewModel.mNeedPullRefreshedTips.setValue(false);
            }

        } else {
            AppLogger.DEFAULT.i(TAG, "showRefreshTips invalid " + tips);
        }
    }

    private void subscribeData() {
        // Runs whenever prepareToDoItems stores a new list, and feeds the adapter, the delete menu
        // state and the empty page.
        mTodoSharedViewModel.getToDoItems().observe(getViewLifecycleOwner(), this::onToDoItemsChanged);
        // Created here, not in onCreate, so deleteSelectedToDos depends on this view having been
        // set up first.
        mToDoViewModel = ViewModelProviders.of(this).get(ToDoViewModel.class);
        mTodoSharedViewModel.attachToDoViewModel(mToDoViewModel);
        // Four date-based queries and the hide-finished flag feed a single zipped LiveData, so the
        // list is rebuilt whenever any of them changes.
        mTodoSharedViewModel.zippedData(
                mToDoViewModel.getBeforeTomorrow(mTodoSharedViewModel.mCurrentDate),
                mToDoViewModel.getTomorrow(mTodoSharedViewModel.mCurrentDate),
                mToDoViewModel.getAfterTomorrow(mTodoSharedViewModel.mCurrentDate),
                mToDoViewModel.getFinished(mTodoSharedViewModel.mCurrentDate),
                mTodoSharedViewModel.mHideFinishedTodo
        ).observe(getViewLifecycleOwner(), TodoFragment.this::prepareToDoItems);

        // The finished query is observed again on its own so that finished items can also be
        // published as a separate list.
        mToDoViewModel.getFinished(mTodoSharedViewModel.mCurrentDate)
                .observe(getViewLifecycleOwner(), this::onFinishedToDosChanged);

        // Statistics only: the distribution is logged and reported, and it has no effect on what
        // the list shows.
        mToDoViewModel.sumToDoDistribution(new ToDoRepository.ResultCallback<List<Integer>>() {
            @Override
            public void onResult(List<Integer> result) {
                AppLogger.DEFAULT.d(TAG, "sumToDoDistribution: result=" + result);
                StatisticsUtils.setSumToDoDistribution(getActivity(), result);
            }
        });

        mToDoViewModel.sumToDoContentLengthDistribution(this::reportToDoTextCounts);
    }

    private void setRefreshEnabled(Boolean refreshEnable) {
        AppLogger.DEFAULT.i(TAG, "refresh enable:" + refreshEnable);
        mBinding.refreshLayout.setRefreshEnable(refreshEnable);
    }

    private void onToDoItemsChanged(List<ToDoItem> allItems) {
        AppLogger.DEFAULT.d(TAG, "onChanged: size=" + allItems.size());
        // submitList lets the adapter diff against the previous list rather than redraw every row.
        mAdapter.submitList(allItems);
        mLoadDataFinished = true;
        correctNavigationViewMenuState(allItems);
        resetMainEmptyPageAndSyncTips(allItems);
    }

    private void prepareToDoItems(List<ToDoItem> dataList) {
        // The zipped list is modified in place: the placeholder goes to index 0 and the header to
        // index 1, so real rows start at index 2. For example, 3 to-dos become a list of 5.
        List<ToDoItem> mutableList = dataList;
        mutableList.add(0, ToDoItem.getPlaceHolderItem());
        mutableList.add(1, ToDoItem.getHeyTapHeaderItem());
        mTodoSharedViewModel.setToDoItems(mutableList);
        // 更新标题里的数字
        FragmentActivity activity = getActivity();
        // The toolbar title shows a count, so it is refreshed after each new list.
        if (activity != null) {
            ((AllNoteActivity) activity).updateToolbarTitle();
        }
    }

    /**
     * 订阅已完成的 ToDo 列表
     */
    private void onFinishedToDosChanged(List<ToDo> finishedToDoItems) {
        List<ToDoItem> mutableList = new ArrayList<>();
        for (ToDo toDo : finishedToDoItems) {
            mutableList.add(new ToDoItem(toDo, false, 1));
        }
        mTodoSharedViewModel.setFinishedToDoItems(mutableList);
    }

    @Override
    public void backtoTop() {
        // Smooth scroll to the first row; nothing happens while no view exists.
        if (mBinding != null && mBinding.todoList != null) {
            mBinding.todoList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initReceiver; without it, the receiver would stay
        // registered after this view is gone.
        MyApplication.getAppContext().unregisterReceiver(mTimeChangeReceiver);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Re-evaluates the empty page for the current list when multi-window mode changes, because
        // resetMainEmptyPage checks multi-window state.
        if (mTodoSharedViewModel.getToDoItems().getValue() != null) {
            resetMainEmptyPageAndSyncTips(mTodoSharedViewModel.getToDoItems().getValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches a 24-hour setting change made while the app was in the background.
        resetHourFormat();
    }

}
