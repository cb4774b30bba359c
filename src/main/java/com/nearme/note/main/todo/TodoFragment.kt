package com.nearme.note.main.todo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.coloros.note.R
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.google.android.material.navigation.NavigationBarView
import com.nearme.note.DialogFactory
import com.nearme.note.MyApplication
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.activity.list.TodoItemAnimator
import com.nearme.note.activity.list.TodoItemTouchHelperCallBack
import com.nearme.note.activity.list.entity.ToDoItem
import com.nearme.note.activity.richedit.CheckPermissionHelper
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.appwidget.todowidget.TodoSettingViewModel
import com.nearme.note.control.list.NoteListHelper
import com.nearme.note.logic.NoteSyncProcess
import com.nearme.note.logic.NoteSyncProcessProxy
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.main.BaseFragment
import com.nearme.note.main.NoteSubTitleViewHelper
import com.nearme.note.main.RefreshTipsCallback
import com.nearme.note.main.RootViewPersistentInsetsCallback
import com.nearme.note.main.UIConfigMonitor
import com.nearme.note.setting.SettingsActivity
import com.nearme.note.util.AddonWrapper
import com.nearme.note.util.AlarmUtils
import com.nearme.note.util.CheckNextAlarmUtils
import com.nearme.note.util.CommonPermissionUtils
import com.nearme.note.util.ConfigUtils
import com.nearme.note.util.DataStatisticsHelper
import com.nearme.note.util.DeleteSoundUtil
import com.nearme.note.util.DeviceInfoUtils
import com.nearme.note.util.EnvirStateUtils
import com.nearme.note.util.FlexibleWindowUtils
import com.nearme.note.util.ImageHelper
import com.nearme.note.util.IntentParamsUtil
import com.nearme.note.util.MbaUtils
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.util.isPackageDisabled
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.view.ColorEditTextWrapper
import com.nearme.note.view.DialogUseMode
import com.nearme.note.view.PullRefreshTipsHelper
import com.nearme.note.view.TodoModalDialog
import com.nearme.note.view.helper.NavigationAnimatorHelper
import com.nearme.note.view.helper.UiHelper
import com.nearme.note.view.refresh.BounceCallBack
import com.nearme.note.view.refresh.BounceHandler
import com.nearme.note.view.refresh.DefaultHeader
import com.nearme.note.view.refresh.EventForwardingHelper
import com.nearme.note.view.scalebehavior.PrimaryTitleBehavior
import com.nearme.note.viewmodel.ToDoViewModel
import com.nearme.note.viewmodel.TodoSharedViewModel
import com.oplus.cloudkit.CloudKitSyncState
import com.oplus.cloudkit.util.CloudSyncStatus
import com.oplus.cloudkit.view.CloudGuideManager
import com.oplus.cloudkit.view.CloudKitGuide
import com.oplus.cloudkit.view.CloudSyncSubTitleView
import com.oplus.cloudkit.view.InfoNotifyController
import com.oplus.cloudkit.view.InfoNotifyHelper
import com.oplus.cloudkit.view.TipsController
import com.oplus.note.databinding.TodoListLayoutBinding
import com.oplus.note.logger.AppLogger
import com.oplus.note.os.OsFeatures
import com.oplus.note.permission.NotificationSettingHelper
import com.oplus.note.permission.PermissionManager
import com.nearme.note.model.ToDo
import com.oplus.note.view.EmptyContentView
import com.oplus.statistics.OplusTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.math.abs

class TodoFragment : BaseFragment() {

    /**
     * Title-scaling behavior taken from the app bar's CoordinatorLayout params in initBehavior. It
     * is null until then, so every use goes through a safe call. Its scale flag is switched on and
     * off by correctToolbarMenu and by toolbarAnimation.
     */
    private var behavior: PrimaryTitleBehavior? = null
    /**
     * Assigned in onCreateView and always read through safe calls, because posted runnables,
     * observers and dialog listeners can run when no view exists.
     */
    var binding: TodoListLayoutBinding? = null
    private var dialogClickListener: DialogFactory.DialogOnClickListener? = null
    private var dialogFactory: DialogFactory? = null
    /**
     * Y of the last down or pointer-down event. handleTouchEventCallBack measures later move
     * events against it to decide whether the user is pulling.
     */
    private var downY = 0f
    private var emptyContentPage: EmptyContentView? = null
    private var gestureDetector: GestureDetector? = null
    private var guideManager: CloudGuideManager? = null
    private var hasData = false
    private var infoNotifyController: InfoNotifyController? = null
    /**
     * True from the start of toolbarAnimation until its fade-out half ends. While it is set,
     * handleIsAnimating skips menu and title correction, so the toolbar content is swapped only
     * once it is fully faded out.
     */
    private var isAnimating = false
    /**
     * Mirrors whether the pull-refresh tips bar is on screen; mTipsCallback sets it. The custom
     * layout manager refuses vertical scrolling while it is true.
     */
    private var isShowTips = false
    private var itemTouchHelper: ItemTouchHelper? = null
    private var linearLayoutManager: COUILinearLayoutManager? = null
    private var loadDataFinished = false
    private var localReceiver: LocalReceiver? = null
    private var mCallBack: BounceCallBack? = null
    private var mEmptyContentPageHelper: ImageHelper? = null
    /**
     * Height of the adapter's placeholder row, computed once in initRecyclerView and passed again
     * to the subtitle helper whenever subtitle height is recomputed.
     */
    private var mPlaceHolderViewHeight = 0
    private var mRefreshTips: PullRefreshTipsHelper? = null
    private var mTipsCallback: RefreshTipsCallback? = null
    private var moveY = 0f
    private var navigationAnimatorHelper: NavigationAnimatorHelper? = null
    private var noteListHelper: NoteListHelper? = null
    private var noteListHelperCallBack: NoteListHelper.CallBack? = null
    private var noteSyncProcess: NoteSyncProcessProxy? = null
    private var permissionManager: PermissionManager? = null
    /**
     * Last seen 24-hour setting. resetHourFormat redraws every row only when the system setting
     * differs from this value.
     */
    private var preHourFormat = false
    private var requestNotificationPermission: ActivityResultLauncher<String>? = null
    private var scroller: LinearSmoothScroller? = null
    private var selectItemSize = 0
    /**
     * Start margin for the toolbar title, read from resources in onCreate and applied by
     * updateBehavior only while selection mode is on.
     */
    private var supportTitleMarginStart = 0
    /**
     * Sync flag written by guideManager.checkSyncSwitch: null until the first check returns, then
     * true or false. resetMainEmptyPageAndSyncTips treats null like true, while the refresh and
     * empty-page checks elsewhere require exactly true.
     */
    private var syncEnable: Boolean? = null
    internal var todoModalDialog: TodoModalDialog? = null
    private var toolNavigationView: COUINavigationView? = null

    private val todoMarginViewModel: TodoListMarginViewModel by viewModels()
    internal val todoListViewModel: TodoSharedViewModel by viewModels()
    private val todoViewModel: ToDoViewModel by viewModels()
    /**
     * The first three view models are fragment-scoped. This one is scoped to the activity, so
     * selection mode, drag-sort mode, pull state, storage permission and the notification uuid are
     * shared with the host and with sibling fragments.
     */
    private val sharedViewModel: ActivitySharedViewModel by viewModels({ requireActivity() })
    /**
     * Lazy because the adapter needs viewLifecycleOwner, which only exists once onCreateView has
     * run. Touching it earlier would throw.
     */
    private val adapter by lazy { TodoAdapter(viewLifecycleOwner, todoListViewModel) }
    private val mSubTitleViewHelper by lazy { NoteSubTitleViewHelper() }
    /**
     * Lazy lookup of the bottom delete bar's stub. It is inflated once in initToolNavigationMenu,
     * guarded by toolNavigationView being null, because a ViewStub can only be inflated once.
     */
    private val editMenuStub = lazy {
        binding?.root?.findViewById<ViewStub>(R.id.todo_edit_menu_stub)
    }
    private var floatButtonShouldShow = true
    private var isNotificationInit = true
    /**
     * Lets the selection-mode observer skip its first emission when that emission is false, so
     * opening the screen does not replay the exit-edit animations and menu changes.
     */
    private var isSelectionModeFirstInit = true
    private var mIsFirstLoadTodoList = true
    private val alarmPermissionHelper = CheckPermissionHelper()
    /**
     * Id of the last clicked overflow item. The popup dismiss listener acts on it for edit_todo
     * and then resets it to -1, so edit mode is entered only after the popup has closed.
     */
    private var memuClickId = -1
    /**
     * Skips refreshNoteListTips on the first resume; only later resumes recompute the tips.
     */
    private var isFirstOnResume = true

