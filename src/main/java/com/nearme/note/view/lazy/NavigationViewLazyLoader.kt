/*
 * Wraps a ViewStub holding a bottom navigation view so that the view is inflated only when first
 * needed, then slides it in and out along the Y axis. The current folder is kept in a field so
 * that a later inflation can pick the right menu. onCurrentFolderChanged updates that field and,
 * if the view already exists, inflates the menu at once. correctNavigationViewMenuState does
 * nothing until the view has been inflated, whereas show and dismiss force inflation through
 * view.value. Shown means a translationY of 0, and hidden means a translationY equal to height.
 */
package com.nearme.note.view.lazy

import android.text.TextUtils
import android.view.MenuItem
import android.view.ViewStub
import android.view.animation.PathInterpolator
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.nearme.note.data.FolderInfo
import com.oplus.note.R

/**
 * height is the distance the view is moved down to hide it. The listener is used only inside the
 * lazy initializer, so it is not kept as a field.
 */
class NavigationViewLazyLoader(
    private val stub: ViewStub,
    private val height: Float,
    onItemSelectedListener: COUINavigationView.OnNavigationItemSelectedListener
) {

    companion object {
        /**
         * Length in milliseconds of both the show and the dismiss slide animation.
         */
        const val NAVIGATION_DURATION = 300L
    }

    /**
     * Last folder passed to onCurrentFolderChanged. It is null until the first such call and is
     * read when the view is inflated.
     */
    private var folder: FolderInfo? = null

    // Inflated on first access; starts hidden below the screen edge.
    private val view = lazy {
        val navView = stub.inflate() as COUINavigationView
        navView.setOnNavigationItemSelectedListener(onItemSelectedListener)
        navView.translationY = height
        // If no folder has been set yet, the view is returned without any menu inflated.
        this@NavigationViewLazyLoader.folder?.let { currentFolderInfo ->
            updateNavigationMenu(navView, currentFolderInfo)
        }
        navView
    }

    /**
     * Cubic Bezier easing with control points (0.3, 0) and (0.1, 1), shared by show and dismiss.
     */
    private val interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)

    private fun correctEncryptMenuState(item: MenuItem, currentFolderInfo: FolderInfo?) {
        if (currentFolderInfo == null) return
        // TextUtils.equals tolerates null, so a folder with a null guid falls through to the hide
        // title and icon.
        if (TextUtils.equals(FolderInfo.FOLDER_GUID_ENCRYPTED, currentFolderInfo.guid)) {
            item.setTitle(R.string.option_richnote_unhide)
            item.setIcon(R.drawable.color_menu_ic_decrypt)
        } else {
            item.setTitle(R.string.option_richnote_hide)
            item.setIcon(R.drawable.color_menu_ic_encrypt)
        }
    }

    private fun correctToppedMenuState(item: MenuItem, topped: Boolean) {
        item.setTitle(
            if (topped) {
                R.string.option_note_cancel_toped
            } else {
                R.string.option_note_top
            }
        )
        item.setIcon(
            if (topped) {
                R.drawable.color_menu_ic_un_topped
            } else {
                R.drawable.color_menu_ic_topped
            }
        )
        // Asks the navigation view's first child to lay out again so that the changed title and
        // icon are measured. This is reached only after the isInitialized check in
        // correctNavigationViewMenuState, so view.value does not inflate here.
        view.value.getChildAt(0).requestLayout()
    }

    private fun updateNavigationMenu(navView: COUINavigationView, currentFolderInfo: FolderInfo) {
        // The recently-deleted folder gets a separate menu resource, and every other folder uses
        // the list-edit one.
        if (FolderInfo.FOLDER_GUID_RECENT_DELETE == currentFolderInfo.guid) {
            navView.inflateMenu(R.menu.menu_note_delete_list_edit)
        } else {
            navView.inflateMenu(R.menu.menu_note_list_edit)
        }
    }

    fun correctNavigationViewMenuState(selectedCount: Int, topped: Boolean, currentFolder: FolderInfo?) {
        // Before the first show or dismiss there is no view, so the state update is dropped rather
        // than forcing inflation.
        if (!view.isInitialized()) return
        val menu = view.value.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            when (item.itemId) {
                // Each handled item is enabled only when at least one note is selected, so a
                // selectedCount of 0 disables all of them.
                R.id.note_move_folder, R.id.note_delete, R.id.delete_note_recover, R.id.delete_note_remove_completely -> {
                    item.isEnabled = selectedCount > 0
                }
                R.id.note_encrypted -> {
                    item.isEnabled = selectedCount > 0
                    correctEncryptMenuState(item, currentFolder)
                }
                R.id.note_topped -> {
                    item.isEnabled = selectedCount > 0
                    // A disabled topped item is reset to the un-topped title and icon. For
                    // example, a selectedCount of 0 with topped true still shows the plain top
                    // option.
                    if (item.isEnabled) {
                        correctToppedMenuState(item, topped)
                    } else {
                        correctToppedMenuState(item, false)
                    }
                }
            }
        }
    }

    fun dismiss(withAnimation: Boolean = true) {
        // Animates only from the fully shown position. Mid-animation or already hidden, the view
        // jumps straight to height.
        if (withAnimation && view.value.translationY == 0f) {
            view.value.animate()
                .translationY(height)
                .setDuration(NAVIGATION_DURATION)
                .setInterpolator(interpolator)
                .start()
        } else {
            view.value.translationY = height
        }
    }

    fun onCurrentFolderChanged(folder: FolderInfo) {
        this.folder = folder
        // When the view already exists, the menu is inflated immediately. Otherwise the lazy
        // initializer reads the stored folder later.
        if (view.isInitialized()) {
            updateNavigationMenu(view.value, folder)
        }
    }

    fun show(withAnimation: Boolean = true) {
        // Mirrors dismiss: it animates only from the fully hidden position and otherwise snaps to
        // 0.
        if (withAnimation && view.value.translationY == height) {
            view.value.animate()
                .translationY(0f)
                .setDuration(NAVIGATION_DURATION)
                .setInterpolator(interpolator)
                .start()
        } else {
            view.value.translationY = 0f
        }
    }
}
