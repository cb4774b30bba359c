package com.nearme.note.remind

import android.app.Activity
import android.content.Intent
import android.view.View
import com.coloros.note.R
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.nearme.note.util.MultiClickFilter
import com.nearme.note.view.TodoModalDialog
import com.nearme.note.viewmodel.TodoSharedViewModel

class TodoRemindPanelFragment : COUIPanelFragment {

    private var activity: Activity? = null
    private var todoViewModel: TodoSharedViewModel? = null
    private var dismissListener: TodoModalDialog.OnRemindDialogDismissListener? = null

    private var mTodoRemindContentFragment: TodoRemindFragment? = null

    /**
     * Setting retainInstance asks the fragment manager to keep this instance across configuration
     * changes, so the fields filled by the other constructor stay in place.
     */
    constructor() {
        this.retainInstance = true
    }

    constructor(
        activity: Activity,
        todoViewModel: TodoSharedViewModel?,
        dismissListener: TodoModalDialog.OnRemindDialogDismissListener?
    ) : this() {
        this.activity = activity
        this.todoViewModel = todoViewModel
        this.dismissListener = dismissListener
        // The content fragment is created only here; with the no-argument constructor it stays
        // null, so initContent adds nothing and every forwarding method does nothing.
        mTodoRemindContentFragment = TodoRemindFragment(activity, todoViewModel)
    }

    /**
     * Dismisses the parent only when it is a COUIBottomSheetDialogFragment, but the dismiss
     * listener is notified in either case.
     */
    private fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
        dismissListener?.onRemindDialogDismiss()
    }

    private fun initContent() {
        if (null != mTodoRemindContentFragment) {
            // Using replace rather than add keeps a single content fragment in the container even
            // if initView runs again.
            childFragmentManager.beginTransaction()
                .replace(contentResId, mTodoRemindContentFragment!!)
                .commit()
        }
    }

    private fun initToolBar() {
        hideDragView()
        toolbar.apply {
            visibility = View.VISIBLE
            setTitle(R.string.todo_set_reminder)
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_edit)
            // Both toolbar texts get the popup primary text colour; the safe calls skip the tint
            // when a view is not found.
            findViewById<android.widget.TextView>(R.id.cancel)?.setTextColor(
                COUIContextUtil.getAttrColor(
                    context, R.attr.couiColorPrimaryTextOnPopup
                )
            )
            findViewById<android.widget.TextView>(R.id.save)?.setTextColor(
                COUIContextUtil.getAttrColor(
                    context, R.attr.couiColorPrimaryTextOnPopup
                )
            )
            menu.findItem(R.id.cancel)
                .setOnMenuItemClickListener {
                    dismissPanel()
                    true
                }
            menu.findItem(R.id.save)
                .setOnMenuItemClickListener {
                    // Ignore repeated taps on save
                    if (!MultiClickFilter.isEffectiveClick()) {
                        return@setOnMenuItemClickListener true
                    }
                    // The alarm is saved before dismissPanel runs, so the listener's
                    // onRemindDialogDismiss is called only after the save.
                    mTodoRemindContentFragment?.saveAlarmTimeAndRefresh()
                    dismissPanel()
                    true
                }
        }
    }

    override fun initView(panelView: View?) {
        initToolBar()
        initContent()
        // INVISIBLE hides the drag handle but keeps its layout space, unlike GONE.
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
    }

    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the child only after the default handling has run.
        mTodoRemindContentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun onDialogClickNegative() {
        mTodoRemindContentFragment?.onDialogClickNegative()
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super.onShow(isShowOnFirstPanel)
        // The sheet background tint is set again on every show; nothing happens when the parent is
        // not a bottom sheet or its dialog has another type.
        val bottomSheetDialog: COUIBottomSheetDialog? =
            (parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog
        bottomSheetDialog?.setPanelBackgroundTintColor(
            COUIContextUtil.getAttrColor(
                context, R.attr.couiColorSurfaceWithCard
            )
        )
    }

    fun setCheckPermissionCallback(callback: TodoModalDialog.CheckPermissionCallback?) {
        mTodoRemindContentFragment?.setCheckPermissionCallback(callback)
    }
}
