/*
 * Reads the skin and search red-dot flags on the caller's dispatcher, then switches to Main to set
 * them on the action menu. It passes 0 when a dot should show and -1 otherwise.
 */
package com.nearme.note.activity.richedit

import androidx.fragment.app.FragmentActivity
import com.garberex.appcompat.toolbar.COUIActionMenuView
import com.nearme.note.reddot.RedDotManager
import com.oplus.note.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateRedDot(fragmentActivity: FragmentActivity, actionMenuView: COUIActionMenuView) {
    val skinRedDot = if (RedDotManager.shouldShowRedDot(fragmentActivity, "grid_skin_add_key")) 0 else -1
    val searchRedDot = if (RedDotManager.shouldShowRedDot(fragmentActivity, "content_search_key")) 0 else -1
    withContext(Dispatchers.Main) {
        actionMenuView.setRedDot(R.id.menu_skin, skinRedDot)
        actionMenuView.setRedDot(R.id.menu_content_search, searchRedDot)
    }
}
