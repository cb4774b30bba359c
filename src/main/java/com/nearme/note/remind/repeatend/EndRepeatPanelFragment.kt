/*
 * Shows the end-repeat editor as a secondary panel of a bottom sheet, hosting an EndRepeatFragment
 * built from the given RepeatData. Leaving the panel, by the back key or by the toolbar's back
 * arrow, first tells the child to save its item. It then asks the MenuItemListener whether the
 * save was accepted. Only when that returns true does the sheet go back to its first panel.
 * initView wires the toolbar, the content and the key listener in that order.
 */
package com.nearme.note.remind.repeatend

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.coloros.note.R
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.nearme.note.remind.bean.RepeatData
import com.nearme.note.remind.bottomsheetdialog.MenuItemListener

class EndRepeatPanelFragment : COUIPanelFragment {

    private var activity: Activity? = null
    private var repeatData: RepeatData? = null
    private var menuItemListener: MenuItemListener? = null
    private var endRepeatFragment: EndRepeatFragment? = null

    constructor() {
        this.retainInstance = true
    }

    constructor(activity: Activity, repeatData: RepeatData?, menuItemListener: MenuItemListener) : this() {
        this.activity = activity
        this.repeatData = repeatData
        this.menuItemListener = menuItemListener
        // Without this constructor endRepeatFragment stays null, and both the back key and the
        // arrow then go straight to the listener check.
        this.endRepeatFragment = EndRepeatFragment(activity, repeatData)
    }

    private fun backToFirstPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.backToFirstPanel()
    }

    private fun initContent() {
        if (null != endRepeatFragment) {
            childFragmentManager.beginTransaction().replace(contentResId, endRepeatFragment!!)
                .commit()
        }
    }

    @Deprecated("Deprecated in Java")
    private fun initOnBackKeyListener() {
        // Reacting only to ACTION_UP keeps one back press from saving twice. Returning false
        // leaves the key unconsumed, so the dialog's default back handling still runs after the
        // save attempt.
        dialogOnKeyListener = DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                endRepeatFragment?.onSaveItemClicked()
                if (menuItemListener?.saveMenuItemClicked() == true) {
                    backToFirstPanel()
                }
            }
            false
        }
    }

    private fun initToolBar() {
        toolbar.apply {
            visibility = View.VISIBLE
            hideDragView()
            setIsTitleCenterStyle(false)
            setTitle(R.string.end_repeat)
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.coui_back_arrow)
            // The arrow repeats the back-key logic: the child saves first, and the panel returns
            // to the first page only if saveMenuItemClicked returns true.
            setNavigationOnClickListener {
                endRepeatFragment?.onSaveItemClicked()
                if (menuItemListener?.saveMenuItemClicked() == true) {
                    backToFirstPanel()
                }
            }
        }
    }

    override fun initView(panelView: View?) {
        initToolBar()
        initContent()
        initOnBackKeyListener()
        draggableLinearLayout.dragView.visibility = View.INVISIBLE
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super.onShow(isShowOnFirstPanel)
        val bottomSheetDialog: COUIBottomSheetDialog? = (parentFragment as? COUIBottomSheetDialogFragment)?.dialog as? COUIBottomSheetDialog
        // This panel uses the elevated background colour, whereas the reminder panel uses the
        // surface colour.
        bottomSheetDialog?.setPanelBackgroundTintColor(COUIContextUtil.getAttrColor(context, R.attr.couiColorBackgroundElevatedWithCard))
    }
}
