/*
 * Builds and handles the long-press popup menu for a note in NoteListFragment's search results.
 * showPopUpMenu stores the tapped SearchItem2 in mSearchItem and picks one of three layouts:
 * recycled, encrypted folder or normal. It then shows a COUIPopupListWindow filled by
 * createMenuItems. A click maps the item position back to an action through onMenuItemClick, and
 * each action reads mSearchItem, builds a one-note guid-to-type map with getPair and hands the
 * work to the fragment. Handlers therefore depend on showPopUpMenu having run, and each new call
 * replaces the note they act on.
 */
package com.nearme.note.control.list

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.coloros.note.R
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.nearme.note.activity.richlist.RichNoteItem.NoteType
import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.util.ConfigUtils
import com.oplus.note.logger.AppLogger
import com.oplus.note.repo.note.entity.Folder
import com.oplus.note.repo.note.entity.FolderFactory
import com.nearme.note.data.FolderInfo
import com.oplus.note.search.SearchItem2

class SearchMenuHelper(fragment: NoteListFragment) {

    companion object {
        private const val TAG = "SearchMenuHelper"
        /**
         * A menu type selects both the item list in createMenuItems and the position table in
         * onMenuItemClick.
         */
        private const val MENU_TYPE_NORMAL = 0
        private const val MENU_TYPE_ENCRYPTED = 1
        private const val MENU_TYPE_DELETE = 2
        /**
         * Each item value is the position at which createMenuItems inserts that entry for its menu
         * type, so reordering entries there means changing these values.
         */
        private const val MENU_ITEM_MOVE = 0
        private const val MENU_ITEM_ENCRYPT = 1
        private const val MENU_ITEM_TOP = 2
        private const val MENU_ITEM_DELETE = 3
        private const val MENU_ENCRYPTED_ITEM_ENCRYPT = 0
        private const val MENU_ENCRYPTED_ITEM_TOP = 1
        private const val MENU_ENCRYPTED_ITEM_DELETE = 2
        private const val MENU_DELETE_ITEM_RECOVER = 0
        private const val MENU_DELETE_ITEM_COMPLETE_DELETE = 1
    }

    /**
     * Supplies the search adapter, the view model, the notebook agent and every note operation
     * used here.
     */
    private var mFragment: NoteListFragment = fragment

    /**
     * Set by showPopUpMenu and read later by the click handlers. While it is null, the handlers
     * fall back to an empty guid and TEXT type.
     */
    private var mSearchItem: SearchItem2? = null

    /**
     * Exposed to Java with the setter setIsClickEncrypt. Cleared on every menu click and set to
     * true only when encrypting from the normal menu.
     */
    @set:JvmName("setIsClickEncrypt")
    var isClickEncrypt = false

    private fun createMenuItems(context: Context, menuType: Int): MutableList<PopupListItem> {
        val items = mutableListOf<PopupListItem>()
        when (menuType) {
            MENU_TYPE_NORMAL -> {
                items.add(
                    createPopupListItem(
                        context,
                        R.string.note_move,
                        R.drawable.color_menu_ic_move
                    )
                )
                items.add(
                    createPopupListItem(
                        context,
                        R.string.set_encrypted_to_folder,
                        R.drawable.note_ic_encrypt
                    )
                )

                // A topTime above zero means the note is topped, so the entry offers un-topping; a
                // zero or missing value offers topping.
                val isTop = (mSearchItem?.topTime ?: 0L) > 0L
                val titleId =
                    if (isTop) R.string.option_note_cancel_toped else R.string.option_note_top
                val iconId =
                    if (isTop) R.drawable.color_menu_ic_un_topped else R.drawable.color_menu_ic_topped
                items.add(createPopupListItem(context, titleId, iconId))

                // Delete is added last, matching MENU_ITEM_DELETE = 3.
                val item = createRedItem(
                    context,
                    R.string.delete_button,
                    R.drawable.note_ic_delete
                )
                items.add(item)
            }

            // The encrypted menu has no move entry, so every position shifts down by one: decrypt
            // 0, top 1, delete 2.
            MENU_TYPE_ENCRYPTED -> {
                items.add(
                    createPopupListItem(
                        context,
                        R.string.set_unencrypted_to_folder,
                        R.drawable.note_ic_decrypt
                    )
                )

                val isTop = (mSearchItem?.topTime ?: 0L) > 0L
                val titleId =
                    if (isTop) R.string.option_note_cancel_toped else R.string.option_note_top
                val iconId =
                    if (isTop) R.drawable.color_menu_ic_un_topped else R.drawable.color_menu_ic_topped
                items.add(createPopupListItem(context, titleId, iconId))

                val item = createRedItem(
                    context,
                    R.string.delete_button,
                    R.drawable.note_ic_delete
                )
                items.add(item)
            }

            // A recycled note offers only recover at 0 and permanent removal at 1.
            MENU_TYPE_DELETE -> {
                items.add(
                    createPopupListItem(
                        context,
                        R.string.recover,
                        R.drawable.note_color_menu_ic_recover
                    )
                )

                val item = createRedItem(
                    context,
                    R.string.remove_completely,
                    R.drawable.note_ic_delete
                )
                items.add(item)
            }
        }
        return items
    }

