/*
 * Shows an empty-state page made of a Lottie animation, a main tip, an optional sub tip and a sync
 * button, all inflated from one layout. display() picks the texts, visibilities and animation for
 * a State. An ImageHelper positions the animation through the init overloads; its finish callback
 * sets initFinished and reveals the page. Until that callback runs, display() keeps the page
 * INVISIBLE rather than VISIBLE. Taps on the sync button are passed to
 * pageClickListener.onSwitch().
 */
package com.oplus.note.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.oplus.note.logger.AppLogger
import com.airbnb.lottie.LottieAnimationView
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil
import com.nearme.note.util.AndroidVersionUtils
import com.nearme.note.util.ImageHelper
import com.nearme.note.util.RealMeUtils
import com.oplus.note.R
import uj.SyncSwitchManager

class EmptyContentView : FrameLayout, View.OnClickListener {

    companion object {
        private const val TAG = "EmptyContentPage"
        private const val LINE_SPACING = 1.2f
    }

    /**
     * Each value selects one branch of display(); STATE_HIDE is the starting value and hides the
     * whole view.
     */
    enum class State {
        STATE_HIDE,
        NO_NOTES_CONTENT,
        NO_TODO_CONTENT,
        SYNC_SWITCH,
        PULL_RECOVERY_NOTE,
        PULL_RECOVERY_TODO,
        NO_SEARCH_RESULT,
        STATE_ENCRYPT_NOTE,
    }

