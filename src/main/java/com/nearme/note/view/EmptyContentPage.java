/*
 * Shows a placeholder page with an animation, a message and an optional sync button when a list is
 * empty. `init(Context)` inflates the layout and hides the page. `init(ImageHelper)` hands the
 * root child, the animation view and two pixel offsets to the helper, whose finish callback sets
 * `mInitFinished`. `display` then chooses texts and the animation for a `State`. Until the helper
 * reports back, `display` keeps the page INVISIBLE, and the callback turns it VISIBLE. A tap on
 * the sync button is forwarded to the registered `EmptyPageClickListener`.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil;
import com.nearme.note.util.AndroidVersionUtils;
import com.nearme.note.util.ImageHelper;
import com.nearme.note.util.RealMeUtils;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.note.R;
import com.oplus.note.compat.os.CloudSyncCompact;

import note.common.log.core.LogHolder;

import h.l2;

public class EmptyContentPage extends FrameLayout implements View.OnClickListener {
    private static final String TAG= "EmptyContentPage";
    private Context mContext;
    private TextView mSyncStateSwitch;
    private TextView mContentTips;
    private TextView mContentSubTips;
    private EffectiveAnimationView mImgEmptyContent;

    public enum State {
        STATE_HIDE,                 //隐藏
        NO_NOTES_CONTENT,           //没有便签内容
        NO_TODO_CONTENT,            //Todo
        SYNC_SWITCH,                //云同步开关
        PULL_RECOVERY_NOTE,         //便签恢复提示
        PULL_RECOVERY_TODO,         //代办恢复提示
        NO_SEARCH_RESULT,
        STATE_ENCRYPT_NOTE,         //私密便签
    }
    private int mTopOffSize;
    private int mBottomOffSize;

    private State mState = State.STATE_HIDE;
    private EmptyPageClickListener mPageClickListener;
    private boolean mIsNoteFragment = false;
    private boolean mIsSwitchEmptyImg = false;

    /**
     * Last state passed to `display`, including STATE_HIDE; null before the first call.
     */
    private State mCurrentState;   //正在显示引导内容的Tag

    //判断EmptyContentPage状态:初始状态为false
    private boolean mInitFinished = false;

    /**
     * Line-spacing multiplier for the main tip, applied on top of its existing extra spacing.
     */
    private static final float LINE_SPACING = 1.2f;

    public EmptyContentPage(Context context) {
        super(context);
        init(context);
    }

    public EmptyContentPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Attaches the inflated layout directly to this FrameLayout, so `getChildAt(0)` later
        // returns its root.
        LayoutInflater.from(context).inflate(R.layout.page_empty_content, this, true);
        mSyncStateSwitch = findViewById(R.id.msg_sync_btn);
        COUITextViewCompatUtil.setPressRippleDrawable(mSyncStateSwitch);
        mContentTips = findViewById(R.id.empty_content_message);
        mContentSubTips = findViewById(R.id.empty_content_message_sub);
        mContentTips.setLineSpacing(mContentTips.getLineSpacingExtra(), LINE_SPACING);
        mImgEmptyContent = findViewById(R.id.empty_content_lottie);
        mSyncStateSwitch.setOnClickListener(this);
        mContentTips.setText(R.string.memo_empty_sync_message_rm);
        // Offsets read from dimension resources and passed only to `ImageHelper.init`, which
        // consumes them there.
        mTopOffSize = getResources().getDimensionPixelOffset(R.dimen.todo_edit_modal_default_height);
        mBottomOffSize = getResources().getDimensionPixelOffset(R.dimen.note_edit_mode_padding_bottom);
        // Dims the animation to half opacity in night mode; the value is fixed at construction and
        // does not follow later theme switches.
        mImgEmptyContent.setAlpha(COUIDarkModeUtil.isNightMode(context) ? 0.5f : 1f);
        // Starts hidden; only `display` or the helper callback makes the page show.
        setVisibility(View.GONE);
    }

    public void setEmptyImg(boolean isSwitchEmptyImg) {
        mIsSwitchEmptyImg = isSwitchEmptyImg;
    }

    /**
     * Call after construction, and before relying on `display` to show the page; without the
     * callback `mInitFinished` stays false and displayed states remain INVISIBLE.
     */
    public void init(ImageHelper helper) {
        helper.init(this, this.getChildAt(0), mImgEmptyContent, mTopOffSize, mBottomOffSize);
        helper.setCalculateFinishCallBack(() -> markInitFinished());
    }
    /**
     * Reveals the page only if `display` left it INVISIBLE, so a GONE page (STATE_HIDE) stays
     * hidden. Returns null as the callback's value.
     */
    private l2 markInitFinished() {
        mInitFinished = true;
        final int visibility = getVisibility();
        if (visibility == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
        return null;
    }
    /**
     * 设置EmptyContentPage顶部的padding值
     * @param isDeletePage 是否是回收站
     */
    public void updateTopPadding(boolean isDeletePage){
        // Only the top padding changes; start, end and bottom padding are kept.
        int paddingTop = isDeletePage ? getResources().getDimensionPixelOffset(R.dimen.empty_view_top_padding_recent_delete):
                getResources().getDimensionPixelOffset(R.dimen.empty_view_top_padding);
        setPadding(getPaddingStart(),paddingTop,getPaddingEnd(),getPaddingBottom());
    }

    public State getCurrentState() {
        return mCurrentState;
    }


    public void display(State state) {
        LogHolder.DEFAULT.debug(TAG, "display: state=" + state + " ,mInitFinished=" + mInitFinished);
        mCurrentState = state;
        boolean showEmptyAnimation = true;
        // INVISIBLE still takes part in layout, which lets the helper measure the page before it
        // appears.
        if (!mInitFinished) {
            setVisibility(View.INVISIBLE);
        }else {
            setVisibility(View.VISIBLE);
        }
        // Reset on every call: the sub tip is hidden and the default animation is restored. A
        // later state therefore never inherits the search-result animation.
        mContentSubTips.setVisibility(GONE);
        mImgEmptyContent.setAnimation(R.raw.empty_data_animation);
        switch (state) {
            case STATE_HIDE:
                // Overrides the visibility set above and suppresses the animation.
                setVisibility(View.GONE);
                showEmptyAnimation = false;
                break;
            case NO_NOTES_CONTENT:
                mSyncStateSwitch.setVisibility(View.GONE);
                mContentTips.setText(R.string.memo_sync_toast_no_note);
                break;
            case SYNC_SWITCH:
                // When cloud sync is unavailable, this state leaves the button and tip text as the
                // previous call left them.
                if (CloudSyncCompact.getInstance().isCloudSyncAvailable(getContext())) {
                    mSyncStateSwitch.setVisibility(View.VISIBLE);
                    mSyncStateSwitch.setText(R.string.note_auto_sync_btn_msg);
                    if (RealMeUtils.IS_REALME) {
                        mContentTips.setText(R.string.memo_note_auto_sync_tips_msg_rm);
                    } else {
                        if (AndroidVersionUtils.isHigherAndroidQ()) {
                            mContentTips.setText(R.string.memo_heytap_note_auto_sync_tips_msg);
                        } else {
                            mContentTips.setText(R.string.memo_auto_sync_tips_msg);
                        }
                    }
                }
                break;
            case NO_TODO_CONTENT:
                mSyncStateSwitch.setVisibility(View.GONE);
                mContentTips.setText(R.string.todo_sync_toast_no_todo);
                break;
            case PULL_RECOVERY_NOTE:     //便签恢复提示
                mSyncStateSwitch.setVisibility(View.GONE);
                mContentSubTips.setVisibility(View.GONE);
                mContentTips.setText(R.string.memo_sync_toast_no_note);
                // The sub-tip text is set here, but the view stays GONE from the reset above.
                if (CloudSyncCompact.getInstance().isCloudSyncAvailable(getContext())) {
                    mContentSubTips.setText(R.string.memo_empty_sync_message_rm);
                }
                break;
            case PULL_RECOVERY_TODO:     //代办恢复提示
                mSyncStateSwitch.setVisibility(View.GONE);
                mContentSubTips.setVisibility(View.GONE);
                mContentTips.setText(R.string.todo_sync_toast_no_todo);
                if (CloudSyncCompact.getInstance().isCloudSyncAvailable(getContext())) {
                    mContentSubTips.setText(R.string.memo_empty_sync_message_rm);
                }
                break;
            case NO_SEARCH_RESULT:
                mSyncStateSwitch.setVisibility(View.GONE);
                mContentTips.setText(R.string.search_no_note);
                mImgEmptyContent.setAnimation(R.raw.no_search_results);
                break;
            case STATE_ENCRYPT_NOTE:
                // Only with cloud sync available are the tip text and button changed; otherwise
                // the earlier content remains.
                if (CloudSyncCompact.getInstance().isCloudSyncAvailable(getContext())) {
                    mContentTips.setText(R.string.memo_sync_toast_no_note);
                    mSyncStateSwitch.setVisibility(View.GONE);
                }
                break;
        }
        // Plays only when the animation view itself is visible and the state is not STATE_HIDE.
        if (mImgEmptyContent.getVisibility() == View.VISIBLE && showEmptyAnimation) {
            mImgEmptyContent.playAnimation();
        }
    }

    public void setIsNoteFragment(boolean isNoteFragment) {
        mIsNoteFragment = isNoteFragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the sync button dispatches, and only when a listener has been set.
        if (R.id.msg_sync_btn == id) {
            if (mPageClickListener != null) {
                mPageClickListener.onSwitch();
            }
        }
    }

    public void setPageClickListener(EmptyPageClickListener pageClickListener) {
        mPageClickListener = pageClickListener;
    }

    public interface EmptyPageClickListener {
        void onSwitch();
    }
}
