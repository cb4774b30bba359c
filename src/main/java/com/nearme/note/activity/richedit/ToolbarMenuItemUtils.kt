/*
 * Sets which toolbar menu items and buttons a note editor fragment shows, depending on whether the
 * note is recycled, whether the editor is in view mode, and screen size. updateToolbarMenuVisible
 * is the entry point: it stores the recycled flag in RecycleState.isRecycled, toggles each item,
 * then calls updateShareButtonStatus and updateRedoUndoVisible, which reads that flag.
 * updateShareButtonStatus rebuilds the tinted share icon. In view mode it first asks
 * checkShouldShareBtnUpdate whether the icon's alpha or tint is out of date, and records the tint
 * it applied in fragment.shareBtnTintIsBlack so the next check can compare against it.
 */
package com.nearme.note.activity.richedit

import android.graphics.drawable.Drawable
import android.view.MenuItem

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import logging.AppLog

import recycle.RecycleState

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.skin.SkinData
import com.nearme.note.util.AccessibilityUtils
import com.nearme.note.util.ScreenUtil
import com.oplus.note.R

import kotlin.jvm.JvmStatic

public object ToolbarMenuItemUtils {

    public const val TAG: String = "ToolbarMenuItemUtils"

    /**
     * Alpha for the share icon when the button is enabled, on the Drawable 0–255 alpha scale, so
     * the icon is fully opaque.
     */
    public const val SHARE_ENABLE: Int = 255

    /**
     * Alpha on the same 0–255 scale for an enabled split-screen helper whose share button is
     * disabled.
     */
    public const val SHARE_UN_ENABLE: Int = 38

    @JvmStatic
    public fun checkShouldShareBtnUpdate(fragment: WVNoteViewEditFragment): Boolean {
        val splitScreenHelper = fragment.mSplitScreenHelper
        // 77 is the dimmed alpha used while split screen disables the share button
        val enable = if (splitScreenHelper != null && !splitScreenHelper.mDisableWhenSplitScreen) {
            val shareBtnX = fragment.mShareBtn
            if (shareBtnX != null && shareBtnX.isEnabled()) SHARE_ENABLE else SHARE_UN_ENABLE
        } else 77
        val disableBtn = fragment.mShareBtn
        val disableBtnIcon = if (disableBtn != null) disableBtn.getIcon() else null
        // Becomes true only when the button and its icon both exist and the alpha already matches.
        // A missing button or icon therefore counts as stale.
        var z = false
        if (disableBtn != null && disableBtnIcon != null && enable == disableBtnIcon.getAlpha()) {
            z = true
        }
        return !z || fragment.mIsTextDark != fragment.shareBtnTintIsBlack
    }

    @JvmStatic
    public fun updateRedoUndoVisible(upVisible: Boolean, downVisible: Boolean, fragment: WVNoteViewEditFragment) {
        val redoMenu = fragment.mRedoMenu
        if (redoMenu != null) {
            redoMenu.setVisible(!RecycleState.isRecycled && upVisible)
        }
        val undoMenu = fragment.mUndoMenu
        if (undoMenu != null) {
            // Gives the same result as the redo line above, written as an if-expression.
            undoMenu.setVisible(if (RecycleState.isRecycled) false else upVisible)
        }
        val redoBtn = fragment.mRedoBtn
        if (redoBtn != null) {
            // 8 and 0 are View.GONE and View.VISIBLE, so a button is shown only when downVisible
            // is true and the note is not recycled.
            redoBtn.setVisibility(if (downVisible) (if (RecycleState.isRecycled) 8 else 0) else 8)
        }
        val undoBtn = fragment.mUndoBtn
        if (undoBtn != null) {
            undoBtn.setVisibility(if (downVisible) (if (RecycleState.isRecycled) 8 else 0) else 8)
        }
    }

    @JvmStatic
    public fun updateShareBtnDrawableAlpha(shareBtn: MenuItem, drawable: Drawable, fragment: WVNoteViewEditFragment) {
        val splitScreenHelper = fragment.mSplitScreenHelper
        val alpha = if (splitScreenHelper != null && !splitScreenHelper.mDisableWhenSplitScreen) {
            if (shareBtn.isEnabled()) SHARE_ENABLE else SHARE_UN_ENABLE
        } else {
            77
        }
        drawable.setAlpha(alpha)
    }