    constructor(context: Context) : super(context) {
        init(context);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    interface EmptyPageClickListener {
        fun onSwitch()
    }

    private var contentTips: TextView? = null
    private var contentSubTips: TextView? = null
    private var syncStateSwitch: TextView? = null
    var imgEmptyContent: LottieAnimationView? = null
    var currentIsRecentDelete = false
    var pageClickListener: EmptyPageClickListener? = null
        private set

    private val state = State.STATE_HIDE
    /**
     * Because this starts at STATE_HIDE, a first display(STATE_HIDE) with isRecentDelete false
     * returns early, and the view stays GONE from init.
     */
    var currentState: State = state
    private var isNoteFragment: Boolean = false
    private var isSwitchEmptyImg = false

    private var context: Context? = null
    // The top offset value for positioning the animation.
    private var topOffSize = 0
    // The bottom offset value for positioning the animation.
    private var bottomOffSize = 0

    /**
     * Set only by the ImageHelper finish callback; while false, display() lays the page out
     * INVISIBLE so it takes space but is not drawn before the image position is calculated.
     */
    private var initFinished = false

    fun display(state: State, isRecentDelete: Boolean = false) {
        AppLogger.logger.debug(TAG, "display: state=$state ,mInitFinished=$initFinished,isRecentDelete=$isRecentDelete")
        // Repeating the same state and flag changes nothing and does not replay the animation, so
        // texts that depend on the auto-sync setting refresh only when the state or flag changes.
        if (currentState == state && currentIsRecentDelete == isRecentDelete) {
            AppLogger.logger.debug(TAG, "display: break by same state")
            return
        }
        currentState = state
        currentIsRecentDelete = isRecentDelete
        // This runs before the when; the STATE_HIDE branch then overrides it with GONE.
        visibility = if (initFinished) VISIBLE else INVISIBLE
        // Every state except STATE_HIDE plays the animation.
        val isShowAnim = state != State.STATE_HIDE

        // The sub tip is hidden first, so only a branch that sets it VISIBLE shows it; for example
        // NO_NOTES_CONTENT with isRecentDelete true shows the delete-in-30-days text.
        contentSubTips?.visibility = GONE
        when {
            state == State.STATE_HIDE -> visibility = GONE
            state == State.NO_NOTES_CONTENT -> {
                syncStateSwitch?.visibility = GONE
                contentTips?.setText(R.string.memo_sync_toast_no_note)
                if (isRecentDelete) {
                    contentSubTips?.visibility = VISIBLE
                    contentSubTips?.setText(R.string.memo_delete_in_30_days_v2)
                }
            }

            state == State.NO_TODO_CONTENT -> {
                syncStateSwitch?.visibility = GONE
                contentTips?.setText(R.string.todo_sync_toast_no_todo)
            }

            state == State.NO_SEARCH_RESULT -> {
                syncStateSwitch?.visibility = GONE
                contentTips?.setText(R.string.search_no_note)
                // This is the only branch that changes the animation from the default set in init,
                // so states displayed after this one keep the search-results animation.
                imgEmptyContent?.setAnimation(R.raw.no_search_results)
            }

            // The button and tip change only when auto sync is enabled. The tip is chosen in
            // order: the RealMe text first, then the Android Q-or-higher text, then the default.
            // If sync is off or context is null, the previous texts and button visibility stay.
            state === State.SYNC_SWITCH -> {
                context?.let {
                    if (SyncSwitchManager.instance.isAutoSyncEnabled(it)) {
                        syncStateSwitch?.visibility = VISIBLE
                        syncStateSwitch?.setText(R.string.note_auto_sync_btn_msg)
                        if (RealMeUtils.IS_REALME) {
                            contentTips?.setText(R.string.memo_note_auto_sync_tips_msg_rm)
                        } else if (AndroidVersionUtils.isHigherAndroidQ()) {
                            contentTips?.setText(R.string.memo_heytap_note_auto_sync_tips_msg)
                        } else {
                            contentTips?.setText(R.string.memo_auto_sync_tips_msg)
                        }
                    }
                }
            }

            state == State.PULL_RECOVERY_NOTE -> {
                syncStateSwitch?.visibility = GONE
                contentSubTips?.visibility = GONE
                contentTips?.setText(R.string.memo_sync_toast_no_note)
                context?.let {
                    if (SyncSwitchManager.instance.isAutoSyncEnabled(it)) {
                        // The text is set while the sub tip is still GONE from above; with
                        // isRecentDelete true, the next block replaces it and makes it visible.
                        contentSubTips?.setText(R.string.memo_empty_sync_message_rm)
                    }
                }
                if (isRecentDelete) {
                    contentSubTips?.visibility = VISIBLE
                    contentSubTips?.setText(R.string.memo_delete_in_30_days_v2)
                }
            }

            state == State.PULL_RECOVERY_TODO -> {
                syncStateSwitch?.visibility = GONE
                contentSubTips?.visibility = GONE
                contentTips?.setText(R.string.todo_sync_toast_no_todo)
                context?.let {
                    if (SyncSwitchManager.instance.isAutoSyncEnabled(it)) {
                        // The sub tip stays GONE in this branch, so this text is not shown.
                        contentSubTips?.setText(R.string.memo_empty_sync_message_rm)
                    }
                }
            }

            // Nothing changes unless auto sync is enabled; otherwise the previous state's texts
            // remain.
            state == State.STATE_ENCRYPT_NOTE -> {
                context?.let {
                    if (SyncSwitchManager.instance.isAutoSyncEnabled(it)) {
                        contentTips?.setText(R.string.memo_sync_toast_no_note)
                        syncStateSwitch?.visibility = GONE
                    }
                }
            }
        }

        // The animation plays only when the Lottie view itself is VISIBLE and the state is not
        // STATE_HIDE.
        imgEmptyContent?.let {
            if (it.isVisible && isShowAnim) {
                it.playAnimation()
            }
        }
    }

    /**
     * Called by both constructors. It inflates the layout into this view and caches its children.
     * It sets default texts, offsets and animation, and leaves the view GONE until display() is
     * called.
     */
    private fun init(context: Context) {
        this.context = context
        LayoutInflater.from(context).inflate(R.layout.page_empty_content, this, true)
        syncStateSwitch = findViewById(R.id.msg_sync_btn)
        COUITextViewCompatUtil.setPressRippleDrawable(syncStateSwitch)
        contentTips = findViewById(R.id.empty_content_message)
        contentSubTips = findViewById(R.id.empty_content_message_sub)
        contentTips?.apply {
            // Keeps the current extra spacing and sets the multiplier to 1.2.
            setLineSpacing(lineSpacingExtra, LINE_SPACING)
        }
        imgEmptyContent = findViewById(R.id.empty_content_lottie)
        syncStateSwitch?.setOnClickListener(this)
        contentTips?.setText(R.string.memo_empty_sync_message_rm)
        // Default offsets from resources; the three-argument init overwrites them before handing
        // them to the helper.
        topOffSize = resources.getDimensionPixelOffset(R.dimen.todo_edit_modal_default_height)
        bottomOffSize = resources.getDimensionPixelOffset(R.dimen.note_edit_mode_padding_bottom)
        imgEmptyContent?.alpha = 1f
        imgEmptyContent?.setAnimation(R.raw.empty_data_animation)
        visibility = GONE
    }

    /**
     * Stores the offsets first, because the delegated init reads the fields when it calls the
     * helper.
     */
    fun init(
        emptyContentPageHelper: ImageHelper?,
        topOffSize: Int,
        bottomOffSize: Int
    ) {
        this.topOffSize = topOffSize
        this.bottomOffSize = bottomOffSize
        init(emptyContentPageHelper, "internal init")
    }

    /**
     * img calculate init
     */
    fun init(emptyContentPageHelper: ImageHelper?, from: String = "") {
        // Passes this view, the inflated root (child 0), the Lottie view, both offsets and the
        // tag. With a null helper no callback is registered, initFinished stays false, and
        // display() keeps showing the page INVISIBLE.
        imgEmptyContent?.apply {
            AppLogger.logger.debug(TAG, "init imgEmptyContent from=$from")
            emptyContentPageHelper?.init(
                this@EmptyContentView,
                getChildAt(0),
                this,
                topOffSize,
                bottomOffSize,
                from
            )
        }

        // Reveals the page only if display() left it INVISIBLE; a page hidden as GONE stays
        // hidden.
        emptyContentPageHelper?.setCalculateFinishCallBack {
            AppLogger.logger.debug(TAG, "init imgEmptyContent calculateFinishCallBack, from=$it")
            initFinished = true
            if (visibility == INVISIBLE) {
                visibility = VISIBLE
            }
        }
    }

    /**
     * Posts the calculation to the Lottie view's queue so it runs after pending layout; a null
     * isSmallSize is passed through unchanged.
     */
    fun update(emptyContentPageHelper: ImageHelper?, isSmallSize: Boolean? = null) {
        imgEmptyContent?.let {
            it.post { emptyContentPageHelper?.calculate(this, getChildAt(0), it, isSmallSize) }
        }
    }

    /**
     * Only the top padding changes; the start, end and bottom padding are kept.
     */
    fun updateTopPadding(isRecentDelete: Boolean) {
        val topPadding = if (isRecentDelete) {
            resources.getDimensionPixelOffset(R.dimen.empty_view_top_padding_recent_delete)
        } else {
            resources.getDimensionPixelOffset(R.dimen.empty_view_top_padding)
        }
        this@EmptyContentView.setPadding(
            paddingStart,
            topPadding,
            paddingEnd,
            paddingBottom
        )
    }

    override fun onClick(v: View) {
        // Only the sync button registers this listener, and a null pageClickListener makes the tap
        // do nothing.
        if (R.id.msg_sync_btn == v.id) {
            pageClickListener?.onSwitch()
        }
    }

    /**
     * Public setter, because the property's own setter is private.
     */
    fun setPageClickListener(listener: EmptyPageClickListener?) {
        pageClickListener = listener
    }

    fun setIsNoteFragment(isNoteFragment: Boolean) {
        this.isNoteFragment = isNoteFragment
    }

    fun setEmptyImg(isSwitchEmptyImg: Boolean) {
        this.isSwitchEmptyImg = isSwitchEmptyImg
    }
}
