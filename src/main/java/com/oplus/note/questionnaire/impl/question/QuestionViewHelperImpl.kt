/*
 * Builds a questionnaire card and switches it between collapsed and shown according to a show flag
 * and a result code from the card's callback. createCardView must run first: it inflates the
 * layout, sets the theme color and registers the callback that decides visibility.
 * updateQuestionData stores the flag read by that callback and starts at most one data request
 * while showing. release clears the request flag and detaches both callbacks.
 */
package com.oplus.note.questionnaire.impl.question

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import bk.AppLogger
import com.customer.feedback.sdk.FeedbackHelper
import com.oplus.note.questionnaire.api.question.QuestionViewHelper
import com.oplus.note.questionnaire.impl.R
import com.oplus.questionnaire.CdpView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xn.DataWaiter
import xn.ResultCallback

class QuestionViewHelperImpl : QuestionViewHelper {

    private var mItemView: View? = null
    private var mCdpView: CdpView? = null
    private var mBottomView: View? = null
    private var mRequestedData = false
    private var mIsShow = false

    companion object{
        private const val TAG = "QuestionnaireCardView"
    }

    @SuppressLint("CutPasteId")
    override fun createCardView(context: Context, themeColor: Int): View {
        // Resetting the flag lets the next updateQuestionData(true) start a fresh request for this
        // new view.
        mRequestedData = false
        mItemView = View.inflate(context, R.layout.item_cdp_view, null)
        mCdpView =  mItemView?.findViewById(R.id.cdp_view)
        mBottomView = mItemView?.findViewById(R.id.cdp_view)
        FeedbackHelper.setThemeColor(themeColor)
        mCdpView?.setCdpCallback(object : ResultCallback {
            override fun callback(code: Int, msg: String, extra: String?) {
                AppLogger.DEFAULT.log(TAG, "cdpCallback code" + code + ",msg:" + msg)
                // The card shows only for code 2 while mIsShow is true, so code 2 arriving after
                // updateQuestionData(false) still collapses it.
                if (code == 2 && mIsShow) {
                    showQuestionnaireCard()
                } else {
                    hideQuestionnaireCard()
                }
            }
        })
        // Not null here, since View.inflate just assigned it.
        return mItemView!!
    }

    override fun updateQuestionData(isShow: Boolean) {
        mIsShow = isShow
        requestQuestionnaireData(isShow)
    }

    private fun hideQuestionnaireCard() {
        AppLogger.DEFAULT.log(TAG,"hideQuestionnaireCard")
        mBottomView?.visibility = View.GONE
        mItemView?.run {
            layoutParams?.run {
                // A height of 0 collapses the card while it stays attached to its parent.
                height = 0
            }
            requestLayout()
        }
    }

    private fun requestQuestionnaireData(isShow: Boolean) {
        AppLogger.DEFAULT.log(TAG,"requestQuestionnaireData isShow:$isShow,mRequestedData:$mRequestedData")
        if (isShow) {
            // Repeated true calls request only once, and a false call clears the flag so the next
            // true requests again.
            if (!mRequestedData) {
                mRequestedData = true
                // The card is collapsed first so it stays hidden until the callback reports code
                // 2.
                hideQuestionnaireCard()
                CoroutineScope(Dispatchers.IO).launch {
                    DataWaiter.waitForData()
                    // The wait runs on the IO dispatcher, and the view call switches back to the
                    // main thread.
                    withContext(Dispatchers.Main) {
                        mCdpView?.y()
                    }
                }
            }
        } else {
            mRequestedData = false
            hideQuestionnaireCard()
        }
    }

    private fun showQuestionnaireCard() {
        AppLogger.DEFAULT.log(TAG,"showQuestionnaireCard")
        mBottomView?.visibility = View.VISIBLE
        mItemView?.run {
            setVisibility(View.VISIBLE)
            layoutParams?.run {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            requestLayout()
        }
    }

    override fun release() {
        // Clearing the flag lets a later updateQuestionData(true) request data again.
        mRequestedData = false
        mCdpView?.setDataCallback(null)
        mCdpView?.setCdpCallback(null)
        mCdpView?.v()
        AppLogger.DEFAULT.log(TAG,"mCdpView?.releaseSpace() mCdpView = $mCdpView")
    }
}