    @JvmStatic
    public fun updateShareButtonStatus(fragment: WVNoteViewEditFragment, isViewMode: Boolean) {
        // Leaves the fragment untouched when it is not attached, because getResources needs an
        // attached fragment.
        if (!fragment.isAdded()) {
            return
        }
        AppLog.DEFAULT.log(TAG, "updateShareButtonStatus")
        if (!isViewMode) {
            // In edit mode on a small screen, the share item loses its icon and setShowAsAction(0)
            // (SHOW_AS_ACTION_NEVER) moves it into the overflow menu.
            if (ScreenUtil.isSmallScreen(fragment.mScreenW, fragment.twoPane)) {
                val shareBtn = fragment.mShareBtn
                if (shareBtn != null) {
                    shareBtn.setIcon(null)
                }
                val shareBtn2 = fragment.mShareBtn
                if (shareBtn2 != null) {
                    shareBtn2.setShowAsAction(0)
                }
            } else {
                val shareBtn3 = fragment.mShareBtn
                if (shareBtn3 != null) {
                    val resources = fragment.getResources()
                    val activity = fragment.getActivity()
                    val theme = activity?.getTheme()
                    // A new vector drawable is built on each call, so tint and alpha changes never
                    // touch a shared instance.
                    val drawable = VectorDrawableCompat.create(resources, R.drawable.menu_ic_share, theme)
                    if (drawable != null) {
                        // -16777216 is opaque black (0xFF000000) and -1 is opaque white, picked by
                        // whether the text is dark.
                        drawable.setTint(if (fragment.mIsTextDark) -16777216 else -1)
                        shareBtn3.setIcon(drawable)
                    }
                }
                val shareBtn4 = fragment.mShareBtn
                if (shareBtn4 != null) {
                    // 2 is SHOW_AS_ACTION_ALWAYS, so the share item stays on the toolbar.
                    shareBtn4.setShowAsAction(2)
                }
            }
        } else {
            val shareBtn5 = fragment.mShareBtn
            // The icon is rebuilt only when its alpha or tint is out of date. This skips a new
            // drawable on repeated calls.
            if (shareBtn5 != null && checkShouldShareBtnUpdate(fragment)) {
                val resources2 = fragment.getResources()
                val activity2 = fragment.getActivity()
                val theme2 = activity2?.getTheme()
                val drawable2 = VectorDrawableCompat.create(resources2, R.drawable.menu_ic_share, theme2)
                if (drawable2 != null) {
                    drawable2.setTint(if (fragment.mIsTextDark) -16777216 else -1)
                    updateShareBtnDrawableAlpha(shareBtn5, drawable2, fragment)
                    // Saves the tint that was just applied, so the next checkShouldShareBtnUpdate
                    // compares against the icon actually shown.
                    fragment.shareBtnTintIsBlack = fragment.mIsTextDark
                    shareBtn5.setIcon(drawable2)
                }
            }
            val shareBtn6 = fragment.mShareBtn
            if (shareBtn6 != null) {
                shareBtn6.setShowAsAction(2)
            }
        }
        // Runs after every share-button change in both modes, but not when the fragment is
        // detached.
        fragment.updateQuickToolbar()
    }