    private fun createPopupListItem(context: Context, titleRes: Int, iconRes: Int): PopupListItem {
        return PopupListItem.Builder().apply {
            setTitle(context.getString(titleRes))
            setIconId(iconRes)
        }.build()
    }

    /**
     * Works like createPopupListItem, except that the icon and title take the theme's
     * couiColorError colour and setForceTint(0) is set. A null drawable from AppCompatResources is
     * passed to setIcon as is.
     */
    private fun createRedItem(context: Context, titleRes: Int, iconRes: Int): PopupListItem {
        return PopupListItem.Builder().apply {
            setTitle(context.getString(titleRes))
            setForceTint(0)
            val drawable = AppCompatResources.getDrawable(context, iconRes)
            drawable?.setTintList(
                ColorStateList.valueOf(
                    COUIContextUtil.getAttrColor(
                        context,
                        R.attr.couiColorError
                    )
                )
            )
            setIcon(drawable)
            setTitleColorList(
                ColorStateList.valueOf(
                    COUIContextUtil.getAttrColor(
                        context,
                        R.attr.couiColorError
                    )
                )
            )
        }.build()
    }

    fun showPopUpMenu(context: Context, anchor: View, itemPos: Int) {
        mSearchItem = mFragment.searchAdapter.getSearchItem(itemPos)
        // recycleTime above zero wins over folder encryption: a recycled note shown in an
        // encrypted folder still gets the delete menu.
        val isDeleted = (mSearchItem?.recycleTime ?: 0L) > 0L
        // Encryption is judged by the folder currently shown (encrypted == 1), not by the note
        // itself.
        val isEncrypted = mFragment.noteListViewModel.currentFolder.value?.encrypted == 1
        val menuType = when {
            isDeleted -> MENU_TYPE_DELETE
            isEncrypted -> MENU_TYPE_ENCRYPTED
            else -> MENU_TYPE_NORMAL
        }

        // The click listener captures menuType, so the position is decoded against the same layout
        // that was shown.
        val mPopupListWindow = COUIPopupListWindow(context).apply {
            setItemList(createMenuItems(context, menuType))
            // On a click the window closes, the fragment learns which note was long-clicked, and
            // isClickEncrypt is cleared before the action runs.
            setOnItemClickListener { _, _, i, _ ->
                if (isShowing) {
                    dismiss()
                }
                mFragment.setSearchLongClickNoteId(mSearchItem?.guid)
                isClickEncrypt = false
                onMenuItemClick(i, menuType)
            }
            setUseBackgroundBlur(true)
            setOnDismissListener {
                dismiss()
            }
        }

        // Half the anchor's width and height are passed as the popup's position offsets.
        mPopupListWindow.show(anchor, anchor.width / 2, anchor.height / 2)
    }

