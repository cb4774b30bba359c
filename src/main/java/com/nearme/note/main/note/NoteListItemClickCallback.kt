/*
 * Sends note-list item clicks to the fragment after filtering out repeated taps. On a single-panel
 * layout outside edit mode, a click on a PressAnimView with seamless animation active first gets
 * cover fractions and the fragment's seamless callback. That view is then kept in
 * fragment.clickPressView so the animation and update callbacks can detach it later.
 */
package com.nearme.note.main.note

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.coloros.note.R
import com.nearme.note.activity.richlist.RichNoteListAdapter
import com.nearme.note.util.MultiClickFilter
import com.oplus.note.view.PressAnimView

class NoteListItemClickCallback(
	private val fragment: NoteListFragment,
	) : RichNoteListAdapter.ItemCallback {

	override fun setOnItemClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
		if (MultiClickFilter.isEffectiveShortClick()) {
			// Detaches the view kept from an earlier click before the new one may replace it.
			fragment.clickPressView?.setViewSeamlessAnimationCallback(null)
			fragment.clickPressView = null
			val pressAnimView = view as? PressAnimView
			if (!fragment.resources.getBoolean(R.bool.is_two_panel)
				&& !fragment.isEditMode
				&& pressAnimView != null
				&& pressAnimView.seamlessActive
			) {
				val screenHeightPixels = pressAnimView.resources.displayMetrics.heightPixels
				val binding = fragment.binding
				val menuHeight: Int
				if (binding == null || binding.appBar == null) {
					menuHeight = 0
				} else {
					menuHeight = binding.appBar!!.getHeight()
				}
				val bottomMenuParentHeight = fragment.sharedViewModel.bottomMenuParentHeight
				// Skips the fractions when a height is unusable, since a zero screen height would
				// give non-finite values. For example, a 200px bar on a 2000px screen gives 0.1.
				if (screenHeightPixels > 0 && menuHeight >= 0 && bottomMenuParentHeight >= 0) {
					// Heights of the top bar and the bottom menu as fractions of the screen height
					pressAnimView.coverValues = floatArrayOf(
						menuHeight.toFloat() / screenHeightPixels,
						bottomMenuParentHeight.toFloat() / screenHeightPixels
					)
				}
				pressAnimView.setViewSeamlessAnimationCallback(fragment.seamlessAnimationCallback)
				fragment.clickPressView = pressAnimView
			}
			fragment.listItemClick(adapter, view, position)
		}
	}

	@RequiresApi(Build.VERSION_CODES.TIRAMISU)
	override fun setOnItemLongClick(adapter: RecyclerView.Adapter<*>?, view: View, position: Int) {
		if (MultiClickFilter.isEffectiveShortClick()) {
			fragment.listItemLongClick(adapter, view, position)
		}
	}
}