    @JvmStatic
    public fun updateToolbarMenuVisible(fragment: WVNoteViewEditFragment, isViewMode: Boolean) {
        val recycledNote = fragment.isRecycledNote()
        // Has to be set before the updateRedoUndoVisible calls below, because that method reads
        // this flag to decide whether to hide undo and redo.
        RecycleState.isRecycled = recycledNote
        AppLog.DEFAULT.log(TAG, "updateToolbarMenuVisible isRecycledNote $recycledNote")
        if (recycledNote) {
            val onEditCompleteListener = fragment.mOnEditCompleteListener
            if (onEditCompleteListener != null) {
                // Told false for a recycled note. Only recover and delete-completely stay visible
                // among the items toggled here.
                onEditCompleteListener.invoke(false)
            }
            val skinBtn = fragment.mSkinBtn
            if (skinBtn != null) {
                skinBtn.setVisible(false)
            }
            val shareBtn = fragment.mShareBtn
            if (shareBtn != null) {
                shareBtn.setVisible(false)
            }
            val encryptBtn = fragment.mEncryptBtn
            if (encryptBtn != null) {
                encryptBtn.setVisible(false)
            }
            val remindBtn = fragment.mRemindBtn
            if (remindBtn != null) {
                remindBtn.setVisible(false)
            }
            val topNoteBtn = fragment.mTopNoteBtn
            if (topNoteBtn != null) {
                topNoteBtn.setVisible(false)
            }
            val deleteNoteBtn = fragment.mDeleteNoteBtn
            if (deleteNoteBtn != null) {
                deleteNoteBtn.setVisible(false)
            }
            val moveFolder = fragment.mMoveFolder
            if (moveFolder != null) {
                moveFolder.setVisible(false)
            }
            val recoverBtn = fragment.mRecoverBtn
            if (recoverBtn != null) {
                recoverBtn.setVisible(true)
            }
            val deleteCompletelyBtn = fragment.mDeleteCompletelyBtn
            if (deleteCompletelyBtn != null) {
                deleteCompletelyBtn.setVisible(true)
            }
            val addQuickNote = fragment.mAddQuickNote
            if (addQuickNote != null) {
                addQuickNote.setVisible(false)
            }
            val contentSearchMenu = fragment.mContentSearchMenu
            if (contentSearchMenu != null) {
                contentSearchMenu.setVisible(false)
            }
            // Hides every undo and redo control. The recycled flag set above would hide them
            // anyway.
            updateRedoUndoVisible(false, false, fragment)
        } else {
            // On pad or export, the skin button also needs SkinData.isAddManualSkin. In both
            // branches it is hidden while TalkBack is on.
            if (fragment.isPadOrExport()) {
                val skinBtn2 = fragment.mSkinBtn
                if (skinBtn2 != null) {
                    skinBtn2.setVisible(!AccessibilityUtils.isTalkBackAccessibility(fragment.context) && SkinData.isAddManualSkin)
                }
            } else {
                val skinBtn3 = fragment.mSkinBtn
                if (skinBtn3 != null) {
                    skinBtn3.setVisible(!AccessibilityUtils.isTalkBackAccessibility(fragment.context))
                }
            }
            val onEditCompleteListener2 = fragment.mOnEditCompleteListener
            if (onEditCompleteListener2 != null) {
                // Passes true when a new note is being created outside view mode, or when the UI
                // mode is edit. Otherwise it uses EditStateHelper.isEditing.
                onEditCompleteListener2.invoke(if (!isViewMode && fragment.mViewModel.mIsCreateNote) {
                    true
                } else if (fragment.mViewModel.mCurrentUiMode.isEditMode()) {
                    true
                } else {
                    EditStateHelper.isEditing(fragment)
                })
            }
            val shareBtn7 = fragment.mShareBtn
            if (shareBtn7 != null) {
                shareBtn7.setVisible(true)
            }
            val encryptBtn2 = fragment.mEncryptBtn
            if (encryptBtn2 != null) {
                encryptBtn2.setVisible(true)
            }
            val remindBtn2 = fragment.mRemindBtn
            if (remindBtn2 != null) {
                remindBtn2.setVisible(true)
            }
            val topNoteBtn2 = fragment.mTopNoteBtn
            if (topNoteBtn2 != null) {
                topNoteBtn2.setVisible(true)
            }
            val deleteNoteBtn2 = fragment.mDeleteNoteBtn
            if (deleteNoteBtn2 != null) {
                deleteNoteBtn2.setVisible(true)
            }
            val moveFolder2 = fragment.mMoveFolder
            if (moveFolder2 != null) {
                moveFolder2.setVisible(true)
            }
            val recoverBtn2 = fragment.mRecoverBtn
            if (recoverBtn2 != null) {
                recoverBtn2.setVisible(false)
            }
            val deleteCompletelyBtn2 = fragment.mDeleteCompletelyBtn
            if (deleteCompletelyBtn2 != null) {
                deleteCompletelyBtn2.setVisible(false)
            }
            val addQuickNote2 = fragment.mAddQuickNote
            if (addQuickNote2 != null) {
                addQuickNote2.setVisible(false)
            }
            val contentSearchMenu2 = fragment.mContentSearchMenu
            if (contentSearchMenu2 != null) {
                contentSearchMenu2.setVisible(true)
            }
            // Runs after the share item has been made visible, so its icon and action placement
            // apply to a shown item.
            updateShareButtonStatus(fragment, isViewMode)
            if (isViewMode) {
                updateRedoUndoVisible(false, false, fragment)
            } else {
                // On a large screen, undo and redo appear as menu items. Otherwise they appear as
                // the separate buttons, so exactly one of the two sets is shown.
                updateRedoUndoVisible(ScreenUtil.isLargeScreen(fragment.getActivity()), !ScreenUtil.isLargeScreen(fragment.getActivity()), fragment)
            }
        }
    }
}