    /**
     * Example: in the encrypted menu position 0 calls onEncryptButtonClicked(true), while in the
     * normal menu position 0 moves the note. Positions outside the table do nothing.
     */
    private fun onMenuItemClick(pos: Int, menuType: Int) {
        when (menuType) {
            MENU_TYPE_NORMAL ->
                when (pos) {
                    MENU_ITEM_MOVE -> onMoveButtonClicked()
                    MENU_ITEM_ENCRYPT -> onEncryptButtonClicked(false)
                    MENU_ITEM_TOP -> onTopButtonClicked()
                    MENU_ITEM_DELETE -> onDeleteButtonClicked()
                }

            MENU_TYPE_ENCRYPTED ->
                when (pos) {
                    MENU_ENCRYPTED_ITEM_ENCRYPT -> onEncryptButtonClicked(true)
                    MENU_ENCRYPTED_ITEM_TOP -> onTopButtonClicked()
                    MENU_ENCRYPTED_ITEM_DELETE -> onDeleteButtonClicked()
                }

            MENU_TYPE_DELETE ->
                when (pos) {
                    MENU_DELETE_ITEM_RECOVER -> onRecoverButtonClicked()
                    MENU_DELETE_ITEM_COMPLETE_DELETE -> onCompleteDeleteButtonClicked()
                }
        }
    }

    private fun onRecoverButtonClicked() {
        val guid = mSearchItem?.guid ?: ""
        val type =
            if (mSearchItem?.isPaint ?: false) NoteType.PAINT else NoteType.TEXT
        mFragment.noteRecover(guid, type, false)
    }

    private fun onCompleteDeleteButtonClicked() {
        val guid = mSearchItem?.guid ?: ""
        val type =
            if (mSearchItem?.isPaint ?: false) NoteType.PAINT else NoteType.TEXT
        mFragment.noteDeleteCompletely(guid, type, false)
    }

    private fun onDeleteButtonClicked() {
        AppLogger.appDefault.log(Log.DEBUG, TAG, "onDeleteButtonClicked")
        val folderId = mSearchItem?.folderGuid
        // The note's folder is looked up by guid among all folders. If none matches, FolderInfo
        // receives null.
        val folder = mFragment.notebookAgent.getFolders().firstOrNull { it.guid == folderId }
        mFragment.noteDelete(
            FolderInfo(folder),
            getPair(),
            false,
            ConfigUtils.isNotAllowSyncEncryptNoteToCloud()
        )
    }

    private fun onTopButtonClicked() {
        AppLogger.appDefault.log(Log.DEBUG, TAG, "onTopButtonClicked")
        // The current topped state goes in as the pair's second value; other callers of getPair
        // get false.
        val isTopped = (mSearchItem?.topTime ?: 0L) > 0L
        val folderId = mSearchItem?.folderGuid
        val folder = mFragment.notebookAgent.getFolders().firstOrNull { it.guid == folderId }
        mFragment.noteTopped(getPair(isTopped), FolderInfo(folder))
    }

    private fun onEncryptButtonClicked(isEncrypted: Boolean) {
        AppLogger.appDefault.log(Log.DEBUG, TAG, "onEncryptButtonClicked")
        // From the normal menu (false) the target is the first folder that
        // FolderFactory.isAllNotesFolder accepts. From the encrypted menu (true) it is the folder
        // currently displayed.
        val folder: Folder? = if (!isEncrypted) {
            isClickEncrypt = true
            mFragment.notebookAgent.getFolders().firstOrNull { FolderFactory.isAllNotesFolder(it) }
        } else {
            mFragment.noteListViewModel.currentFolder.value?.toFolder()
        }
        mFragment.noteEncrypt(getPair(), FolderInfo(folder), false)
    }

    private fun onMoveButtonClicked() {
        AppLogger.appDefault.log(Log.DEBUG, TAG, "onMoveButtonClicked")
        // Passes the note's own folder guid, or an empty string when none is set.
        val folderId = mSearchItem?.folderGuid ?: ""
        mFragment.moveNotes(getPair(), folderId, false)
    }

    /**
     * Returns a one-entry map from the note's guid to PAINT or TEXT, paired with the given topped
     * flag.
     */
    private fun getPair(
        isTopped: Boolean = false
    ): Pair<Map<String, NoteType>, Boolean> {
        val guid = mSearchItem?.guid ?: ""
        val type =
            if (mSearchItem?.isPaint ?: false) NoteType.PAINT else NoteType.TEXT
        val pairNote = HashMap<String, NoteType>()
        pairNote[guid] = type
        return Pair(pairNote, isTopped)
    }
}
