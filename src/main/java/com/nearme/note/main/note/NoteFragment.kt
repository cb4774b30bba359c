/*
 * Hosts a note list pane and a note detail pane as child fragments, found by tag, and switches
 * between a single-pane and a two-pane layout based on screen size, multi-window or freeform mode,
 * and zoom window events. On first creation onViewCreated commits both children. showDetailIfNeed
 * then decides twoPane, stores it in the activity-scoped view model and pushes it into the list
 * fragment and its two adapters. Whenever the detail pane is hidden, resetCheckedInfo clears the
 * list selection. A zoom window observer is registered on an IO coroutine, holds this fragment
 * only weakly, and is unregistered in onDestroyView.
 */
package com.nearme.note.main.note

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.garberex.component.responsiveui.window.WindowWidthSizeClass
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.main.MainActivity
import com.nearme.note.util.TwoPaneCalculateWidthUtils
import com.oplus.note.R
import com.oplus.note.databinding.FragmentNoteBinding
import com.oplus.note.logger.AppLogger
import com.oplus.note.os.ResponsiveUiHelper
import com.oplus.note.osdk.proxy.OplusWindowProxy
import com.oplus.zoomwindow.IOplusZoomWindowObserver
import com.oplus.zoomwindow.OplusZoomWindowInfo
import com.oplus.zoomwindow.OplusZoomWindowManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteFragment : Fragment() {
    private var binding: FragmentNoteBinding? = null
    /**
     * Stays false until showDetailIfNeed runs, and is mirrored into sharedViewModel.twoPane, which
     * onActivityResult reads instead of this field.
     */
    private var twoPane: Boolean = false
    /**
     * Scoped to the activity, so other fragments of the same activity see the same twoPane and
     * needResetCheckedInfo values.
     */
    private val sharedViewModel: ActivitySharedViewModel by viewModels({ requireActivity() })

    /**
     * Typed as Any so it can stay null when creating the stub throws; it is cast back to
     * IOplusZoomWindowObserver before each register and unregister.
     */
    private var mOplusZoomWindowServer: Any? = null

    /**
     * Synchronized on the fragment so concurrent IO launches cannot create two stubs; an existing
     * stub is reused and only registered again.
     */
    @Synchronized
    private fun registerAndCheckZoomWindowObserver() {
        if (mOplusZoomWindowServer == null) {
            mOplusZoomWindowServer = getOplusZoomWindowObserver()
        }
        (mOplusZoomWindowServer as? IOplusZoomWindowObserver)?.let {
            OplusZoomWindowManager.getInstance().registerZoomWindowObserver(it)
        }
    }

    /**
     * 注册与悬浮窗相关的监听器
     */
    private fun registerZoomWindowObserver() {
        // Runs on Dispatchers.IO in lifecycleScope, so registration happens after onViewCreated
        // returns rather than during it.
        lifecycleScope.launch(Dispatchers.IO) {
            registerAndCheckZoomWindowObserver()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNoteBinding.inflate(inflater, container, false)
        AppLogger.BASIC.d(TAG, "onCreateView twoPane=$twoPane")

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (mOplusZoomWindowServer as? IOplusZoomWindowObserver)?.let {
            OplusZoomWindowManager.getInstance().unregisterZoomWindowObserver(it)
        }
        mOplusZoomWindowServer = null
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        AppLogger.BASIC.d(TAG, "onMultiWindowModeChanged isInMultiWindowMode=$isInMultiWindowMode,twoPane=$twoPane")
        // Only a two-pane layout has a detail pane to hide or restore here; the single-pane case
        // is already handled by showDetailIfNeed.
        if (!twoPane) {
            return
        }
        val isGridMode = sharedViewModel.isGridMode()
        // Freeform mode is treated the same as multi-window mode.
        if (isInMultiWindowMode || OplusWindowProxy.isInFreeformMode(activity)) {
            // 多窗口模式中只显示 master 页
            binding?.fragmentContainerViewDetail?.visibility = View.GONE
            // INVISIBLE, unlike the GONE used for small screens, keeps the divider's layout space.
            binding?.divider?.visibility = View.INVISIBLE
            val detailFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL)
            if (detailFragment is NoteDetailFragment) {
                // Closes the editor's recover dialog and text menu, since the pane that owns them
                // is no longer shown.
                detailFragment.getNoteViewEditFragment()?.dismissRecoverDialog()
                detailFragment.getNoteViewEditFragment()?.mUiHelper?.dismissTextMenu()
            }
            // twoPane defaults to false here, so the list and both adapters switch to single-pane;
            // in grid mode the whole adapter is refreshed.
            resetCheckedInfo(isGridMode)
        } else {
            // 多窗口模式退出时两页皆显示
            binding?.fragmentContainerViewDetail?.visibility = View.VISIBLE
            binding?.divider?.visibility = View.VISIBLE
            val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
            if (masterFragment is NoteListFragment && activity != null) {
                // Reads twoPane from the is_two_panel resource rather than from the screen-size
                // check; this local shadows the field, which stays true.
                val twoPane = resources.getBoolean(R.bool.is_two_panel)
                masterFragment.twoPane = twoPane
                masterFragment.adapter.twoPane = twoPane
                masterFragment.searchAdapter.twoPane = twoPane
                if (isGridMode) {
                    masterFragment.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-evaluates the pane layout on every configuration change, such as rotation or a window
        // resize.
        showDetailIfNeed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerZoomWindowObserver()
        // After recreation the FragmentManager restores the children by tag, so new ones are
        // committed only on first creation.
        if (savedInstanceState == null) {
            bindFragments()
        }
        showDetailIfNeed()
        AppLogger.BASIC.d(TAG, "onViewCreated needResetCheckedInfo ${sharedViewModel.needResetCheckedInfo}")
        // The flag is consumed once: the reset runs only if it is set, and it is cleared
        // afterwards either way.
        if (sharedViewModel.needResetCheckedInfo) {
            resetCheckedInfo(sharedViewModel.isGridMode(), twoPane)
        }
        sharedViewModel.needResetCheckedInfo = false
        //重建后单页模式下重置详情页弹窗状态
        if (savedInstanceState != null && !twoPane) {
            val detailFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL)
            if (detailFragment is NoteDetailFragment) {
                detailFragment.getNoteViewEditFragment()?.resetRebuildDialogStatus()
            }
        }
        doOnLayoutChangeListener(view)
    }

    private fun doOnLayoutChangeListener(view: View) {
        // 视图附着到窗口时修正详情页宽度
        val action = {
            if (isAdded) {
                updateDetailFragmentWidth()
            }
        }
        // Runs once immediately if already attached, then again on every later attach; the
        // listener is never removed, and the isAdded guard skips the work when the fragment is
        // detached.
        if (view.isAttachedToWindow) {
            action()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                action()
            }

            override fun onViewDetachedFromWindow(v: View) {
                //空实现
            }
        })
    }

    private fun showDetailIfNeed() {
        val activity = activity ?: return
        val isGridMode = sharedViewModel.isGridMode()
        // Example: on a small screen twoPane becomes false, the detail and divider become GONE and
        // the selection is cleared; otherwise the detail width is set before it is made visible
        // and the list is told it is two-pane.
        if (ResponsiveUiHelper.isSmallScreen(activity)) {
            twoPane = false
            sharedViewModel.twoPane = twoPane
            //小屏时只显示 master 页
            binding?.fragmentContainerViewDetail?.visibility = View.GONE
            binding?.divider?.visibility = View.GONE
            val detailFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL)
            if (detailFragment is NoteDetailFragment) {
                detailFragment.getNoteViewEditFragment()?.dismissRecoverDialog()
                detailFragment.getNoteViewEditFragment()?.mUiHelper?.dismissTextMenu()
            }
            resetCheckedInfo(isGridMode, twoPane)
        } else {
            twoPane = true
            sharedViewModel.twoPane = twoPane
            // The width comes from getTwoPaneDetailSizeSafe, the same value
            // updateDetailFragmentWidth later corrects toward.
            binding?.fragmentContainerViewDetail?.layoutParams?.width =
                TwoPaneCalculateWidthUtils.getTwoPaneDetailSizeSafe(activity)
            binding?.fragmentContainerViewDetail?.visibility = View.VISIBLE
            binding?.divider?.visibility = View.VISIBLE
            val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
            if (masterFragment is NoteListFragment) {
                AppLogger.BASIC.i(TAG, "NoteListFragment twoPane")
                masterFragment.twoPane = twoPane
                masterFragment.adapter.twoPane = twoPane
                masterFragment.searchAdapter.twoPane = twoPane
                if (isGridMode) {
                    masterFragment.adapter.notifyDataSetChanged()
                }
            }
        }
        (activity as? MainActivity)?.updateFabMarginEnd()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLogger.BASIC.d(TAG, " onActivityResult req $requestCode")
        // The list receives every result while this fragment is added; only request codes 1004,
        // 1005 and 1006 also reach the detail, and only in two-pane mode.
        if (isAdded) {
            val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
            if (masterFragment is NoteListFragment) {
                masterFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
        if (!isAdded || !sharedViewModel.twoPane) {
            return
        }
        when (requestCode) {
            1004,
            1005,
            1006 -> {
                val detailFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL)
                if (detailFragment is NoteDetailFragment) {
                    detailFragment.onActivityResult(requestCode, resultCode, data)
                }
            }

            else -> {}
        }
    }

    /**
     * @param needNotify 结束多选后是否需要刷新布局
     * @param twoPane 是否双栏显示
     */
    private fun resetCheckedInfo(needNotify: Boolean, twoPane: Boolean = false) {
        // resetCheckedInfo on the list returns the guid of the cleared item. With needNotify
        // false, only that item is refreshed, for example in list mode; with true, such as in grid
        // mode, the whole adapter is rebound.
        val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
        if (masterFragment is NoteListFragment) { //清空选择框
            val checkedGuid = masterFragment.resetCheckedInfo()
            masterFragment.twoPane = twoPane
            masterFragment.adapter.twoPane = twoPane
            masterFragment.searchAdapter.twoPane = twoPane
            if (needNotify) {
                masterFragment.adapter.notifyDataSetChanged()
            } else {
                masterFragment.notifyItemDataChanged(checkedGuid)
            }
        }
    }

    private fun getOplusZoomWindowObserver(): Any? {
        // Any Throwable from building the stub is logged and turned into null, so registration is
        // then skipped.
        return try {
            object : IOplusZoomWindowObserver.Stub() {
                /**
                 * The stub is handed to OplusZoomWindowManager and can outlive the fragment, so it
                 * keeps only a weak reference and each callback returns early once the fragment is
                 * gone.
                 */
                private val weakRef = WeakReference(this@NoteFragment)

                override fun onInputMethodChanged(boolean1: Boolean) {

                }

                override fun onZoomWindowDied(s: String) {
                }

                override fun onZoomWindowHide(oplusZoomWindowInfo: OplusZoomWindowInfo) {
                    AppLogger.BASIC.i(TAG, "onZoomWindowHide")
                    val fragment = weakRef.get() ?: return
                    val listFragment =
                        fragment.childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
                    if (listFragment is NoteListFragment) {
                        if (listFragment.isAdded) {
                            // Stub callbacks can arrive off the main thread, so adapter refreshes
                            // are posted to the list view.
                            listFragment.binding?.noteList?.post {
                                listFragment.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }

                override fun onZoomWindowShow(oplusZoomWindowInfo: OplusZoomWindowInfo) {
                    AppLogger.BASIC.i(TAG, "onZoomWindowShow")
                    val fragment = weakRef.get() ?: return
                    val activity = fragment.requireActivity()
                    val screenSizeClass = ResponsiveUiHelper.getWindowWidthSizeClass(activity)
                    val listFragment =
                        fragment.childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
                    // In the Compact width class the list is marked single-pane, without updating
                    // its adapters, and the detail is hidden via a post; the list refresh below
                    // runs for every size class.
                    if (screenSizeClass == WindowWidthSizeClass.Compact) {
                        if (listFragment is NoteListFragment) {
                            if (listFragment.isAdded) {
                                listFragment.twoPane = false
                            }
                        }
                        val detailLayout = fragment.binding?.fragmentContainerViewDetail
                        detailLayout?.post {
                            detailLayout.visibility = View.GONE
                        }
                    }
                    if (listFragment is NoteListFragment) {
                        if (listFragment.isAdded) {
                            listFragment.binding?.noteList?.post {
                                listFragment.adapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            AppLogger.BASIC.e(TAG, "getOplusZoomWindowObserver", throwable)
            null
        }
    }
    
    /**
     * 详情页宽度与双栏详情页宽度不一致时进行修正
     */
    fun updateDetailFragmentWidth() {
        // Falls back to 0 when the binding or layout params are missing, so any real target size
        // triggers a write.
        val detailWidth = binding?.fragmentContainerViewDetail?.layoutParams?.width ?: 0
        val twoPaneDetailSize = TwoPaneCalculateWidthUtils.getTwoPaneDetailSizeSafe(activity)
        if (detailWidth != twoPaneDetailSize) {
            binding?.fragmentContainerViewDetail?.layoutParams?.width = twoPaneDetailSize
        }
    }

    private fun bindFragments() {
        // Fades mainContent from fully transparent to opaque over FRAGMENT_ALPHA_TIME
        // milliseconds.
        val animator = ObjectAnimator.ofFloat(binding?.mainContent, "alpha", 0F, 1F)
        animator.duration = FRAGMENT_ALPHA_TIME
        animator.start()
        // Reuses a list fragment already registered under TAG_NOTE_LIST instead of creating a
        // second one.
        var masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
        if (masterFragment == null) {
            masterFragment = NoteListFragment()
        }
        if (masterFragment is NoteListFragment) {
            activity?.let {
                // The initial twoPane value comes from the same small-screen test that
                // showDetailIfNeed uses.
                masterFragment.twoPane = !ResponsiveUiHelper.isSmallScreen(it)
            }
            // The list transaction goes on the STACK_NAME back stack with reordering allowed,
            // while the detail transaction below is not added to the back stack.
            childFragmentManager.beginTransaction().replace(
                R.id.fragment_container_view_master, masterFragment,
                TAG_NOTE_LIST
            ).addToBackStack(STACK_NAME).setReorderingAllowed(true).commit()
        }

        bindDetailFragmentIfNeeded()
    }

    private fun bindDetailFragmentIfNeeded() {
        // In multi-window mode the list selection is cleared before the detail fragment is
        // attached.
        if (activity?.isInMultiWindowMode == true) {
            val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
            if (masterFragment is NoteListFragment) {
                masterFragment.resetCheckedInfo()
                AppLogger.BASIC.d(TAG, "bindDetailFragmentIfNeeded resetCheckedInfo")
            }
        }

        var detailFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL)
        if (detailFragment == null) {
            detailFragment = NoteDetailFragment()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_view_detail, detailFragment, TAG_NOTE_DETAIL)
            .commit()
    }
    
    fun refreshNoteListTips() {
        // Skips the call while detached, because childFragmentManager is only usable while the
        // fragment is added.
        if (!isAdded) {
            return
        }
        val masterFragment = childFragmentManager.findFragmentByTag(TAG_NOTE_LIST)
        if (masterFragment is NoteListFragment) {
            masterFragment.refreshNoteListTips()
        }
    }
    
    fun getNoteDetailFragment(): NoteDetailFragment? {
        // runCatching turns any exception from the fragment lookup into null, as does being
        // detached.
        return runCatching {
            if (isAdded) {
                childFragmentManager.findFragmentByTag(TAG_NOTE_DETAIL) as? NoteDetailFragment
            } else {
                null
            }
        }.getOrNull()
    }
    
    fun getNoteListFragment(): NoteListFragment? {
        return runCatching {
            // Has no isAdded check; an exception from childFragmentManager while detached is
            // caught by runCatching and yields null.
            childFragmentManager.findFragmentByTag(TAG_NOTE_LIST) as? NoteListFragment
        }.getOrNull()
    }

    companion object {
        /**
         * STACK_NAME and TAG_NOTE_LIST are public so that other code can find the back stack entry
         * and the list fragment; FRAGMENT_ALPHA_TIME is in milliseconds.
         */
        const val STACK_NAME: String = "NoteFragment"
        const val TAG_NOTE_LIST: String = "note_list_fragment"
        private const val TAG_NOTE_DETAIL: String = "note_detail_fragment"
        private const val TAG: String = "NoteFragment"
        const val FRAGMENT_ALPHA_TIME: Long = 500L
    }
}