    /**
     * Registered in initReceiver for clock, date and timezone changes and for
     * ACTION_UPDATE_ITEM_EXPIRED. It posts a new current date, which the date-bucket queries in
     * initZipDataObserver take as input. It then redraws every row so time labels follow, and
     * re-arms system alarms for both to-dos and notes.
     */
    private val timeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            todoListViewModel.mCurrentDate.value = Date()
            adapter.notifyDataSetChanged()
            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.NOTE)
        }
    }

    private fun addOnItemTouchListener() {
        val activity = activity
        if (activity != null) {
            gestureDetector = GestureDetector(activity,
                object : GestureDetector.SimpleOnGestureListener() { // 创建手势检测器
                    override fun onLongPress(e: MotionEvent) {
                        super.onLongPress(e)
                        val binding = binding
                        if (binding != null) {
                            val recyclerView = binding.todoList
                            if (recyclerView != null) {
                                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                                if (childView != null) {
                                    // The child's layout position is used to look up the holder by
                                    // adapter position.
                                    val childLayoutPosition = recyclerView.getChildLayoutPosition(childView)
                                    val viewHolder = recyclerView.findViewHolderForAdapterPosition(childLayoutPosition)
                                            as? TodoAdapter.TodoViewHolder
                                    if (viewHolder != null) {
                                        viewHolder.mItemViewModel?.let {
                                            viewHolder.mBinding?.pressAnimView?.let { it1 ->
                                                it.onItemLongClick(
                                                    viewHolder,
                                                    it1
                                                )
                                            }
                                        }
                                    }

                                    AppLogger.BASIC.log(
                                        Log.DEBUG,
                                        TAG,
                                        "onLongPress viewHolder is null " + (viewHolder == null) + " position " + childLayoutPosition
                                    )
                                }
                                AppLogger.BASIC.log(
                                    Log.DEBUG,
                                    TAG,
                                    "onLongPress childView is null " + (childView == null)
                                )
                            }

                        }
                    }

                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        return super.onSingleTapUp(e)
                    }
                }
            )
        }
        binding?.todoList?.addOnItemTouchListener(object :
            RecyclerView.SimpleOnItemTouchListener() { // 添加 RecyclerView 的触摸事件监听器
            override fun onInterceptTouchEvent(
                rv: RecyclerView,
                e: MotionEvent
            ): Boolean { // 拦截触摸事件的回调方法
                // The detector's return value becomes the intercept decision. Returning true would
                // claim the whole gesture for the RecyclerView and keep it from the rows; the
                // listener's handlers return the default results.
                return gestureDetector?.onTouchEvent(e)
                    ?: super.onInterceptTouchEvent(
                        rv,
                        e
                    ) // 如果存在手势检测器，将触摸事件传递给手势检测器处理；否则，交给默认的处理方法
            }
        })
    }

    /**
     * Handles card requests that ask for permissions. Audio requests go to the microphone check
     * with no callback. Every other request goes to the alarm permission chain with zero delay,
     * passing forceNotice through.
     */
    private fun continueCheckPermission(requestAudio: Boolean, forceNotice: Boolean) {
        AppLogger.BASIC.log(Log.DEBUG, TAG, "continueCheckPermission checkPermission$requestAudio,$forceNotice")

        if (requestAudio) {
            alarmPermissionHelper.checkMicrophonePermissions(
                permissionManager,
                activity,
                null,
                false
            )
        } else {
            alarmPermissionHelper.checkAlarmPermissions(
                permissionManager,
                activity,
                0L,
                forceNotice
            )
        }
    }

    /**
     * Enables the bottom delete item as soon as one selected row is found. An empty list, or one
     * with no selection, disables it.
     */
    private fun correctNavigationViewMenuState(toDoItems: List<ToDoItem>) {
        var hasSelectedEvent = false
        // 检查待办事项列表中是否有被选中的条目
        for (toDoItem in toDoItems) {
            if (toDoItem.isSelected) {
                hasSelectedEvent = true
                break
            }
        }
        // 更新待办事项删除菜单的状态
        updateTodoDeleteMenuState(hasSelectedEvent)
    }

    // 校正标题信息
    private fun correctTitleInfo(selectItemSize: Int, isEditMode: Boolean) {
        // 如果是编辑模式
        if (isEditMode) {
            // Only edit mode changes the title here; outside edit mode updateTitle sets the app
            // name. Example: 0 selected gives the pick-a-note prompt, 5 of 5 gives the select-all
            // text, and 3 of 5 gives the numbered text with "3". The zero case is checked first,
            // so it never reaches the all-selected test.
            if (selectItemSize == 0) {
                // 设置编辑模式下未选择任何注释的提示文本
                binding?.mainTitle?.setText(R.string.memo_select_note)
            } else {
                // 是否已选中全部待办事项
                val todoCount: Boolean = todoListViewModel.isAllToDosSelected()

                // 根据是否全选更新标题文本
                val tvTitle: TextView? = binding?.mainTitle
                tvTitle?.text = if (todoCount) {
                    getString(R.string.memo_note_select_all)
                } else {
                    getString(
                        R.string.memo_note_select_num,
                        selectItemSize.toString()
                    )
                }
            }
        }
    }

    // 校正工具栏菜单
    private fun correctToolbarMenu() {
        // Recomputes visibility and titles of the toolbar menu items from edit mode, item count
        // and finished-item state. It returns without changes until the menu is inflated and all
        // five required items exist, so calling it before initiateToolbar has no effect.
        val menu = binding?.toolbar?.menu
        if (menu == null || menu.size() == 0) { // 如果菜单为空或者菜单项数量为0，则返回
            return
        }

        // 根据菜单项 ID 获取相应的菜单项
        val cancelItem = menu.findItem(R.id.cancel)
        val selectAllItem = menu.findItem(R.id.select_all)
        val editTodoItem = menu.findItem(R.id.edit_todo)
        val hideFinishedTodoItem = menu.findItem(R.id.toggle_finished_todo)
        val jumpSettingItem = menu.findItem(R.id.jump_setting)
        val emptyItem = menu.findItem(R.id.empty)


        // 等待菜单项都被正确加载后再进行操作
        if (cancelItem == null || selectAllItem == null || editTodoItem == null
            || hideFinishedTodoItem == null || jumpSettingItem == null
        ) {
            return
        }

        // 获取编辑状态、待办事项数量、是否全部选择、是否包含已完成的待办事项等信息
        val isEditMode = isEditMode()
        // The list always carries a placeholder row and a header row ahead of the tasks, so more
        // than two entries means at least one real to-do. Example: 3 entries means one task, so
        // the edit entry and title scaling are enabled; 2 entries means none.
        val todoCount = todoListViewModel.toDoItems.value?.size ?: 0
        val hasMoreThanTwoTodos = todoCount > 2
        val selectAll = todoListViewModel.isAllToDosSelected()
        // hasFinishedTodos is consulted only when no real rows are shown. When finished to-dos are
        // hidden and nothing else remains, the list holds just the two leading rows, yet this flag
        // keeps the show-finished toggle visible.
        val hasFinishedTodos =
            if (hasMoreThanTwoTodos) false else todoListViewModel.hasFinishedTodos()

        // 根据不同的条件设置菜单项的可见性和标题
        cancelItem.isVisible = isEditMode
        selectAllItem.isVisible = isEditMode
        editTodoItem.isVisible = !isEditMode && hasMoreThanTwoTodos
        // The empty item is optional in the menu and is always hidden when present.
        emptyItem?.isVisible = false

        hideFinishedTodoItem.isVisible =
            !isEditMode && (hasMoreThanTwoTodos || hasFinishedTodos)

        val hideFinished = todoListViewModel.mHideFinishedTodo.value ?: false
        // The toggle's title describes the action it performs: when finished items are hidden it
        // offers to show them, otherwise it offers to hide them.
        if (hideFinished) {
            hideFinishedTodoItem.setTitle(R.string.show_finished_todo)
        } else {
            hideFinishedTodoItem.setTitle(R.string.hide_finished_todo)
        }
        jumpSettingItem.isVisible = !isEditMode

        // The click handler decides the direction by comparing the current title with the
        // select_all string, so flipping the title here makes the same item alternate between
        // select all and deselect all.
        selectAllItem.setTitle(
            if (selectAll) R.string.deselect_all else R.string.select_all
        )
        // 如果待办事项数量大于 2，则启用 behavior 的缩放功能；否则禁用
        if (hasMoreThanTwoTodos) {
            // Title scaling follows the presence of real rows. toolbarAnimation overrides this
            // flag while it runs and sets it again when its fade-out ends.
            behavior?.setScaleEnable(true)
        } else {
            behavior?.setScaleEnable(false)
        }
    }

    /**
     * Opens the system app-details page for this package, with the package given both as a
     * package: URI and as an extra. Launch failures, such as no activity handling the intent, are
     * caught and logged.
     */
    private fun defaultToNotificationSetting(activity: Activity) {
        val appIntent = Intent()
        val packageName = activity.applicationContext.packageName
        appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
        appIntent.data = Uri.parse("package:" + packageName)
        appIntent.putExtra("android.intent.extra.PACKAGE_NAME", packageName)
        try {
            startActivity(appIntent)
        } catch (throwable: Throwable) {
            AppLogger.BASIC.log(
                Log.ERROR,
                TAG,
                "package not found:" + throwable.message + "}"
            )
        }
    }

    /**
     * Skipped while toolbarAnimation is fading. Its end listener performs the same corrections
     * once the toolbar is invisible, using the selectItemSize stored meanwhile.
     */
    private fun handleIsAnimating(selectItemSize: Int) {
        // 如果不在动画中，则校正工具栏菜单和标题信息
        if (!isAnimating) {
            correctToolbarMenu()
            correctTitleInfo(selectItemSize, isEditMode())
        }
    }

    /**
     * Reads the "position" extra from the activity intent; only values above 0 act. The work is
     * posted to the list so it runs after the list has been laid out. The extra is offset by 2 to
     * skip the placeholder and header rows, so position 3 scrolls to adapter row 5. The behavior
     * is then bound to the coordinator, app bar and list, and any missing view ends the runnable
     * early.
     */
    private fun handleJumpScroll() {
        val activity = activity
        if (activity != null) {
            val intExtra = IntentParamsUtil.getIntExtra(activity.getIntent(), "position", -1)
            AppLogger.BASIC.log(Log.DEBUG, TAG, "initRecyclerView position: $intExtra")

            // 处理自动滚动到特定位置的事件
            if (intExtra > 0) {
                binding?.todoList?.post(Runnable {
                    // 滚动到指定位置
                    scrollToPosition(intExtra + 2)
                    // 初始化行为类
                    behavior?.initBehavior(
                        binding?.coordinator ?: return@Runnable,
                        binding?.appBar ?: return@Runnable,
                        binding?.todoList ?: return@Runnable
                    )
                    // 处理列表滚动事件
                    behavior?.onListScroll()
                    AppLogger.BASIC.log(Log.DEBUG, TAG, "handleJumpScroll position $intExtra")
                })
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or the settings activity component is disabled.
     * Otherwise it opens settings through the flexible-window launcher and records the open for
     * statistics.
     */
    private fun handleJumpSetting() {
        val activity = activity
        if (activity == null ||
            !EnvirStateUtils.getComponentState(activity, SettingsActivity::class.java)
        ) {
            // 如果当前 Activity 不存在或者 SettingsActivity 未被启用，则直接返回
            return
        }

        // 设置页在灵活窗口中的位置（右侧），失败时使用 1
        val position = runCatching { 2 }.onFailure {
            AppLogger.BASIC.log(
                Log.ERROR,
                "OplusFlexibleWindowManager",
                "getFlexibleActivityPositionRight error :" + it.message
            )
        }.getOrDefault(1)

        // 启动灵活设置 Activity
        FlexibleWindowUtils.startFlexibleSettingsActivity(
            position,
            activity
        )

        // 发送事件设置
        StatisticsUtils.setEventSettingOpenCount(activity)
    }


    /**
     * Called by the host with raw touch events. A move counts as a pull once its distance from
     * downY exceeds PULLINGDOWN_THRESHOLD in either direction. Up, cancel and pointer-up always
     * clear the pulling flag, whatever state it was in.
     */
    fun handleTouchEventCallBack(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                moveY = event.y
                val height = abs(moveY - downY)
                // Example: down at y 100 and move to y 160 gives 60, which is above 50, so
                // isPullingDown becomes true unless it is already true, drag-sort mode is on, or
                // sync is not enabled. A move to y 140 gives 40 and leaves the flag alone.
                if (height > PULLINGDOWN_THRESHOLD) {
                    // 下拉刷新作动
                    // 避免重复set，在isPullingDown为null的情况下第一次成立、之后不成立
                    if (sharedViewModel.isPullingDown.value != true && !sharedViewModel.isDragSortMode()
                        && todoListViewModel.mSyncEnable.value == true
                    ) {
                        AppLogger.BASIC.log(Log.DEBUG, TAG, "set isPullingDown true")
                        sharedViewModel.isPullingDown.value = true
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                // 下拉刷新作动结束
                sharedViewModel.isPullingDown.value = false
            }

            else -> {}
        }
    }

    /**
     * Does nothing until showRefreshTips has created the tips helper.
     */
    fun hideRefreshTips(delay: Long?) {
        mRefreshTips?.hideTopTipsImmediately(delay)
    }

    /**
     * Must run after onCreateView, since it reads the app bar's layout params. The behavior stays
     * null when the app bar's behavior is not a PrimaryTitleBehavior.
     */
    private fun initBehavior() {
        val params = binding?.appBar?.layoutParams
        val layoutParams = params as? CoordinatorLayout.LayoutParams
        behavior = layoutParams?.behavior as? PrimaryTitleBehavior
    }

    /**
     * Runs last in onViewCreated. The callback is handed to PullRefreshTipsHelper when the first
     * tip is shown, and it keeps isShowTips in step with the tips bar.
     */
    private fun initCallBack() {
        mTipsCallback = object : RefreshTipsCallback() {
            override fun onTipsShowing(showing: Boolean) {
                isShowTips = showing
            }
        }
    }


    /**
     * Builds the listener that maps dialog type codes to actions and creates the DialogFactory
     * around it. showTipsDialog calls it lazily, so calling it again replaces both objects.
     * Negative and positive buttons branch on the same type codes, and onDialogDismiss resets
     * state that the dialogs depend on.
     */
    fun initDialogFactory() {
        dialogClickListener = object : DialogFactory.DialogOnClickListener {
            override fun onDialogClickButton(which: Int, index: Int) {
                AppLogger.BASIC.log(Log.INFO, TAG, "onDialogClickButton index:$index")
            }

            override fun onDialogClickNegative(which: Int) {
                when (which) {
                    // 待办弹窗相关的权限提示
                    18, 106 -> {
                        todoModalDialog?.onDialogClickNegative()
                    }
                    // 取消刷新
                    21 -> {
                        // Type 21 negative: the refresh that the dialog asked about is marked
                        // completed, so the pull header retracts.
                        binding?.refresh?.setRefreshCompleted()
                    }
                }
            }

            override fun onDialogClickPositive(which: Int) {
                when (which) {
                    // 前往悬浮窗权限设置
                    18 -> {
                        val multi = activity?.isInMultiWindowMode
                        UiHelper.turnToManageAppOverlayPage(activity, multi == true)

                        // 子女模式和专注模式下按取消处理
                        if (UiHelper.isChildrenMode() || UiHelper.isFocusMode()) {
                            // After the overlay settings page is opened, the cancel path also runs
                            // in these modes, so the to-do dialog receives its negative callback
                            // as well.
                            onDialogClickNegative(which)
                        }
                    }
                    // 刷新
                    21 -> {
                        // mCallBack is assigned in initRefreshView; before that this branch does
                        // nothing.
                        mCallBack?.startRefresh()
                    }
                    // 删除选中的待办事项
                    100 -> {
                        // Type 100 positive plays the delete sound, then asks the view model to
                        // delete the selected to-dos.
                        DeleteSoundUtil.getInstance().playDeleteSound(context)
                        todoListViewModel.deleteSelectedToDos()
                    }
                    // 前往通知设置
                    102 -> {
                        toNotificationSetting(activity)
                    }
                    // 前往闹钟设置
                    103 -> {
                        CommonPermissionUtils.toScheduleAlarmSetting(activity, 1005)
                    }
                    // 屏幕亮屏
                    104 -> {
                        CommonPermissionUtils.toScreenOnSetting(activity, 1006)
                    }
                    // 屏幕亮屏，待办事项
                    106 -> {
                        CommonPermissionUtils.toScreenOnSetting(activity, 1013)
                    }
                }
            }

            // Clearing the pending flag on a type 100 dismissal lets the next tap on delete post
            // true again and reach observePendingDeleteSelected as a fresh change. After the
            // special permission dialogs, the empty page and tips are recomputed from the current
            // list.
            override fun onDialogDismiss(which: Int) {
                if (which == 100) {
                    todoListViewModel.mPendingDeleteSelectedToDos.value = false
                }

                if (CheckNextAlarmUtils.isSpecialPermission(which)) {
                    todoListViewModel.toDoItems.value?.let {
                        resetMainEmptyPageAndSyncTips(it)
                    }
                }
            }
        }

        // Each call creates a new factory with the current activity, which may be null if the
        // fragment is detached.
        dialogFactory = DialogFactory(activity, dialogClickListener)
    }

    private fun initEmptyPage() {
        // The data-binding stub proxy gives no stub once it has been inflated, so a second call
        // finds null and does nothing.
        val viewStub = binding?.emptyContent?.viewStub
        if (viewStub != null) {
            emptyContentPage = viewStub.inflate() as EmptyContentView
            mEmptyContentPageHelper = ImageHelper(requireActivity())
            AppLogger.BASIC.log(Log.DEBUG, TAG, "initEmptyPage:")
            emptyContentPage?.init(mEmptyContentPageHelper)
            emptyContentPage?.setPageClickListener(object : EmptyContentView.EmptyPageClickListener {
                // When the cloud app package is disabled, a dialog about it is shown instead of
                // opening cloud settings. With no context attached the check is skipped and the
                // settings launch is attempted directly.
                override fun onSwitch() {
                    if (context != null) {
                        val ctx = requireContext()
                        if (isPackageDisabled(
                                "com.heytap.cloud",
                                ctx
                            )
                        ) {
                            MbaUtils.showMbaCloudDialog(requireContext())
                            return
                        }
                    }
                    NoteSyncProcess.startCloudSettingActivity(context)
                }
            })
        }
    }

    /**
     * Runs in onCreate, before any view exists. The callback mostly logs. exitRefreshing posts a
     * tips-and-delay pair into mCompleteRefreshWithTipsAndDelay, whose observer in initObservers
     * completes the refresh later. showTips routes NoteListHelper's requests to showTipsDialog.
     * The helper is initialised immediately with the activity.
     */
    private fun initNoteListHelper() {
        noteListHelperCallBack = object : NoteListHelper.CallBack {
            override fun downloadSkin() {
                AppLogger.BASIC.log(Log.INFO, TAG, "downloadSkin")
            }

            override fun exitRefreshing(key: String?, millis: Int) {
                todoListViewModel.mCompleteRefreshWithTipsAndDelay.value =
                    androidx.core.util.Pair(key, millis)
            }

            override fun setIsEncryptOrDecrypt(isEncryptOrDecrypt: Boolean) {
                AppLogger.BASIC.log(Log.INFO, TAG, "setIsEncryptOrDecrypt")
            }

            override fun showTips(type: Int, data: Bundle?) {
                this@TodoFragment.showTipsDialog(type, data)
            }

            override fun turnToAllNoteFolder() {
                AppLogger.BASIC.log(Log.INFO, TAG, "turnToAllNoteFolder")
            }

            override fun updateAdapterModeForListAndMenu(z: Boolean) {
                AppLogger.BASIC.log(Log.INFO, TAG, "updateAdapterModeForListAndMenu")
            }
        }


        noteListHelper = NoteListHelper(noteListHelperCallBack).also {
            it.initData(activity, false)
        }
    }

    private fun initNotificationAnimator() {
        AppLogger.BASIC.log(
            Log.DEBUG,
            TAG,
            "initNotificationAnimator isNotificationInit=$isNotificationInit"
        )
        if (isNotificationInit) {
            sharedViewModel.notificationUUID.observe(viewLifecycleOwner) { uuid ->
                if (TextUtils.isEmpty(uuid)) {
                    AppLogger.BASIC.log(Log.DEBUG, TAG, "notificationUUID observe, uuid is empty")
                } else {
                    val toDoItemList = todoListViewModel.toDoItems.value
                    var position = -1
                    if (toDoItemList != null) {
                        for (i in toDoItemList.indices) {
                            if (uuid == toDoItemList[i].toDo.localId.toString()) {
                                position = i
                                break
                            }
                        }
                        if (position > -1) {
                            scrollToPosition(position)
                        } else {
                            AppLogger.BASIC.log(Log.DEBUG, TAG, "current position $position can not be found")
                        }
                    }
                    AppLogger.BASIC.log(
                        Log.DEBUG, TAG, "notificationUUID observe uuid=$uuid, toDoItemList.size=" +
                                toDoItemList?.size + ", position=$position"
                    )
                }
            }
            isNotificationInit = false
        }
    }

    /**
     * Informs the margin view model of multi-window mode, then attaches all list, mode, delete,
     * refresh, sync, permission and dialog observers. Every observer uses viewLifecycleOwner, so
     * they are detached when the view is destroyed and attached again with a new view. behavior,
     * infoNotifyController and guideManager must already be set, which onViewCreated ensures by
     * calling this after the refresh and behavior setup.
     */
    private fun initObservers() {
        if (activity != null) {
            todoMarginViewModel.notifyInMultiWindowBottomOrZoomWindow(
                requireActivity().isInMultiWindowMode
            )
        }

        // 初始化各种观察者和监听器
        initSortModeObserver()
        initToDoItemObserver()
        initZipDataObserver()
        observeGetFinished()
        todoViewModel.sumToDoDistribution { result ->
            AppLogger.BASIC.log(
                Log.DEBUG,
                TAG,
                "sumToDoDistribution: result=$result"
            )
            StatisticsUtils.setSumToDoDistribution(activity, result)
        }

        observesumToDoContentLength()
        observeTodoSelectionMode()
        observeTodoDragMode()
        observePendingDeleteSelected()
        observeManualRefresh()
        setOuterToDoAdapterCallback()
        observeDeleteSelected()

        //完成刷新状态 延迟显示提示
        todoListViewModel.mCompleteRefreshWithTipsAndDelay
            .observe(viewLifecycleOwner) { tipsAndDelay ->
                val delay = tipsAndDelay.second
                // Example: a sync-finish event posts (null, 300), so 300 ms later the refresh
                // header is completed and showRefreshTips runs with null tips. A null delay means
                // 0 ms.
                binding?.refresh?.postDelayed({
                    binding?.refresh?.setRefreshCompleted()
                    showRefreshTips(tipsAndDelay.first)
                }, delay?.toLong() ?: 0L)
            }

        // 同步的使能按钮
        observeSyncEnable()

        // 设置刷新使能
        todoListViewModel.refreshEnable(
            todoListViewModel.mSelectionMode,
            todoListViewModel.mSyncEnable
        ).observe(viewLifecycleOwner) {
            // refreshEnable combines selection mode and the sync flag into one LiveData. The pull
            // container is enabled only when that result and the flag from the info-notify
            // controller are both true.
            AppLogger.BASIC.log(
                Log.DEBUG,
                TAG,
                "todo refresh enable:$it, refreshEnable=${todoListViewModel.refreshEnable}"
            )
            // 根据需要设置刷新使能
            binding?.refresh?.setRefreshEnable(it && todoListViewModel.refreshEnable)
        }
        observeStoragePermission()
        observeCanSaveTodo()
    }

    /**
     * Registers timeChangeReceiver on the application context, so it lives from onCreate until the
     * matching unregister in onDestroy, independent of view recreation.
     */
    private fun initReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        filter.addAction(Intent.ACTION_DATE_CHANGED)
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(ACTION_UPDATE_ITEM_EXPIRED)
        ContextCompat.registerReceiver(
            MyApplication.appContext, timeChangeReceiver, filter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Sets up the list: a custom layout manager, the item animator, the info-notify header tips,
     * the placeholder row height, the adapter, the drag helper and the long-press listener.
     * infoNotifyController is created here and used later by initRefreshView and by the sync code,
     * so this must run before them.
     */
    private fun initRecyclerView(savedInstanceState: Bundle?) {

        linearLayoutManager = object : COUILinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                // Vertical scrolling is blocked while the refresh container is refreshing or the
                // tips bar is showing. A missing refresh view also counts as refreshing, since the
                // comparison with false fails.
                val notRefreshing = binding?.refresh?.isRefreshing == false


                return if (notRefreshing && super.canScrollVertically() && !isShowTips) {
                    true
                } else false
            }

            override fun onLayoutChildren(
                recycler: RecyclerView.Recycler?,
                state: RecyclerView.State
            ) {
                // Exceptions thrown during child layout are logged here instead of propagating to
                // the caller.
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (throwable: Throwable) {
                    AppLogger.BASIC.logError(
                        TAG,
                        "onLayoutChildren error.",
                        throwable
                    )
                }
            }
        }
        binding?.todoList?.layoutManager = linearLayoutManager
        val animator = TodoItemAnimator()
        binding?.todoList?.itemAnimator = animator
        // Runs when the item animator reports an animation end. After a delete or hide, the title
        // is re-evaluated when scaling is enabled or when no real rows remain, and left alone
        // otherwise.
        animator.setItemAnimatorListener {
            // 删除或隐藏待办的动画结束后校正标题栏
            if (todoListViewModel.isDeletingOrHiding) {
                val value = todoListViewModel.toDoItems.value
                val hasMoreThanTwoTodos = value != null && value.size > 2
                if (behavior?.getScaleEnable() == true || !hasMoreThanTwoTodos) {
                    behavior?.updateToolbar()
                }
            }
        }


        val builder = InfoNotifyController.Builder()
        builder.recyclerView = binding?.todoList
        builder.fragment = this
        // Stores the controller's refresh flag in the view model, then reapplies it. Edit mode
        // always disables pulling; otherwise pulling needs the flag and a sync state of exactly
        // true. The subtitle height is recomputed afterwards, since it depends on the same flag.
        builder.refreshCallback = object : InfoNotifyHelper.RefreshEnableCallback() {
            override fun onRefreshEnableChange(refreshEnable: Boolean) {
                todoListViewModel.refreshEnable = refreshEnable
                val isEditMode = isEditMode()
                if (isEditMode) {
                    binding?.refresh?.setRefreshEnable(false)
                } else {
                    binding?.refresh?.setRefreshEnable(refreshEnable && syncEnable == true)
                }
                setSubtitleViewVisibility()
            }
        }
        infoNotifyController = InfoNotifyController(builder)
        adapter.setHeadTipsLayout(infoNotifyController!!.createHeadTipsLayout())
        // Example: toolbar 150 px, title 100 px, subtitle 50 px and bottom margin 20 px give a 320
        // px placeholder row, which pushes the first task below the expanded title area.
        val componentHeight =
            resources.getDimensionPixelOffset(R.dimen.toolbar_height)
        val titleHeight =
            resources.getDimensionPixelOffset(R.dimen.toolbar_title_init_height)
        val titleLayoutHeight = componentHeight + titleHeight
        val subtitleHeight =
            resources.getDimensionPixelOffset(R.dimen.note_subtitle_height)
        val subtitleLayoutHeight = titleLayoutHeight + subtitleHeight
        val marginBottom =
            resources.getDimensionPixelOffset(R.dimen.toolbar_title_init_margin_bottom)
        val placeHolderViewHeight = subtitleLayoutHeight + marginBottom
        adapter.setPlaceHolderViewHeight(placeHolderViewHeight)
        mPlaceHolderViewHeight = placeHolderViewHeight
        binding?.todoList?.adapter = adapter
        adapter.setmRecyclerView(binding?.todoList)
        val callBack = TodoItemTouchHelperCallBack(adapter)
        itemTouchHelper = ItemTouchHelper(callBack)
        itemTouchHelper?.attachToRecyclerView(binding?.todoList)
        // After a restore, the first layout pass scrolls the list back to the top. The listener
        // removes itself so this happens only once.
        if (savedInstanceState != null) {
            val viewTreeObserver = binding?.todoList?.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding?.todoList?.viewTreeObserver
                        ?.removeOnGlobalLayoutListener(this)
                    binding?.todoList?.scrollToPosition(0)
                }
            })
        }
        addOnItemTouchListener()
    }

    /**
     * Configures the pull container: the bounce handler bound to the list, the header view, the
     * start-refresh callback and the drag distances. It then builds the cloud guide manager and
     * sync process whose callbacks drive mSyncEnable. It depends on infoNotifyController from
     * initRecyclerView.
     */
    private fun initRefreshView() {
        binding?.refresh?.apply {
            setRefreshEnable(true)
            val bounceHandler = BounceHandler()
            setBounceHandler(bounceHandler, binding?.todoList)
            setEventForwardingHelper(object : EventForwardingHelper() {
                // Returning false means no touch event is dropped before it reaches the list.
                override fun dropTouchEvent(
                    ev: MotionEvent?
                ): Boolean {
                    return false
                }
            })
            val headerView = DefaultHeader(getContext())
            setHeaderView(headerView, binding?.refreshHeader)
            mCallBack = setBounceCallBack(object : BounceCallBack() {
                // 开始刷新
                override fun startRefresh() {
                    // Pulls in edit or drag-sort mode are completed at once. Otherwise
                    // mManualRefresh becomes true, and observeManualRefresh starts the sync
                    // through noteListHelper.
                    if (isEditMode() || sharedViewModel.isDragSortMode()) {
                        this@apply.setRefreshCompleted()
                        return
                    }
                    todoListViewModel.mManualRefresh.value = true
                }
            })

            // 获取默认头部高度
            val defaultHeaderHeight =
                resources.getDimensionPixelSize(
                    R.dimen.default_height
                )
            // 获取刷新时顶部空白高度
            val headTopPadding =
                resources.getDimensionPixelOffset(
                    R.dimen.pull_refresh_head_top_padding
                )
            // 获取刷新时底部空白高度
            val headBottomPadding =
                resources.getDimensionPixelOffset(
                    R.dimen.pull_refresh_head_bottom_padding
                )
            // 获取刷新时最大距离
            val maxDistance =
                resources.getDimensionPixelOffset(
                    R.dimen.pull_refresh_down_fragment_max_drag_distance
                )
            // Example: default header 100 px, top padding 10 px, bottom padding 20 px and max drag
            // 300 px give a header top margin of -120 px, a trigger threshold of 150 px (100 + 20
            // + 10 + 20) and a maximum drag of 320 px.
            val layoutParams = binding?.refreshHeader?.layoutParams as FrameLayout.LayoutParams?
            layoutParams?.topMargin = -defaultHeaderHeight - headBottomPadding
            setMDragDistanceThreshold(
                defaultHeaderHeight + headBottomPadding + headTopPadding + headBottomPadding
            )
            setMMaxDragDistance(maxDistance + headBottomPadding)
        }


        // A sync-finish listener exists only on the CloudKit path. It posts a 300 ms delayed
        // refresh completion with no tips text.
        val guideListener = if (!ConfigUtils.isUseCloudKit()) null
        else object : CloudKitGuide.SyncFinishListener() {
            override fun onSyncFinish(syncStatus: CloudSyncStatus) {
                todoListViewModel.mCompleteRefreshWithTipsAndDelay
                    .setValue(
                        androidx.core.util.Pair(null, 300)
                    )
            }
        }

        // 创建引导管理对象，并将 infoNotifyController、todoViewModel 和 guideListener 作为参数传入
        guideManager = CloudGuideManager(
            this,
            infoNotifyController,
            false,
            todoViewModel, guideListener
        )
        if (context != null) {
            val ctx = requireContext()
            // A disabled cloud app package turns sync off before any sync-state callback arrives.
            if (isPackageDisabled("com.heytap.cloud", ctx)) {
                todoListViewModel.mSyncEnable.value = false
            }
        }

        // The sync process reports state through refreshViewState, which turns the state code into
        // mSyncEnable. When no context is attached the value is left unchanged.
        noteSyncProcess = guideManager?.createSyncProcess(activity,
            this,
            object : NoteSyncProcess.CloudSyncStateCallback {
                override fun refreshModuleState(value: Boolean) {
                    AppLogger.BASIC.log(
                        Log.INFO,
                        TAG,
                        "refreshModuleState $value"
                    )
                }

                override fun refreshViewState(type: Int) {
                    AppLogger.BASIC.log(
                        Log.DEBUG,
                        TAG,
                        "todo refreshViewState canSyncToCloud = $type"
                    )
                    val value: Boolean
                    // Example: on the CloudKit path any state above SYNC_CLOSE enables sync; on
                    // the other path type 0 gives false and type 1 gives true. A disabled or
                    // missing cloud app package forces false either way.
                    value = if (ConfigUtils.isUseCloudKit()) {
                        type > CloudKitSyncState.SYNC_CLOSE
                    } else {
                        type > 0
                    }

                    if (context != null) {
                        val ctx = requireContext()
                        if (isPackageDisabled(
                                "com.heytap.cloud",
                                ctx
                            ) || !DeviceInfoUtils.isAppInstalled(
                                activity,
                                "com.heytap.cloud"
                            )
                        ) {
                            todoListViewModel.mSyncEnable.value = false
                        } else {
                            todoListViewModel.mSyncEnable.value = value
                        }
                    }
                }
            })
    }

    /**
     * Keeps the behavior and adapter in step with drag-sort mode. Leaving drag mode also refreshes
     * the toolbar so the title matches the final order. Refresh is re-enabled or disabled only
     * while sync is on; with sync off, pulling stays disabled.
     */
    private fun initSortModeObserver() {
        todoListViewModel.mDragSortMode.observe(viewLifecycleOwner) { mDragSortMode ->
            AppLogger.BASIC.log(Log.DEBUG, TAG, "initObservers mDragSortMode: $mDragSortMode")
            behavior?.setIsSortDrag(mDragSortMode)
            if (mDragSortMode) {
                adapter.enterDragMode()
            } else {
                adapter.exitDragMode()
                //准确更新标题
                behavior?.updateToolbar()
            }
            //拖拽模式下禁止刷新
            if (todoListViewModel.mSyncEnable.value == true) {
                binding?.refresh?.setRefreshEnable(!mDragSortMode)
            }
        }
    }

    /**
     * Pushes each list into the adapter, except while a sort action runs or before
     * adapter.hasSubmit is true, when the update is only logged. After each accepted update it
     * recomputes the delete menu, the empty page, the notification scroll hook and the title. Only
     * rows of itemType 1 count toward the selection size.
     */
    private fun initToDoItemObserver() {
        todoListViewModel.toDoItems
            .observe(viewLifecycleOwner) { toDoItems ->
                if (!todoListViewModel.isSortAction() && adapter.hasSubmit) {
                    AppLogger.BASIC.log(Log.DEBUG, TAG, "initObservers toDoItems")
                    adapter.setData(toDoItems)
                    loadDataFinished = true
                    correctNavigationViewMenuState(toDoItems)
                    if (mIsFirstLoadTodoList) {
                        mIsFirstLoadTodoList = false
                        val count = toDoItems.size
                        // First delivery: more than two entries means at least one task beyond the
                        // placeholder and header rows.
                        val hasData = count > 2
                        resetMainEmptyPage(hasData)
                    } else {
                        resetMainEmptyPageAndSyncTips(toDoItems)
                    }
                    initNotificationAnimator()
                    var selectItemSize = 0
                    for (item in toDoItems) {
                        if (item.isSelected && item.itemType == 1) {
                            selectItemSize++
                        }
                    }
                    this@TodoFragment.selectItemSize = selectItemSize
                    handleIsAnimating(selectItemSize)
                } else {
                    AppLogger.BASIC.log(
                        Log.DEBUG, TAG, "not refresh data by " +
                                todoListViewModel.isSortAction() + "," + adapter.hasSubmit
                    )
                }
            }
    }

    /**
     * Inflates the bottom delete bar the first time it is needed. Both the window-insets callback
     * and the selection observer call it, and whichever runs first does the inflation. The delete
     * item only calls pendingDeleteSelectedToDos; the confirmation dialog is shown by
     * observePendingDeleteSelected when mPendingDeleteSelectedToDos turns true.
     */
    private fun initToolNavigationMenu() {
        if (!isAdded) {
            return
        }
        if (toolNavigationView == null) {
            toolNavigationView = editMenuStub.value?.inflate() as? COUINavigationView
            toolNavigationView?.setOnNavigationItemSelectedListener { item ->
                if (item.itemId == R.id.todo_delete) {
                    // 点击待办事项删除按钮时，删除选中的待办事项
                    todoListViewModel.pendingDeleteSelectedToDos()
                }
                true
            }
            navigationAnimatorHelper =
                NavigationAnimatorHelper(requireContext())
            navigationAnimatorHelper!!.initToolNavigationAnimator(toolNavigationView!!)
        }
    }

    /**
     * Attaches the shared and to-do view models, then merges the expired, today, no-alarm,
     * tomorrow, after-tomorrow and finished queries with the hide-finished flag. The merged list
     * gets the placeholder row at index 0 and the header row at index 1 before it is stored. That
     * is why other code treats more than two entries as having data and offsets positions by 2.
     * Results that arrive while isSortAction() is true are dropped.
     */
    private fun initZipDataObserver() {
        todoListViewModel.attachActivitySharedViewModel(sharedViewModel)
        todoListViewModel.attachToDoViewModel(todoViewModel)
        // 将数据合并后更新到 UI 组件
        todoListViewModel.zippedDataNew(
            todoViewModel.getDataExpired(todoListViewModel.mCurrentDate),
            todoViewModel.getToday(todoListViewModel.mCurrentDate),
            todoViewModel.getNoAlarmTimeDate(todoListViewModel.mCurrentDate),
            todoViewModel.getTomorrow(todoListViewModel.mCurrentDate),
            todoViewModel.getAfterTomorrow(todoListViewModel.mCurrentDate),
            todoViewModel.getFinished(todoListViewModel.mCurrentDate),
            todoListViewModel.mHideFinishedTodo
        ).observe(viewLifecycleOwner) { toDoItems ->
            if (!todoListViewModel.isSortAction()) {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "initObservers zippedDataNew")
                toDoItems.add(0, ToDoItem.getPlaceHolderItem())
                toDoItems.add(1, ToDoItem.getHeyTapHeaderItem())
                todoListViewModel.setToDoItems(toDoItems)
                updateTitle()
            }
        }
    }

    /**
     * Inflates the overflow menu and installs its click and dismiss listeners. Edit-mode entry is
     * deferred to the popup dismiss listener. The other items act immediately on click.
     */
    private fun initiateToolbar() {

        binding?.apply {
            toolbar.inflateMenu(R.menu.menu_todo_list)
            toolbar.setPopupWindowOnDismissListener {
                // Denied storage permission asks for the permission instead of entering edit mode,
                // and a running manual refresh shows a toast and stays out of edit mode. Either
                // way the click is counted, and the remembered id is cleared below.
                if (memuClickId == R.id.edit_todo) {
                    // 检查存储权限
                    val permissionDenied = sharedViewModel.storagePermissionDenied.value
                    if (permissionDenied == true) {
                        sharedViewModel.checkPermission.setValue(true)
                        return@setPopupWindowOnDismissListener
                    }
                    if (todoListViewModel.mManualRefresh.value == true) {
                        Toast.makeText(activity, R.string.memo_sync_toast, Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        todoListViewModel.isDeletingOrHiding = false
                        todoListViewModel.setSelectionMode(true)
                    }
                    StatisticsUtils.setEventTodoMoreEdit(context)
                }
                memuClickId = -1
            }
            toolbar.setOnMenuItemClickListener { item ->
                memuClickId = item.itemId

                when (item.itemId) {
                    // 退出编辑模式
                    R.id.cancel -> {
                        todoListViewModel.isDeletingOrHiding = false
                        todoListViewModel.setSelectionMode(false)
                        StatisticsUtils.setEventTodoEditCancel()
                    }
                    // 选择全部
                    R.id.select_all -> {
                        val selectAll = getString(R.string.select_all)
                        // Passes true when the item currently reads select_all, so the same item
                        // selects everything or clears the selection depending on its title.
                        todoListViewModel
                            .selectAll(
                                selectAll.contentEquals(item.title)
                            )
                    }
                    // 切换已完成待办事项的显示状态
                    R.id.toggle_finished_todo -> {
                        // Marks a hide or show in progress, so the item animator listener
                        // re-evaluates the title after the rows animate. Both the app-wide setting
                        // and the LiveData feeding zippedDataNew are updated, and the menu title
                        // is flipped at once to match.
                        val mHideFinishedManually =
                            todoListViewModel.mHideFinishedTodo.value ?: false
                        todoListViewModel.isDeletingOrHiding = true
                        if (mHideFinishedManually) {
                            // 修改菜单标题为隐藏已完成待办事项
                            item.setTitle(R.string.hide_finished_todo)
                            TodoSettingViewModel.Companion.changeHideFinishedTodoApp(false)
                            todoListViewModel.mHideFinishedTodo.value = false
                            StatisticsUtils.setEventTodoMoreHideFinish(context)
                        } else {
                            // 修改菜单标题为显示已完成待办事项
                            item.setTitle(R.string.show_finished_todo)
                            TodoSettingViewModel.Companion.changeHideFinishedTodoApp(true)
                            todoListViewModel.mHideFinishedTodo.value = true
                            StatisticsUtils.setEventTodoMoreShowFinish(context)
                        }
                    }
                    // 设置
                    R.id.jump_setting -> {
                        handleJumpSetting()
                    }
                }
                true
            }
        }
    }

    /**
     * Applies window insets: the left and right system bar insets and the status bar top go to the
     * root padding, using the status bar size even while it is hidden. The bottom inset goes to
     * the delete bar's margin and the bottom placeholder's padding. The root is made visible here,
     * after the padding has been applied.
     */
    private fun initiateWindowInsets() {
        if (binding?.root != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                binding!!.root,
                object : RootViewPersistentInsetsCallback() {
                    override fun onApplyInsets(view: View, insets: WindowInsetsCompat) {
                        // 获取系统栏大小和状态栏大小
                        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                        val statusBarSize =
                            insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
                        // 更新根视图、工具栏和导航栏视图
                        view.setPadding(
                            systemBars.left,
                            statusBarSize.top,
                            systemBars.right,
                            view.paddingBottom
                        )

                        // The delete bar must exist before its bottom margin can be set, so it is
                        // inflated here if needed.
                        initToolNavigationMenu()

                        val marginLayoutParams =
                            toolNavigationView?.layoutParams as? ViewGroup.MarginLayoutParams
                        marginLayoutParams?.bottomMargin = systemBars.bottom
                        toolNavigationView?.layoutParams = marginLayoutParams

                        binding?.bottomPlaceholder?.let {
                            it.setPadding(
                                it.paddingLeft,
                                it.paddingTop,
                                it.paddingRight,
                                systemBars.bottom
                            )
                        }

                        // 设置系统栏顶部高度
                        behavior?.setSystemBarInsetsTop(systemBars.top)
                        binding?.root?.visibility =
                            View.VISIBLE
                    }
                })
        }
    }

    /**
     * A null selection mode counts as not editing.
     */
    private fun isEditMode(): Boolean {
        return sharedViewModel.todoSelectionMode.value == true
    }

    private fun observeCanSaveTodo() {
        todoListViewModel.canSave.observe(viewLifecycleOwner) {
            todoModalDialog?.updateCanSave(it)
        }
    }

    /**
     * Marks a deletion in progress and hands the to-dos to deleteAll. A negative result type is
     * logged as a failure and nothing else happens. Statistics are recorded right after deleteAll
     * is called, not in its callback, so they do not depend on the result.
     */
    private fun observeDeleteSelected() {
        todoListViewModel.mDeleteSelectedToDos
            .observe(viewLifecycleOwner) { toDos ->
                todoListViewModel.isDeletingOrHiding = true
                todoViewModel.deleteAll(
                    toDos
                ) { type, data ->
                    if (type < 0) {
                        AppLogger.BASIC.log(
                            Log.ERROR,
                            TAG,
                            "failed to end delete selected [$type,$data]"
                        )
                        return@deleteAll
                    }
                    AppLogger.BASIC.log(
                        Log.INFO,
                        TAG,
                        "succeed to end delete selected[$type,$data]"
                    )
                }
                statisticForDeleteTodo(toDos)
            }
    }

    private fun observeGetFinished() {
        todoViewModel
            .getFinished(
                todoListViewModel.mCurrentDate
            ).observe(viewLifecycleOwner) { it ->
                AppLogger.BASIC.log(Log.DEBUG, TAG, "getFinished: " + it.size)
                val list = ArrayList<ToDoItem>()
                for (toDo in it) {
                    list.add(ToDoItem(toDo, false, 1))
                }
                todoListViewModel.setFinishedToDoItems(list)
                correctToolbarMenu()
            }
    }

    /**
     * Only a true value starts a sync; setting the LiveData to false does nothing here.
     */
    private fun observeManualRefresh() {
        todoListViewModel.mManualRefresh
            .observe(viewLifecycleOwner) { refreshEnable ->
                if (refreshEnable) {
                    noteListHelper?.onStartRefresh()
                }
            }
    }

    /**
     * A true value shows the type 100 confirmation dialog with the selected count and an
     * all-selected flag. The dialog is routed through noteListHelperCallBack.showTips, which ends
     * in showTipsDialog.
     */
    private fun observePendingDeleteSelected() {
        todoListViewModel.mPendingDeleteSelectedToDos
            .observe(viewLifecycleOwner) {
                if (it) {
                    // 点击删除待办事项图标时，显示删除待办事项提示框
                    val data = Bundle().apply {
                        putInt("count", todoListViewModel.getSelectedTodoCount())
                        putBoolean("isAll", todoListViewModel.isAllToDosSelected())
                    }
                    noteListHelperCallBack?.showTips(
                        100,
                        data
                    )
                }
            }
    }

    /**
     * Denied storage makes the pull container invisible, while it keeps its layout space, and
     * granted storage shows it again. The empty page is recomputed from the current list either
     * way.
     */
    private fun observeStoragePermission() {
        sharedViewModel.storagePermissionDenied
            .observe(viewLifecycleOwner) { storageIsDenied ->
                if (storageIsDenied) {
                    binding?.refresh?.visibility = View.INVISIBLE
                } else {
                    binding?.refresh?.visibility = View.VISIBLE
                }
                val notNull = todoListViewModel.toDoItems.value
                val hasData = notNull != null && notNull.size > 2
                resetMainEmptyPage(hasData)
            }
    }

    /**
     * Every change starts an asynchronous sync switch check, and the result is stored in
     * syncEnable before anything else uses it. Refresh is enabled only when the switch is on, edit
     * mode is off, the emitted value is true and the info-notify flag is true. Example: switch on
     * but emitted value false keeps pulling disabled.
     */
    private fun observeSyncEnable() {
        todoListViewModel.mSyncEnable.observe(viewLifecycleOwner) { isEnable ->
            guideManager?.checkSyncSwitch(context) { syncState ->
                syncEnable = syncState
                AppLogger.BASIC.log(Log.DEBUG, TAG, "todo syncEnable=$isEnable")
                infoNotifyController?.refreshTips(!isEditMode(), syncEnable == true)
                val isEditMode = isEditMode()
                if (syncEnable == true) {
                    if (!isEditMode) {
                        binding?.refresh?.setRefreshEnable(isEnable && todoListViewModel.refreshEnable)
                    }
                } else {
                    binding?.refresh?.setRefreshEnable(false)
                }
            }
        }
    }

    /**
     * Leaving drag-sort mode records a sort event and redraws every row. Null and true values are
     * ignored.
     */
    private fun observeTodoDragMode() {
        val dataDragSortMode =
            sharedViewModel.dragSortMode
        dataDragSortMode.observe(viewLifecycleOwner) {
            if (it == false) {
                StatisticsUtils.setEventTodoSort()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 观察待办选择模式变化的方法
     */
    private fun observeTodoSelectionMode() {
        // Skips only the first emission, and only when it is false. Example: the first value false
        // clears the flag and does nothing; a first value true clears the flag and is processed in
        // full. The processing mirrors the value into mSelectionMode, shows or hides the delete
        // bar, cross-fades toolbar and title, and switches the adapter and the header tips.
        sharedViewModel.todoSelectionMode.observe(viewLifecycleOwner) {
            // 当待办选择模式发生变化时触发回调
            val selectionModeEnabled = it
            if (selectionModeEnabled) {
                isSelectionModeFirstInit = false
            }

            // 如果是首次初始化选择模式，则将其标记为非首次初始化
            if (isSelectionModeFirstInit) {
                isSelectionModeFirstInit = false
            } else {
                todoListViewModel.mSelectionMode.value = selectionModeEnabled
                initToolNavigationMenu()
                updateNavigationViewMenuWithAnim(selectionModeEnabled)
                updateBehavior(selectionModeEnabled)
                toolbarAnimation()
                titleAnimation()
                if (selectionModeEnabled) {
                    adapter.enterSelectionMode()
                    // A fading edge is shown only in edit mode and reset to zero on exit.
                    binding?.todoList?.setFadingEdgeLength(
                        resources.getDimensionPixelOffset(
                            R.dimen.color_navigation_list_fading_edge_length
                        )
                    )
                    infoNotifyController?.refreshTips(false, syncEnable == true)
                } else {
                    adapter.exitSelectionMode()
                    binding?.todoList?.setFadingEdgeLength(0)
                    infoNotifyController?.refreshTips(true, syncEnable == true)
                }
            }
        }
    }

    /**
     * Records one text-length statistic per value the view model reports; a null result records
     * nothing.
     */
    private fun observesumToDoContentLength() {
        todoViewModel.sumToDoContentLengthDistribution { it ->
            it?.forEach {
                StatisticsUtils.setEventToDoTextCount(
                    activity,
                    it.toInt()
                )
            }
        }
    }

    /**
     * Redraws every row only when the 24-hour setting differs from the last seen value, then
     * remembers it. Called from onResume, so a setting change made in the system is picked up on
     * return.
     */
    private fun resetHourFormat() {
        val is24h = DateFormat.is24HourFormat(context)
        if (preHourFormat != is24h) {
            preHourFormat = is24h
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Updates the empty page, then shows at most one tip. Missing notification permission wins
     * over exact alarms, then screen-on, then overlay. Example: notifications enabled but alarms
     * not gives the alarm tip, whatever the later checks say. Only when all four are granted does
     * it move on to cloud tips. The context is cast to Activity for the tip calls.
     */
    fun resetMainEmptyPageAndSyncTips(toDoItems: List<ToDoItem>?) {
        val hasData = toDoItems != null && toDoItems.size > 2
        resetMainEmptyPage(hasData)

        if (guideManager == null || infoNotifyController == null || context == null) {
            return
        }
        AppLogger.BASIC.log(Log.DEBUG, TAG, "resetMainEmptyPageAndSyncTips")
        if (!CheckNextAlarmUtils.getNotificationsEnabled(requireContext())) {
            guideManager?.showNotificationTips(context as Activity, hasData, syncEnable)
        } else if (!CommonPermissionUtils.getScheduleAlarmEnabled(requireContext())) {
            guideManager?.showAlarmTips(context as Activity, hasData, syncEnable)
        } else if (!CommonPermissionUtils.getScreenOnEnabled(requireContext())) {
            guideManager?.showScreenOnTips(context as Activity, hasData, syncEnable)
        } else if (!CommonPermissionUtils.getOverlayEnabled(requireContext())) {
            guideManager?.showOverlayTips(context as Activity, hasData, syncEnable)
        } else {

            // With cloud unsupported by the OS, or the cloud app not installed, all tips are
            // hidden.
            if (OsFeatures.isCloudUnsupported()
                || context != null && !DeviceInfoUtils.isAppInstalled(
                    context,
                    "com.heytap.cloud"
                )
            ) {
                guideManager?.hideTips()
            } else {
                // syncEnable 为 null 时同样走刷新逻辑
                if (syncEnable != false) { // 刷新提示条
                    val activity = activity
                    guideManager?.apply {
                        if (!isCloudKit) {
                            syncStateCheck(activity, false)
                        } else {
                            cloudKitGuide?.checkSyncState()
                        }
                    }
                } else {
                    // Sync explicitly off shows the sync-closed tip and disables pulling.
                    guideManager?.showSyncClosedTips(hasData)
                    binding?.refresh?.setRefreshEnable(false)
                }
            }

            // Header tips are refreshed only in the branch where every permission is granted.
            infoNotifyController?.refreshTips(!isEditMode(), syncEnable == true)
        }
    }

    /**
     * Jumps without animation; the global-layout listener removes itself on the next layout pass.
     */
    private fun scrollToPosition(position: Int) {
        binding?.todoList?.scrollToPosition(position)
        val viewTreeObserver = binding?.todoList?.viewTreeObserver
        viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.todoList?.viewTreeObserver
                    ?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Installs the adapter callback on the view model; onDestroy clears it again. Clicks open the
     * edit dialog only outside edit mode. Long presses start an ItemTouchHelper drag on the
     * pressed holder. Drag state changes are passed to the adapter together with the visible
     * range. The end of a move refreshes the title and menu.
     */
    private fun setOuterToDoAdapterCallback() {
        todoListViewModel
            .setOuterToDoAdapterCallback(object : TodoAdapter.Callback {
                override fun hasSelectionMode(): Boolean = this@TodoFragment.isEditMode()

                override fun onDrag(
                    item: ToDoItem?,
                    view: View,
                    startDragTask: Runnable,
                    isTouchMode: Boolean
                ) {
                    AppLogger.BASIC.log(Log.INFO, TAG, "onDrag")
                }

                override fun onItemChecked(item: ToDoItem?, checked: Boolean) {
                    AppLogger.BASIC.log(Log.INFO, TAG, "onItemChecked")

                }

                override fun onItemClick(item: ToDoItem?) {
                    val isEditMode = this@TodoFragment.isEditMode()
                    if (isEditMode) {
                        return
                    }
                    todoListViewModel.setToDoForEditing(item?.toDo)
                    showTodoModalDialog()

                }

                override fun onItemDragStateChanged(start: Boolean) {
                    // Without a layout manager the drag state change is dropped.
                    val layoutManager: COUILinearLayoutManager =
                        this@TodoFragment.linearLayoutManager ?: return
                    val minTag: Int = layoutManager.findFirstVisibleItemPosition()

                    adapter.notifyDragStateChanged(
                        start,
                        minTag,
                        layoutManager.findLastVisibleItemPosition()
                    )
                }

                override fun onItemLongClick(
                    info: ToDoItem?,
                    touchEvent: ViewHolder,
                    gripBar: View?,
                    startDragTask: Runnable
                ) {
                    itemTouchHelper?.startDrag(touchEvent)
                }

                override fun onItemClear(viewHolder: ViewHolder) {

                }

                override fun onItemMoveStart(viewHolder: ViewHolder?) {
                }

                override fun onItemMove(item: ToDoItem?, tTared: ToDoItem?) {
                }

                override fun onItemMoveEnd(viewHolder: ViewHolder) {
                    updateTitle()
                    correctToolbarMenu()
                }
            })
    }

    /**
     * Picks the plain text subtitle or, on the CloudKit path, the CloudSyncSubTitleView, and lets
     * the helper size it. The helper receives the refresh flag, whether any real to-do exists and
     * the placeholder height.
     */
    private fun setSubtitleViewVisibility(duration: Long = 0L) {
        val subtitleView = if (!ConfigUtils.isUseCloudKit()) binding?.subtitle as TextView
        else {
            binding?.cloudSyncSubtitle
                ?.let { it -> it.root as? CloudSyncSubTitleView }
        }
        val hasItem = todoListViewModel.getTodoCount() > 0
        mSubTitleViewHelper
            .updateSubtitleViewHeight(
                subtitleView,
                adapter,
                behavior,
                todoListViewModel.refreshEnable,
                hasItem,
                mPlaceHolderViewHeight,
            )
    }

    /**
     * Opens dialog type 102, whose positive button leads to notification settings. It is used when
     * the runtime notification permission request is refused.
     */
    private fun showNotificationPermissionDialog() {
        showTipsDialog(102, null)
    }

    /**
     * 显示刷新提示信息
     *
     * @param tips 提示信息字符串
     */
    fun showRefreshTips(tips: String?) {
        // 检查是否需要展示下拉刷新提示
        if (todoListViewModel.mNeedPullRefreshedTips.value != null
            && todoListViewModel.mNeedPullRefreshedTips.value!!
        ) {
            // 获取 ViewStub
            val viewStub = binding?.refreshTips?.viewStub
            // 如果 mRefreshTips 为空，初始化刷新提示 Helper
            if (mRefreshTips == null) {
                // Created on the first tip and reused afterwards. It receives the app bar height
                // measured at that moment, or 0 when the app bar is missing.
                mRefreshTips = PullRefreshTipsHelper(
                    viewStub,
                    binding?.appBar?.measuredHeight ?: 0,
                    binding!!.todoList,
                    mTipsCallback,
                    lifecycle
                )
            }
            // 展示刷新提示
            mRefreshTips?.let {
                it.showTopTips(tips)
                // Clearing the flag means each request for a pull-refresh tip shows one tip; later
                // calls only log until the flag is set again.
                todoListViewModel.mNeedPullRefreshedTips.value = false
            }
        } else {
            AppLogger.BASIC.log(Log.DEBUG, TAG, "showRefreshTips invalid $tips")
        }
    }

    /**
     * Creates the dialog factory on first use. It returns null only if the factory could not be
     * created.
     */
    private fun showTipsDialog(type: Int, data: Bundle?): Dialog? {
        if (dialogFactory == null) {
            initDialogFactory()
        }

        return dialogFactory?.showDialog(type, data)
    }

    fun showTodoModalDialog() {
        // 如果Fragment不在活动中或者已经被销毁
        if (!isAdded || activity?.isFinishing == true) {
            return
        }
        todoListViewModel.showTodoEditDialog = true
        val accentColor =
            COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimary)
        todoModalDialog =
            TodoModalDialog(
                requireActivity(),
                R.style.ToDoDialogStyle,
                DialogUseMode.NOTE_INSIDE,
                accentColor
            )
        val dialog = todoModalDialog
        dialog?.setMViewModel(todoListViewModel)
        dialog?.setMLifecycleOwner(this)
        dialog?.setCheckPermissionCallback(object : TodoModalDialog.CheckPermissionCallback() {
            // Hides the soft keyboard from the dialog's window first, then runs the alarm
            // permission chain. The continuation function runs when the chain ends, whether it
            // succeeded or not.
            override fun checkPermission(alarm: Boolean, function: () -> Unit) {
                val ctx = activity
                val window: Window? = dialog.window
                val windowDecorView: View? = window?.decorView
                AppLogger.BASIC.log(
                    Log.DEBUG, "FocusInfo", "focusInfo hideSoftInput,ctx=" +
                            (ctx == null) + ",view=" + (windowDecorView == null) +
                            ",token=" + (windowDecorView?.windowToken == null)
                )
                if (ctx != null) {
                    val imm =
                        ctx.getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                    imm.hideSoftInputFromWindow(windowDecorView?.windowToken, 0)
                }
                alarmPermissionHelper.checkAlarmPermissions(
                    permissionManager, this@TodoFragment.activity,
                    0L,
                    alarm,
                    object : CheckPermissionHelper.RequestResultCallback {
                        override fun onEnd(success: Boolean) = function.invoke()
                    }
                )
            }

            override fun showDialog(type: Int, data: Bundle?): Dialog? {
                return this@TodoFragment.showTipsDialog(type, data)
            }

        })
        dialog?.setOnDismissListener {
            dialog.clearListenerAndDestroy()
            todoModalDialog = null
        }
        // After a special permission dialog from the editor closes, the empty page and tips are
        // recomputed, since the granted permissions may have changed.
        todoModalDialog?.setDialogListener { type ->
            if (CheckNextAlarmUtils.isSpecialPermission(type)) {
                todoListViewModel.toDoItems.value?.let { resetMainEmptyPageAndSyncTips(it) }
            }
        }
        if (todoModalDialog?.isShowing == false) {
            todoModalDialog?.show()
        }
    }

    /**
     * Logs one user-operation record per deleted to-do, then one summary event. Example: 2
     * completed and 3 open to-dos give counts (2, 3) plus the all-selected flag.
     */
    private fun statisticForDeleteTodo(selectedToDos: List<ToDo>) {
        selectedToDos.forEach {
            DataStatisticsHelper.todoUserOps(
                TAG,
                "01020103", it
            )
        }
        var deleteDoneCount = 0
        var deleteUndoneCount = 0
        for (todo in selectedToDos) {
            if (todo.isComplete) {
                deleteDoneCount += 1
            } else {
                deleteUndoneCount += 1
            }
        }
        StatisticsUtils.setEventDeleteToDo(
            context,
            deleteDoneCount,
            deleteUndoneCount,
            todoListViewModel.isAllToDosSelected()
        )
    }

    /**
     * Fades the title out and back in. AnimatorSet.setDuration applies to each child, so each half
     * takes ALPHA_DURATION and the whole fade takes 320 ms.
     */
    private fun titleAnimation() {
        val animatorOut =
            ObjectAnimator.ofFloat(binding?.titleLayout, "alpha", 1f, 0f)
        val animatorIn =
            ObjectAnimator.ofFloat(binding?.titleLayout, "alpha", 0f, 1f)
        val animSet = AnimatorSet()
        animSet.setInterpolator(LinearInterpolator())
        animSet.setDuration(ALPHA_DURATION)
        animSet.play(animatorOut).before(animatorIn)
        animSet.start()
    }

    /**
     * Cross-fades the toolbar, with the same timing as titleAnimation. The end listener sits on
     * the fade-out half, so titles, menu and behavior are updated at the midpoint, after 160 ms,
     * while the toolbar is invisible. Scaling is disabled for the whole fade and re-enabled
     * afterwards only when real to-dos exist. While list item animations still run, only the title
     * margin is updated; otherwise the whole toolbar is recomputed.
     */
    private fun toolbarAnimation() {
        val animatorOut =
            ObjectAnimator.ofFloat(binding?.toolbar, "alpha", 1f, 0f)
        val animatorIn =
            ObjectAnimator.ofFloat(binding?.toolbar, "alpha", 0f, 1f)
        val animSet = AnimatorSet()
        animSet.setDuration(ALPHA_DURATION)
        animSet.setInterpolator(LinearInterpolator())
        animSet.play(animatorOut).before(animatorIn)
        animatorOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (!isAdded()) {
                    return
                }
                isAnimating = false
                if (isEditMode()) {
                    correctTitleInfo(
                        selectItemSize,
                        true
                    )
                }
                updateTitle()
                correctToolbarMenu()

                behavior?.let {
                    it.setScaleEnable(todoListViewModel.getTodoCount() != 0)
                    //当且仅当listview处于无动画状态，再执行behavior的状态校正
                    val itemAnimator = binding?.todoList?.itemAnimator
                    val isItemAnimatorRunning = itemAnimator?.isRunning
                    AppLogger.BASIC.log(
                        Log.DEBUG,
                        TAG,
                        "toolbarAnimationEnd, todoList itemAnimator isRunning=$isItemAnimatorRunning"
                    )
                    if (isItemAnimatorRunning == true) {
                        it.updateTitleMargin()
                    } else {
                        it.updateToolbar()
                    }
                }
            }
        })
        isAnimating = true
        behavior?.setScaleEnable(false)
        animSet.start()
    }

    /**
     * Tells the behavior about edit mode and moves the toolbar title by supportTitleMarginStart
     * only while editing.
     */
    private fun updateBehavior(selectionModeEnabled: Boolean) {
        behavior?.setIsEditMode(selectionModeEnabled)

        // 设置标题的外边距
        binding?.toolbar?.setTitleMarginStart(
            if (selectionModeEnabled) supportTitleMarginStart else 0
        )
    }

    /**
     * Entering edit mode inflates the delete menu and slides the bar in. A delete confirmation
     * that was open before recreation is then requested again, and the restore flag is cleared.
     * Leaving edit mode slides the bar out.
     */
    private fun updateNavigationViewMenuWithAnim(selectionModeEnabled: Boolean) {
        // 根据选择模式更新导航栏菜单
        if (selectionModeEnabled) {
            toolNavigationView?.inflateMenu(R.menu.navi_menu_todo)
            // 显示导航栏动画，并在需要时重建删除弹窗
            navigationAnimatorHelper?.showToolNavigation {
                if (todoListViewModel.isDeleteDialogRebuild) {
                    todoListViewModel.pendingDeleteSelectedToDos()
                    todoListViewModel.isDeleteDialogRebuild = false
                }
            }
        } else {
            // 关闭导航栏动画
            navigationAnimatorHelper?.dismissToolNavigation()
        }
    }

    /**
     * Builds the plural count text from getTodoCount(); for example 1 and 5 pick different plural
     * forms. In edit mode the subtitle stays invisible and correctTitleInfo sets the title.
     * Outside edit mode the title shows the app name, and the subtitle becomes visible when at
     * least one to-do exists. The count goes to the plain subtitle, or to guideManager on the
     * CloudKit path, and the subtitle height is then recomputed.
     */
    private fun updateTitle() {
        val count = todoListViewModel.getTodoCount()
        val needVisible = count > 0
        val plurals = resources.getQuantityString(R.plurals.n_todo, count, count)
        // 编辑模式下子标题不可见
        var visible = View.INVISIBLE
        if (isEditMode()) {
            correctTitleInfo(
                selectItemSize,
                true
            )
        } else {
            binding?.toolbar?.title = ""
            binding?.mainTitle?.setText(R.string.todo_app_name)
            visible = if (needVisible) View.VISIBLE else View.INVISIBLE
        }

        // 更新子标题
        if (!ConfigUtils.isUseCloudKit()) {
            binding?.subtitle?.text = plurals
            binding?.subtitle?.visibility = visible
            val viewFlipper = binding?.cloudSyncSubtitle?.root as? ViewFlipper
            viewFlipper?.visibility = View.GONE
        } else {
            binding?.subtitle?.visibility = View.GONE
            guideManager?.updateSubtitle(plurals, visible)
        }

        // 设置子标题视图高度
        setSubtitleViewVisibility()
    }

    /**
     * Does nothing before the delete bar is inflated or before its menu contains the delete item.
     */
    private fun updateTodoDeleteMenuState(isSelect: Boolean) {
        val delete: NavigationBarView = toolNavigationView ?: return
        val item: MenuItem? = delete.menu.findItem(R.id.todo_delete)
        item?.setEnabled(isSelect)
    }

    /**
     * Stops any fling first so the smooth scroll to the top is not cancelled by it.
     */
    override fun backToTop() {
        binding?.todoList?.stopScroll()
        binding?.todoList?.smoothScrollToPosition(0)
    }

    /**
     * MultiClickFilter drops taps that follow too closely. An accepted tap creates a blank to-do
     * in the view model and opens the editor for it.
     */
    fun fabMainActionSelected() {
        if (!isAdded) {
            return
        }

        if (MultiClickFilter.isEffectiveClick()) {
            todoListViewModel.createToDoForEditing()
            showTodoModalDialog()
        }
    }

    /**
     * The view models get an empty extras set, so their factory receives no default extras such as
     * the fragment's arguments.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    /**
     * Results arriving while a to-do dialog exists but is hidden are ignored. With no dialog at
     * all, the dialog calls below do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 如果dialog不可见，执行空操作
        if (todoModalDialog != null && todoModalDialog?.isShowing == false) {
            AppLogger.BASIC.log(Log.DEBUG, TAG, " todo dialog is not show,nothing todo ")
            return
        }

        // 输出requestCode
        AppLogger.BASIC.log(Log.DEBUG, TAG, "[F] requestCode $requestCode")

        when (requestCode) {
            1007,
            1008,
            1011 -> // 通知、闹钟、亮屏权限均已授予时，继续设置提醒
                if (CheckNextAlarmUtils.permisionNotifyAlarmScreenOnGranded(requireContext())) {
                    todoModalDialog?.onRemindAreaClick()
                }

            1009,
            1010,
            1012 ->  // 通知、闹钟、亮屏权限均已授予时，保存待办并关闭弹窗
                if (CheckNextAlarmUtils.permisionNotifyAlarmScreenOnGranded(requireContext())) {
                    // If privacy is denied, a toast is shown and the dialog stays open without
                    // saving.
                    if (WidgetUtils.isPrivacyDenied(requireContext())) {
                        Toast.makeText(
                            context,
                            R.string.save_todo_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    todoModalDialog?.saveTodo()
                    todoModalDialog?.dismiss()
                }

            1013,
            1014 -> todoModalDialog?.onActivityResult(requestCode, resultCode, data)

            else -> {}
        }
    }

    /**
     * Creates the permission manager and title margin, builds the NoteListHelper and the time
     * receiver, and records the current 24-hour setting. Lock-screen notification extras are
     * removed after one statistics event, so a later pass does not count them again. The local
     * grant receiver and the notification permission launcher are also set up here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionManager = PermissionManager(this)

        supportTitleMarginStart =
            resources.getDimensionPixelOffset(R.dimen.toolbar_support_title_margin_start)
        initNoteListHelper()
        initReceiver()
        preHourFormat = DateFormat.is24HourFormat(context)

        val isFromLockScreenCardNotification = IntentParamsUtil.getBooleanExtra(
            activity?.intent,
            "data_from_lockscreen_card_notification",
            false
        )
        AppLogger.BASIC.log(
            Log.DEBUG,
            TAG,
            "onCreate isFromLockScreenCardNotification: $isFromLockScreenCardNotification"
        )
        if (isFromLockScreenCardNotification) {
            activity?.intent?.removeExtra("data_from_notification")
            activity?.intent?.removeExtra("data_from_lockscreen_card_notification")
            activity?.intent?.removeExtra("data_uuid")
            context?.apply {
                OplusTrack.onCommon(
                    applicationContext,
                    "2001029",
                    "event_from_lock_screen_card_notification",
                    null
                )
            }
        }

        // Runs 100 ms later within the fragment's lifecycle scope. When the view model still
        // records an open editor with an editing to-do, for example after recreation, the dialog
        // is shown again.
        lifecycleScope.launch {
            delay(100)
            if (todoListViewModel.showTodoEditDialog && todoListViewModel.editingToDo?.value != null) {
                showTodoModalDialog()
            }
        }

        localReceiver = LocalReceiver()
        val intentFilter = IntentFilter("com.oplus.note.intent.action.NOTIFICATION_GRANT")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            (localReceiver)!!, intentFilter
        )

        // The launcher is registered in onCreate, because the Activity Result API refuses
        // registration once the fragment has moved past the CREATED state. A refused permission
        // leads to the notification settings dialog.
        requestNotificationPermission =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                AppLogger.BASIC.log(
                    Log.DEBUG,
                    TAG,
                    "request notification permission,grant:$isGranted "
                )
                if (!isGranted) {
                    showNotificationPermissionDialog()
                }
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding gets viewLifecycleOwner and the margin view model so its expressions follow
        // the view's lifecycle.
        val binding = TodoListLayoutBinding.inflate(
            inflater,
            container, false
        )
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(todoMarginViewModel)
        this.binding = binding
        return binding.root
    }

    /**
     * Releases what onCreate and the init steps registered: the editor dialog, the guide manager,
     * the sync process, the list helper, the dialog factory, both receivers, the tips listener and
     * the adapter callback. The application-context receiver is removed here because it was
     * registered in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.permissionManager = null
        todoModalDialog?.onDestroy()
        todoModalDialog?.setDialogListener(null)
        todoModalDialog = null
        // Clears the shared notification uuid so the next instance's observer does not scroll for
        // an old request.
        sharedViewModel.notificationUUID.value = ""
        guideManager?.release()
        MyApplication.appContext.unregisterReceiver(timeChangeReceiver)
        noteSyncProcess?.release()

        noteListHelper?.onBack()
        noteListHelper?.onDestroy()

        dialogFactory?.let {
            it.onDestory()
            this.dialogFactory = null
        }
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext())
                .unregisterReceiver(localReceiver!!)
        }
        infoNotifyController?.tipsController?.let { controller ->
            TipsController.sListener = null
            controller.callback = null
        }
        binding?.toolbar?.setOnMenuItemClickListener(null)
        binding?.toolbar?.hideOverflowMenu()
        todoListViewModel.setOuterToDoAdapterCallback(null)
    }

    /**
     * Multi-window changes affect the empty page and the small-window rules, so the page and tips
     * are recomputed. The toolbar is updated 100 ms later.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // 如果待办事项列表不为空
        val value = todoListViewModel.toDoItems.value
        if (value != null) {
            resetMainEmptyPageAndSyncTips(value)
        }
        binding?.mainTitle?.postDelayed({ behavior?.updateToolbar() }, 100)
    }

    /**
     * When the editor is showing and its text field has a selection, the soft keyboard is hidden
     * as the screen pauses, using the dialog's content view window token.
     */
    override fun onPause() {
        super.onPause()
        if (todoModalDialog != null) {
            val editText: ColorEditTextWrapper? =
                todoModalDialog?.findViewById(R.id.edit_text)
            if (editText != null) {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "hasSelection: " + editText.hasSelection())
                if (todoModalDialog!!.isShowing && editText.hasSelection()) {
                    val ctx = todoModalDialog!!.context
                    val dialogDecorView = todoModalDialog!!.contentView
                    AppLogger.BASIC.log(
                        Log.DEBUG, "FocusInfo", "focusInfo hideSoftInput,ctx=" +
                                (ctx == null) + ",view=" + (dialogDecorView == null) +
                                ",token=" + (dialogDecorView?.windowToken == null)
                    )
                    if (ctx != null) {
                        val imm =
                            ctx.getSystemService(
                                Context.INPUT_METHOD_SERVICE
                            ) as InputMethodManager
                        imm.hideSoftInputFromWindow(dialogDecorView?.windowToken, 0)
                    }
                }
            }
        }
    }

    /**
     * Redraws rows if the 24-hour setting changed and resumes the list helper. After 100 ms it
     * dispatches on the "action_from" intent extra. A card request to create opens a new editor
     * unless this is the first entry. Permission requests run the alarm or microphone checks. A
     * request to locate an item scrolls to it, and a request to edit opens the matching to-do.
     * Each branch removes the card extras, so the same request is not handled twice.
     */
    override fun onResume() {
        super.onResume()
        resetHourFormat()
        noteListHelper?.onResume()

        lifecycleScope.launch {
            delay(100)
            val pushValue = IntentParamsUtil.getStringExtra(
                activity?.intent,
                "action_from",
                "")
            AppLogger.BASIC.log(Log.DEBUG, TAG, "onResume: isFromAppCard: $pushValue")
            if (pushValue == "app_todo_card_new" && !PrivacyPolicyHelper.isFirstEntry(
                    context
                )) {
                fabMainActionSelected()
                removeToDoCardExtra()
            } else if (pushValue == "app_todo_card_privacy" || pushValue == "app_todo_card") {
                if (IntentParamsUtil.getBooleanExtra(
                        activity?.intent,
                        "need_permission",
                        false
                    )
                ) {
                    val forceReminder = IntentParamsUtil.getBooleanExtra(
                        activity?.intent,
                        "force_reminder",
                        false
                    )
                    alarmPermissionHelper.checkAlarmPermissions(
                        permissionManager,
                        activity,
                        0L,
                        forceReminder
                    )
                }
                removeToDoCardExtra()
            } else if (pushValue == "app_todo_middle_card_other") {
                val todoId = IntentParamsUtil.getStringExtra(
                    activity?.intent,
                    "app_todo_card_local_id",
                    ""
                )
                val todoList = todoListViewModel.toDoItems.value
                var position = -1
                todoList?.apply {
                    for (i in todoList.indices) {
                        // The found index already counts the two leading rows, and one more is
                        // added before scrolling.
                        if (todoId == todoList[i].toDo.localId.toString()) {
                            position = i
                            break
                        }
                    }
                    if (position > -1) {
                        scrollToPosition(position + 1)
                    } else {
                        AppLogger.BASIC.log(
                            Log.DEBUG,
                            TAG,
                            "current position $position can not be found"
                        )
                    }
                }
                removeToDoCardExtra()
            } else if (pushValue == "app_todo_card_edit") {
                lifecycleScope.launch(Dispatchers.IO) {
                    // 根据卡片传入的本地 id 打开对应待办的编辑弹窗
                    val localId = IntentParamsUtil.getStringExtra(
                        activity?.intent,
                        "app_todo_card_local_id",
                        ""
                    )
                    // Finds the first row whose to-do local id, as a string, equals the card's id.
                    // When none matches, no editor opens, but the extras are still removed.
                    val toDo = todoListViewModel.toDoItems.value
                        ?.firstOrNull { it.toDo?.localId?.toString() == localId }?.toDo
                    withContext(Dispatchers.Main) {
                        if (toDo != null) {
                            todoListViewModel.setToDoForEditing(toDo)
                            showTodoModalDialog()
                        }
                        removeToDoCardExtra()
                    }
                }
            } else if (pushValue == "app_todo_card_request_audio"
                || pushValue == "app_todo_card_request_notification"
                || pushValue == "app_todo_card_request_overlay"
            ) {
                val forceReminder = IntentParamsUtil.getBooleanExtra(
                    activity?.intent,
                    "force_reminder",
                    false
                )
                continueCheckPermission(
                    pushValue == "app_todo_card_request_audio",
                    forceReminder
                )
                removeToDoCardExtra()
            }
            // Outside creation mode and card-driven opens, a showing editor is reloaded with the
            // view model's editing to-do, so it reflects changes made while the screen was paused.
            if (!todoListViewModel.isCreationMode() && pushValue != "app_todo_card_edit"
                && pushValue != "app_todo_card_new") {
                if (todoModalDialog != null && todoModalDialog!!.isShowing) {
                    val todo = todoListViewModel.editingToDo?.value
                    //强制更新界面数据
                    if (todo != null) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            withContext(Dispatchers.Main) {
                                todoModalDialog?.replaceData(todo)
                            }
                        }
                    }
                }
            }
        }

        // Tips are recomputed only on later resumes, for example after returning from a settings
        // page.
        if (!isFirstOnResume) {
            refreshNoteListTips()
        }
        isFirstOnResume = false
    }

    /**
     * If the delete confirmation (type 100) is showing, a rebuild flag is saved and the pending
     * flag cleared. The new instance restores the flag in onViewCreated, and
     * updateNavigationViewMenuWithAnim asks for the confirmation again once the delete bar is
     * shown.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val dialogFactory = dialogFactory
        if (dialogFactory != null) {
            val dialog = dialogFactory.getLastDialog()
            if (dialog != null && dialog.isShowing) {
                if (dialogFactory.getDialogType() == 100) {
                    outState.putBoolean("dialog_rebuild_tag", true)
                    todoListViewModel.mPendingDeleteSelectedToDos.value = false
                }
            }
        }
    }

    /**
     * Restores the delete-dialog rebuild flag, then runs the init steps in dependency order.
     * Insets and toolbar come first, then the list, which creates infoNotifyController, then
     * refresh and sync, which use it. The behavior follows, then the empty page, then the
     * observers, which read all of them, and finally the tips callback. The root then fades in
     * over FRAGMENT_ALPHA_TIME, and a jump-scroll request is handled last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            // 恢复删除弹窗是否需要重建的标记
            todoListViewModel.isDeleteDialogRebuild =
                it.getBoolean("dialog_rebuild_tag", false)
        }
        initiateWindowInsets()
        initiateToolbar()
        initRecyclerView(savedInstanceState)
        initRefreshView()
        initBehavior()
        initEmptyPage()
        initObservers()
        initCallBack()

        val animatorFaded =
            ObjectAnimator.ofFloat(binding?.root, "alpha", 0f, 1f).apply {
                duration = FRAGMENT_ALPHA_TIME
            }
        animatorFaded.start()
        handleJumpScroll()
    }

    /**
     * Public entry for recomputing the empty page and tips from the current list, which may be
     * null.
     */
    fun refreshNoteListTips() {
        resetMainEmptyPageAndSyncTips(todoListViewModel.toDoItems.value)
    }

    /**
     * Does nothing when the fragment is not added. A disabled or uninstalled cloud app package
     * turns sync off; an installed one leaves the value alone. Exceptions from these checks are
     * logged. The switch state is then re-checked through the sync process and the guide manager.
     */
    fun refreshResumeCloud() {
        if (!isAdded) {
            return
        }
        try {
            if (context != null && isPackageDisabled("com.heytap.cloud", requireContext())) {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "todo resume mba disable")
                todoListViewModel.mSyncEnable.value = false
            } else if (DeviceInfoUtils.isAppInstalled(
                    requireContext(),
                    "com.heytap.cloud"
                )
            ) {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "todo resume mba enable")
            } else {
                AppLogger.BASIC.log(Log.DEBUG, TAG, "todo resume mba disable")
                todoListViewModel.mSyncEnable.value = false
            }
        } catch (e: Exception) {
            AppLogger.BASIC.logException(TAG, "refreshResumeCloud catch message: " + e.message, e)
        }
        noteSyncProcess?.checkSyncSwitchStateTask()
        guideManager?.refreshSyncSwitch(context)
    }

    /**
     * Removes the card request extras so onResume's dispatch does not handle the same request
     * again.
     */
    fun removeToDoCardExtra() {
        activity?.intent?.removeExtra("action_from")
        activity?.intent?.removeExtra("app_todo_card_local_id")
        activity?.intent?.removeExtra("force_reminder")
    }

    /**
     * Public variant that does nothing when the fragment is not added or no list has arrived yet;
     * otherwise more than two entries counts as having data.
     */
    fun resetMainEmptyPage() {
        if (!isAdded) {
            return
        }
        //delete not remove count > 2
        if (todoListViewModel.toDoItems.value != null) {
            resetMainEmptyPage(
                todoListViewModel.toDoItems.value != null
                        && (todoListViewModel.toDoItems.value as List<ToDoItem>).size > 2
            )
        }
    }

    /**
     * 跳转到通知设置
     */
    fun toNotificationSetting(activity: Activity?) {
        if (activity != null) {
            NotificationSettingHelper.open(activity)
            defaultToNotificationSetting(activity)
        } else {
            AppLogger.BASIC.log(
                Log.ERROR, TAG, "activity is null"
            )
        }
    }

    fun unSelectedAllTodos() {
        todoListViewModel.selectAll(false)
    }

    /**
     * 重置主要的空页面
     *
     * @param hasData 列表中是否有待办数据
     */
    private fun resetMainEmptyPage(hasData: Boolean) {
        // Chooses the empty-page state. On first entry, or with no context, nothing changes unless
        // the window is a closed-fold multi-window. A small window, meaning multi-window with the
        // fold closed on a non-pad device, always hides the page. Otherwise, once data has loaded
        // and no task exists: with cloud supported and installed, sync true shows the
        // pull-to-recover state. Sync not true shows no-content on the CloudKit path, hidden in
        // zoom windows, or the sync-switch state on the other path. Without cloud, no-content is
        // shown. Any other case hides the page.
        val noTodoContent = EmptyContentView.State.NO_TODO_CONTENT
        val stateHide = EmptyContentView.State.STATE_HIDE
        if (binding == null) {
            return
        }
        val inMultiWindowMode = activity?.isInMultiWindowMode ?: false
        val isFoldOpen =
            inMultiWindowMode && UIConfigMonitor.isFoldingModeOpen(context)
        // 首次进入（未同意隐私协议）且非分屏小窗时不显示空页面
        if ((context == null || PrivacyPolicyHelper.isFirstEntry(context))
            && (!inMultiWindowMode || isFoldOpen)
        ) {
            return
        }
        val isSmallWindow = inMultiWindowMode && !isFoldOpen && !UiHelper.isDevicePad()
        if (loadDataFinished && !hasData && !isSmallWindow) {
            if (!OsFeatures.isCloudUnsupported() && DeviceInfoUtils.isAppInstalled(
                    context, "com.heytap.cloud"
                )
            ) {
                if (syncEnable == true) {
                    emptyContentPage?.display(EmptyContentView.State.PULL_RECOVERY_TODO, false)
                } else {
                    if (ConfigUtils.isUseCloudKit()) {
                        val state = if (AddonWrapper.OplusScreenShotManager.isCurrentAcitivityInZoomState(activity)) {
                            stateHide
                        } else {
                            noTodoContent
                        }
                        emptyContentPage?.display(state, false)
                    } else {
                        emptyContentPage?.display(EmptyContentView.State.SYNC_SWITCH, false)
                    }
                }
            } else {
                emptyContentPage?.display(noTodoContent, false)
            }

        } else {
            emptyContentPage?.display(stateHide, false)
        }
    }

    /**
     * Registered through LocalBroadcastManager in onCreate for the notification-grant action. Each
     * broadcast recomputes the empty page and tips while the fragment is added.
     */
    inner class LocalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if (isAdded() && intent.action == "com.oplus.note.intent.action.NOTIFICATION_GRANT") {
                    resetMainEmptyPageAndSyncTips(todoListViewModel.toDoItems.value)
                }
            }
        }
    }

    companion object {

        /**
         * Added to timeChangeReceiver's filter, so a broadcast with this action re-evaluates dates
         * and redraws the list like a clock change.
         */
        const val ACTION_UPDATE_ITEM_EXPIRED = "action_update_item_expired"

        /**
         * Compared with MotionEvent y differences, so it is in pixels.
         */
        private const val PULLINGDOWN_THRESHOLD = 50F

        private const val TAG = "TodoFragment"

        // 延迟常量
        private const val DELAY_TIME = 100L
        private const val HEADEAR_COUNT = 2
        private const val ITEM_BACKGROUND_STAY_DURATION = 550
        private const val ITEM_BACKGROUND_CHANGE_DURATION = 400
        private const val DELAY_REMOVE_ONGLOBAL_LAYOUT = 300L

        /**
         * Duration of each half of the toolbar and title cross-fades.
         */
        private const val ALPHA_DURATION = 160L
        /**
         * Duration of the root fade-in at the end of onViewCreated.
         */
        const val FRAGMENT_ALPHA_TIME = 500L


        private const val DURATION_SNACK_BAR = 2 * 1000
    }
}
