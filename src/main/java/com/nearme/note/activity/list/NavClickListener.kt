/*
 * Handles clicks on the drawer's three fixed controls, picking the branch by the action code
 * DrawerFragment assigns. Code 0 opens the notebook editor to create a folder, code 1 puts the
 * encrypted folder behind a password screen, and code 2 switches straight to the recently deleted
 * folder.
 */
package com.nearme.note.activity.list

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.cloud.logging.AppLogger
import com.coloros.note.R
import com.nearme.note.db.FolderUtil
import com.nearme.note.util.PrivacyPasswordUtils
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.view.AllNoteActivity

class NavClickListener(private val action: Int, private val fragment: DrawerFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val activity = fragment.activity ?: return
                // Stops when AllNoteActivity.checkSelfPermission returns false; other hosts skip
                // the check.
                if ((activity is AllNoteActivity) && !activity.checkSelfPermission()) {
                    return
                }
                // An empty name, guid and cover open the editor for a new folder.
                FolderUtil.startNoteBookActivity(
                    activity,
                    0,
                    "",
                    "",
                    "",
                    DrawerFragment.REQUEST_CODE_CREATE_FOLDER
                )
            }

            1 -> {
                // Already in the encrypted folder: only the drawer closes, with no second password
                // prompt.
                if (fragment.requireView().findViewById<TextView>(R.id.drawer_encrypted).isSelected) {
                    fragment.closeDrawer()
                } else {
                    StatisticsUtils.setEventEncryptedNoteEncrypt(3)
                    fragment.closeDrawer()
                    val context = fragment.context ?: return
                    // When there is no intent, nothing opens. The switch happens only later, in
                    // DrawerFragment.onActivityResult on RESULT_OK.
                    val intent = PrivacyPasswordUtils.privacyPasswordIntent(context)
                    if (intent != null) {
                        try {
                            // 10000 is the request code handled in DrawerFragment.onActivityResult
                            fragment.startActivityForResult(intent, 10000)
                        } catch (e: Exception) {
                            // A launch failure is logged, and the current folder stays as it was.
                            e.printStackTrace()
                            AppLogger.BASIC.e(
                                "DrawerFragment", "startActivityForResult error : " + e.message
                            )
                        }
                    }
                }
            }

            2 -> {
                // Highlights are set by hand before changeFolder, then the grid rebinds against
                // the new folder.
                fragment.requireView().findViewById<TextView>(R.id.drawer_encrypted).isSelected =
                    false
                fragment.requireView().findViewById<LinearLayout>(R.id.drawer_recently_delete).isSelected =
                    true
                fragment.changeFolder(fragment.mRecentDeleteFolder.value)
                fragment.mAdapter.notifyDataSetChanged()
            }

            else -> throw NullPointerException()
        }
    }
}
