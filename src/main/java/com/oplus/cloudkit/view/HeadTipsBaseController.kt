package com.oplus.cloudkit.view

import androidx.recyclerview.widget.COUIRecyclerView
import com.nearme.note.activity.list.TodoAdapter
import com.nearme.note.activity.richlist.NoteAdapterInterface
import com.nearme.note.activity.richlist.RichNoteListAdapter
import com.oplus.note.logger.LoggerTags

open class HeadTipsBaseController(builder: Builder) {

    class Builder {
        var recyclerView: COUIRecyclerView? = null
    }

    var mRecyclerView: COUIRecyclerView? = builder.recyclerView

    /**
     * Starts as undefined, so the first show or reset always reaches updateHeadView.
     */
    private var mShowTipsState = CLOUD_TIP_HEADER_STATUS_UNDEFINED
    fun hideHeaderViewNoteTips() {
        val adapter = mRecyclerView?.adapter
        if (adapter is RichNoteListAdapter) {
            adapter.hideHeaderViewNoteTips()
        }
    }

    fun showHeaderViewNoteTips(@CardViewTypeDef cardStatus: Int?) {
        val adapter = mRecyclerView?.adapter
        if (adapter is RichNoteListAdapter) {
            adapter.showHeaderViewNoteTips(cardStatus)
        }
    }

    open fun isHeadTipsShowing() : Boolean {
        LoggerTags.APP_DEFAULT.d(TAG, "isHeadTipsShowing showState: $mShowTipsState")
        return mShowTipsState == CLOUD_TIP_HEADER_STATUS_SHOW
    }

    /**
     * Returns true when the state changed to hidden and false when it was already hidden.
     */
    fun resetHeadTipsView() : Boolean {
        LoggerTags.APP_DEFAULT.d(TAG, "resetHeadTipsView showState: $mShowTipsState")
        if (mShowTipsState != CLOUD_TIP_HEADER_STATUS_HIDE) {
            mShowTipsState = CLOUD_TIP_HEADER_STATUS_HIDE
            updateHeadView(false)
            return true
        }
        return false
    }

    /**
     * The argument is not read here.
     */
    open fun showHeadTipsView(isCloudSyncTipCard: Boolean = true) {
        LoggerTags.APP_DEFAULT.d(TAG, "showHeadTipsView showState: $mShowTipsState")
        if (mShowTipsState != CLOUD_TIP_HEADER_STATUS_SHOW) {
            mShowTipsState = CLOUD_TIP_HEADER_STATUS_SHOW
            updateHeadView(true)
        }
    }

    private fun updateHeadView(isShowHeadView: Boolean) {
        val adapter = mRecyclerView?.adapter ?: return
        if (isShowHeadView) {
            if (adapter is NoteAdapterInterface) {
                adapter.showInfoBoard()
            } else if (adapter is TodoAdapter) {
                adapter.addCloudHeader()
            }
        } else {
            if (adapter is NoteAdapterInterface) {
                adapter.hideInfoBoard()
            } else if (adapter is TodoAdapter) {
                adapter.removeCloudHeader()
            }
        }
    }

    companion object {
        private const val TAG = "HeadTipsBaseController"
        const val CLOUD_TIP_HEADER_STATUS_UNDEFINED = 0
        const val CLOUD_TIP_HEADER_STATUS_SHOW = 1
        const val CLOUD_TIP_HEADER_STATUS_HIDE = 2
    }

}
