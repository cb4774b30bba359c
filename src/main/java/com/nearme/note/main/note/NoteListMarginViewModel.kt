/*
 * Computes the height of the note list's placeholder view and publishes it through LiveData for
 * observers. The height is the pixel sum of six dimension resources: toolbar, title, subtitle,
 * title margin, list top padding and label row.
 */
package com.nearme.note.main.note

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.coloros.note.R
import com.nearme.note.util.postValueSafe

class NoteListMarginViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Holds 0 until refreshPlaceHolderViewHeight runs, and the pixel sum after that.
     */
    var mNotePlaceHolderViewHeight: MutableLiveData<Int> = MutableLiveData(0)

    fun refreshPlaceHolderViewHeight(context: Context?) {
        // A null context falls back to the application's resources, so the dimensions then come
        // from the app configuration.
        val res: Resources = context?.resources ?: application.resources
        val toolbarHeight = res.getDimensionPixelOffset(R.dimen.toolbar_height) +
            res.getDimensionPixelOffset(R.dimen.toolbar_title_init_height) +
            res.getDimensionPixelOffset(R.dimen.note_subtitle_height) +
            res.getDimensionPixelOffset(R.dimen.toolbar_title_init_margin_bottom) +
            res.getDimensionPixelOffset(R.dimen.note_list_padding_top) +
            res.getDimensionPixelOffset(R.dimen.toolbar_list_label_height)
        mNotePlaceHolderViewHeight.postValueSafe(toolbarHeight)
    }

}
