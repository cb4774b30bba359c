/*
 * Drives the cloud-sync tip card shown at the head of a list. updateCardStatus posts a card code
 * to mCardViewStatus. Its observer, handleCardStatus, sets the type on a lazily built
 * CloudSyncCardView and then shows or resets the head view through HeadTipsBaseController. Card
 * clicks arrive through CardButtonListener and write the companion's shouldHideCard. The observer
 * on shouldHideCard turns its show and hide codes back into an undefined card code. Ignore choices
 * are kept in companion flags and in shared preferences, and the cloud-sync ignore lapses after 90
 * days.
 */
package com.oplus.cloudkit.view

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.nearme.note.MyApplication
import com.nearme.note.util.CheckNextAlarmUtils
import com.nearme.note.util.CommonPermissionUtils
import com.nearme.note.util.DownloadUriUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.note.market.MarketManager
import com.oplus.note.repo.note.util.NoteFeatureUtil
import java.lang.ref.WeakReference

class CloudKitCardController(builder: HeadTipsBaseController.Builder, fragment: Fragment) :
    HeadTipsBaseController(builder), CloudSyncCardView.CardButtonListener {

    /**
     * A weak reference, so the controller does not keep the fragment from being collected.
     */
    private val fragmentRef = WeakReference(fragment)

    /**
     * Returns the fragment only while it is added, not detached and attached to an activity. init
     * and onClickIgnore skip their work when this returns null.
     */
    fun getAttachedFragment(): Fragment? {
        val fragment = fragmentRef.get() ?: return null
        return if (fragment.isAdded && !fragment.isDetached && fragment.activity != null) fragment else null
    }

    /**
     * Built on first use from the recycler view's root view. mRecyclerView must be set by then and
     * its root must be a ViewGroup, or the cast fails.
     */
    private val mCloudSyncCardView by lazy {
        CloudSyncCardView(mRecyclerView?.rootView as ViewGroup).apply {
            setCardButtonListener(this@CloudKitCardController)
        }
    }

    interface OnSwitchClickListener {
        fun onSwitchClick()
    }

    var switchListener: OnSwitchClickListener? = null

    /**
     * Holds the card codes to display. It is written with postValue from updateCardStatus, so
     * callers on any thread can set it.
     */
    var mCardViewStatus: MutableLiveData<Int>? = null

    /**
     * Observers are added only if the fragment is attached during construction. Otherwise
     * mCardViewStatus stays null and every later post through ?. is dropped.
     */
    init {
        getAttachedFragment()?.let {
            // shouldHideCard lives in the companion, so all controllers share one instance. Each
            // controller adds its own observer, tied to its fragment's view lifecycle.
            if (shouldHideCard == null) {
                shouldHideCard = MutableLiveData<Int>(CLOUD_TIP_HEADER_STATUS_UNDEFINED)
            }
            shouldHideCard?.observe(it.viewLifecycleOwner, object : Observer<Int> {
                override fun onChanged(it: Int) {
                    LoggerTags.APP_DEFAULT.d(
                        TAG,
                        "mShouldHideCard observe $it mCardViewStatus is null? ${mCardViewStatus == null}"
                    )
                    // Both click results reset the card to undefined, which handleCardStatus turns
                    // into resetHeadTipsView. Switch-on sends hide (2) and ignore sends show (1).
                    if (it == CLOUD_TIP_HEADER_STATUS_HIDE || it == CLOUD_TIP_HEADER_STATUS_SHOW) {
                        mCardViewStatus?.value = CLOUD_TIP_HEADER_STATUS_UNDEFINED
                    }
                }
            })
            if (mCardViewStatus == null) {
                mCardViewStatus = MutableLiveData<Int>(CLOUD_TIP_HEADER_STATUS_UNDEFINED)
            }
            mCardViewStatus?.observe(
                it.viewLifecycleOwner,
                Observer { value -> handleCardStatus(value) }
            )
        }
    }

    // Values from 2 on are card types that are handed on to the card view.
    private fun handleCardStatus(value: Int?) {
        // Code 0 resets the head and code 1 goes to the overridden showHeadTipsView. Codes 2–5 and
        // 7 set that card type and show the head, unless the matching companion ignore flag is
        // set. Code 6 and unknown codes do nothing. Here 2 is a card type, even though it has the
        // same value as CLOUD_TIP_HEADER_STATUS_HIDE.
        when (value) {
            CLOUD_TIP_HEADER_STATUS_UNDEFINED -> {
                resetHeadTipsView()
            }

            CLOUD_TIP_HEADER_STATUS_SHOW -> {
                showHeadTipsView(true)
            }

            2 -> {
                LoggerTags.APP_DEFAULT.d(TAG, "isNotifyIgnore:${isNotifyIgnored}")
                if (!isNotifyIgnored) {
                    mCloudSyncCardView.setCardStatus(2)
                    // Calls super, so the 90-day ignore check in this class's override does not
                    // apply to these card types.
                    super.showHeadTipsView(false)
                }
            }

            3 -> {
                LoggerTags.APP_DEFAULT.d(TAG, "isAlarmIgnore:${isAlarmIgnored}")
                if (!isAlarmIgnored) {
                    mCloudSyncCardView.setCardStatus(3)
                    super.showHeadTipsView(false)
                }
            }

            4 -> {
                LoggerTags.APP_DEFAULT.d(TAG, "isScreenOnIgnore:${isScreenOnIgnored}")
                if (!isScreenOnIgnored) {
                    mCloudSyncCardView.setCardStatus(4)
                    super.showHeadTipsView(false)
                }
            }

            5 -> {
                LoggerTags.APP_DEFAULT.d(TAG, "isOverylayIgnore:${isOverlayIgnored}")
                if (!isOverlayIgnored) {
                    mCloudSyncCardView.setCardStatus(5)
                    super.showHeadTipsView(false)
                }
            }

            6 -> {

            }

            7 -> {
                LoggerTags.APP_DEFAULT.d(TAG, "isDiffIgnore:${isDiffVersionIgnored}")
                if(!isDiffVersionIgnored){
                    mCloudSyncCardView.setCardStatus(7)
                    super.showHeadTipsView(false)
                }
            }

            else -> {

            }
        }
    }


    fun getCloudSyncCardView(): CloudSyncCardView {
        return mCloudSyncCardView
    }

    /**
     * Returns whether a code was posted. Show is posted only when isIgnoreExpired is true. Code 7
     * is posted only when NoteFeatureUtil reports the version difference as not ignored. Every
     * other code is posted unchanged. postValue delivers later on the main thread, so
     * handleCardStatus has not run when this returns.
     */
    fun updateCardStatus(state: Int): Boolean {
        when (state) {
            CLOUD_TIP_HEADER_STATUS_SHOW -> {
                val showHeaderTip = isIgnoreExpired()
                LoggerTags.APP_DEFAULT.d(
                    TAG,
                    "updateCardStatus: cloud $state,shouldShowHeader tip :$showHeaderTip"
                )
                if (showHeaderTip) {
                    mCardViewStatus?.postValue(CLOUD_TIP_HEADER_STATUS_SHOW)
                    return true
                }
            }
            7 -> {
                val isIgnoreDiffVersion = NoteFeatureUtil.getIsIgnoreDiffVersion()
                LoggerTags.APP_DEFAULT.d(TAG, "isIgnoreDiffVersion  :$isIgnoreDiffVersion")
                if (!isIgnoreDiffVersion) {
                    mCardViewStatus?.postValue(7)
                    return true
                }
            }
            else -> {
                LoggerTags.APP_DEFAULT.d(TAG, "updateCardStatus:$state")
                mCardViewStatus?.postValue(state)
                return true
            }
        }
        return false
    }


    /**
     * Writing the hide code makes every observing controller reset its card, and then the switch
     * listener is told.
     */
    override fun onClickAndOpenSwitch() {
        shouldHideCard?.value = CLOUD_TIP_HEADER_STATUS_HIDE
        switchListener?.onSwitchClick()
    }


    companion object {
        private const val TAG = "CloudKitCardController"

        /**
         * These flags live only for the process and are shared by all instances. handleCardStatus
         * checks them before it shows card types 2–5 and 7.
         */
        var isNotifyIgnored = false
        var isAlarmIgnored = false
        var isScreenOnIgnored = false
        var isOverlayIgnored = false
        var isDiffVersionIgnored = false

        @JvmStatic
        fun isIgnoreExpired(): Boolean {
            val sharePreferences =
                MyApplication.getAppContext().getSharedPreferences("note_mode", Context.MODE_PRIVATE)
            val lastTime = sharePreferences.getLong("ignore_time_key", -1L)
            return lastTime < 0 || (System.currentTimeMillis() - lastTime) > 90 * 24 * 60 * 60 * 1000L
        }

        var shouldHideCard: MutableLiveData<Int>? = null
    }

    /**
     * Sends the show code first, which resets every observing card. Cloud-sync stores the current
     * time for isIgnoreExpired. The version card sets its flag and writes a preference
     * synchronously with commit. Any other card sets the ignore flag for each permission that is
     * still off, so one click can silence several card types.
     */
    override fun onClickIgnore(isCloudSync: Boolean, isDiffVersion: Boolean) {
        LoggerTags.APP_DEFAULT.d(TAG, "onClickIgnore isCloudSync=$isCloudSync mShouldHideCard is null? ${shouldHideCard == null}")
        shouldHideCard?.value = CLOUD_TIP_HEADER_STATUS_SHOW
        if (isCloudSync) {
            val appContext = MyApplication.getAppContext()
            val currentTime = System.currentTimeMillis()
            val editor = appContext.getSharedPreferences("note_mode", Context.MODE_PRIVATE).edit()
            editor.putLong("ignore_time_key", currentTime)
            editor.apply()
        } else if (isDiffVersion) {
            isDiffVersionIgnored = true
            if (isDiffVersion) {
                val editor = MyApplication.getAppContext()
                    .getSharedPreferences("diff_version_tips", Context.MODE_PRIVATE).edit()
                editor.putBoolean("is_diff_version_ignore", true)
                editor.commit()
            }
        } else {
            // Without an attached fragment with a context, no permission flag is set.
            getAttachedFragment()?.context?.let {
                if (!CheckNextAlarmUtils.getNotificationsEnabled(it)) {
                    isNotifyIgnored = true
                }
                if (!CommonPermissionUtils.getScheduleAlarmEnabled(it)) {
                    isAlarmIgnored = true
                }
                if (!CommonPermissionUtils.getScreenOnEnabled(it)) {
                    isScreenOnIgnored = true
                }
                if (!CommonPermissionUtils.getOverlayEnabled(it)) {
                    isOverlayIgnored = true
                }
            }

        }
    }

    /**
     * Hides the note tips header, then opens the app market at the URL returned by fixDownLoadUrl.
     */
    override fun onClickUpdate() {
        hideHeaderViewNoteTips()
        MarketManager.openMarket(
            MyApplication.getAppContext(),
            DownloadUriUtil.fixDownLoadUrl("https://download.example/index.html")
        )
    }


    /**
     * Applies the 90-day ignore rule: it shows card type 1 once the ignore has expired and resets
     * the head otherwise. The argument is not read.
     */
    override fun showHeadTipsView(isCloudSyncTipCard: Boolean) {
        if (isIgnoreExpired()) {
            mCloudSyncCardView.setCardStatus(1)
            super.showHeadTipsView(true)
        } else {
            resetHeadTipsView()
        }
    }

}
