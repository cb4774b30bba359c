/*
 * Pull-to-refresh header that follows the drag offset fed in by its parent, moving itself and
 * scrubbing an animation view, then running a looping animation while refreshing and cross-fading
 * to a tip text when done. mStatus drives the flow: 1 while pulling, 2 once pulled far enough to
 * release, 3 while refreshing, 4 after completion or cancel. handleDrag moves between 1 and 2,
 * checkRefresh or autoRefresh enter 3, and refreshCompleted or refreshCanceled set 4. The
 * animation progress is split into consecutive bands: the drag covers 0 to 0.273, the expand
 * animation 0.273 to 0.528, and the rotation loop 0.528 to 1.0.
 */
package com.nearme.note.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.coloros.anim.EffectiveAnimationView;
import com.nearme.note.util.TextColorUtils;

public class RefreshHeader extends BaseHeaderView {

    private static final float DEFAULT_SCALE = 0.3f;
    /**
     * The drag fills progress up to FIRST_ANIM_STATE, and the expand animation adds
     * SECOND_ANIM_STATE on top, so it ends at 0.528, exactly where the rotation loop begins.
     */
    private static final float FIRST_ANIM_STATE = 0.273f;
    private static final float SECOND_ANIM_STATE = 0.255f;

    /**
     * Offset in pixels beyond which dragging starts advancing the animation progress, at 100
     * pixels per progress unit.
     */
    public static final int DISTANCE_BEGIN_STRATCH = 200;

    /**
     * Latest offset passed to handleDrag; checkRefresh, doRefresh and isDragDown all read it.
     */
    private float mTotalOffset;

    /**
     * Header height in pixels, also the unit for the release threshold (four heights), the refresh
     * threshold (one height) and doRefresh (two heights).
     */
    private int mChildHeight;

    private TextView mTvHeaderTip;
    private EffectiveAnimationView mIvHeader;

    /**
     * isDragDown reports a pull only once the offset exceeds this many pixels.
     */
    private static final float PREREFRESH_MIN_OFFSET = 10;
    private ValueAnimator mRotationAnimation;
    private ValueAnimator mExpandAnimation;

    private ObjectAnimator mAlphaAnimHidden;
    private ObjectAnimator mAlphaAnimShow;

    /**
     * Set when a refresh ends or is canceled while the expand or rotation animation runs; their
     * listeners read it to stop instead of starting or continuing the loop.
     */
    private boolean mNeedCancel;

    private Interpolator mPathInterpolator;
    private Context mContext;

    // 刷新状态
    private int mStatus;

    public RefreshHeader(Context context) {
        this(context, null);
    }

    public RefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        mStatus = 1;
        mChildHeight = context.getResources().getDimensionPixelSize(R.dimen.note_list_header_height);
        // Inflated without attaching so it can be added with an explicit height of mChildHeight.
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mChildHeight));

        mTvHeaderTip = view.findViewById(R.id.tv_header_tip);
        // 设置常描文字颜色跟随系统的颜色变化，白天深色模式同时变
        mTvHeaderTip.setTextColor(TextColorUtils.getDescriptionColor(mContext));

        mIvHeader = view.findViewById(R.id.iv_header);
        mIvHeader.setImageAssetsFolder("images");
        mIvHeader.setScale(DEFAULT_SCALE);

        initAnim();
    }

    private void initAnim() {
        mNeedCancel = false;
        // With a single value the animator runs from 0 to 1, repeating every second with linear
        // timing.
        mRotationAnimation = ValueAnimator.ofFloat(1.0f);
        mRotationAnimation.setDuration(1000);
        mRotationAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mRotationAnimation.setInterpolator(new LinearInterpolator());
        mRotationAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // A pending stop only takes effect near the end of a cycle (value above 0.9), so
                // the icon halts close to its last frame rather than mid-turn.
                if (mNeedCancel && Math.abs(value - 1.0f) < 0.1) {
                    mRotationAnimation.cancel();
                    mNeedCancel = false;
                } else {
                    // Maps 0..1 to progress 0.528..1.0; for example 0.5 gives 0.764.
                    mIvHeader.setProgress(value * 0.472f + 0.528f);
                }
            }
        });
        mRotationAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        mExpandAnimation = ValueAnimator.ofFloat(1.0f);
        mExpandAnimation.setDuration(600);

        mExpandAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps 0..1 over 600 ms to progress 0.273..0.528, continuing from where the drag
                // band stops.
                mIvHeader.setProgress(value * SECOND_ANIM_STATE + FIRST_ANIM_STATE);
            }
        });
        mExpandAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() also delivers onAnimationEnd, so a set flag makes the expansion end
                // here without handing over to the loop, and the flag is consumed.
                if (mNeedCancel) {
                    mNeedCancel = false;
                } else if (null != mRotationAnimation && !mRotationAnimation.isRunning()) {
                    mRotationAnimation.start();
                }
            }
        });
    }

    @Override
    public void setParent(ViewGroup parent) {
        // A negative top margin of one header height places the header just above the parent's top
        // edge, so a translation of mChildHeight brings it fully into view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = -mChildHeight;
        parent.addView(this, lp);
    }

    @Override
    public void handleDrag(float offset) {
        // A zero offset means the list is back in place, so the tip shown by refreshCompleted is
        // removed.
        if (0 == offset) {
            mTvHeaderTip.setVisibility(GONE);
        }
        mTotalOffset = offset;
        // mCanTranslation belongs to the base class; translation is applied before the status
        // check, so it happens even while refreshing.
        if (mCanTranslation) {
            setTranslationY(offset);
        }

        // During a refresh the drag changes no status and does not scrub the animation.
        if (mStatus == 3) {
            // 刷新状态中不处理
            return;
        }

        if (offset <= 0) {
            // 保持初始化状态
            mStatus = 1;
            mIvHeader.setVisibility(VISIBLE);
        }

        if (mStatus == 1) {  // 下拉中
            // Example: offset 220 gives progress 0.2, and offset 250 gives 0.5, which is clamped
            // to 0.273, so the drag band tops out at about 227 pixels.
            if (offset > DISTANCE_BEGIN_STRATCH) {
                float progress = (offset - DISTANCE_BEGIN_STRATCH) / 100;
                if (progress >= FIRST_ANIM_STATE) {
                    progress = FIRST_ANIM_STATE;
                }
                // 此时还在旋转，就不做额外的进度设置，否则显示的动画会有问题
                if (mRotationAnimation != null && !mRotationAnimation.isRunning()) {
                    mIvHeader.setProgress(progress);
                }
            }

            // 切换到松手可显示刷新状态
            if (offset >= mChildHeight * 4) {
                // The pull must pass four header heights, not merely reach them, because the
                // status-2 block below sends an exact match back to 1.
                mStatus = 2;
                mIvHeader.setVisibility(VISIBLE);
            }
        }

        if (mStatus == 2) {  // 释放刷新中
            // Dropping back to four header heights or less while still dragging returns to status
            // 1, so letting go there does not refresh, since checkRefresh needs status 2 or 3.
            if (offset <= mChildHeight * 4) {
                mStatus = 1;
                mIvHeader.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void releaseToRefresh() {
        // Skipped while the loop still runs from an earlier refresh; clearing the flag lets the
        // expand end listener chain into the loop.
        if (null != mRotationAnimation && !mRotationAnimation.isRunning()) {
            mNeedCancel = false;
            mExpandAnimation.start();
        }
    }

    @Override
    public void refreshCanceled() {
        // Status 4 leaves handleDrag's pull logic idle until an offset of 0 or less resets it to
        // 1.
        mStatus = 4;
        mIvHeader.clearAnimation();

        if (null != mExpandAnimation && mExpandAnimation.isRunning()) {
            // The flag must be set before cancel(), because cancel() delivers onAnimationEnd,
            // whose listener would otherwise start the rotation loop.
            mNeedCancel = true;
            mExpandAnimation.cancel();
        }

        if (null != mRotationAnimation && mRotationAnimation.isRunning()) {
            mRotationAnimation.cancel();
        }
    }

    public void destroyAnimResource() {
        try {
            // Listeners are removed before cancel() so the cancellation cannot fire the expand end
            // listener and restart the rotation; the nulled fields are what the null checks
            // elsewhere test.
            if (null != mRotationAnimation) {
                mRotationAnimation.removeAllListeners();
                mRotationAnimation.removeAllUpdateListeners();
                mRotationAnimation.cancel();
                mRotationAnimation = null;
            }

            if (null != mExpandAnimation) {
                mExpandAnimation.removeAllListeners();
                mExpandAnimation.removeAllUpdateListeners();
                mExpandAnimation.cancel();
                mExpandAnimation = null;
            }

            if (null != mAlphaAnimHidden) {
                mAlphaAnimHidden.removeAllListeners();
                mAlphaAnimHidden.cancel();
                mAlphaAnimHidden = null;
            }

            if (null != mAlphaAnimShow) {
                mAlphaAnimShow.removeAllListeners();
                mAlphaAnimShow.cancel();
                mAlphaAnimShow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detaching, releaseToRefresh does nothing because the rotation field is null, while
        // refreshCompleted builds new fade animators on demand.
        destroyAnimResource();
    }

    @Override
    public void refreshCompleted(String tip) {
        mStatus = 4;
        mIvHeader.clearAnimation();
        mTvHeaderTip.setVisibility(VISIBLE);
        mTvHeaderTip.setText(tip);
        // The interpolator and both fade animators are built on the first completion and reused
        // afterwards.
        if (null == mPathInterpolator) {
            mPathInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        }

        if (null == mAlphaAnimHidden) {
            mAlphaAnimHidden = ObjectAnimator.ofFloat(mIvHeader, "alpha", new float[]{1f, 0f});
            // Auto-cancel stops any other running alpha ObjectAnimator on the same view when this
            // one starts.
            mAlphaAnimHidden.setAutoCancel(true);
            mAlphaAnimHidden.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mIvHeader.setVisibility(VISIBLE);
                    mIvHeader.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Alpha is restored after hiding so the icon is opaque when handleDrag makes
                    // it visible again on the next pull.
                    mIvHeader.setVisibility(GONE);
                    mIvHeader.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mIvHeader.setAlpha(1.0f);
                }
            });
        }

        if (null == mAlphaAnimShow) {
            mAlphaAnimShow = ObjectAnimator.ofFloat(mTvHeaderTip, "alpha", new float[]{0f, 1f});
            mAlphaAnimShow.setAutoCancel(true);
            mAlphaAnimShow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mTvHeaderTip.setAlpha(0.1f);
                    mTvHeaderTip.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });
        }

        // A new set each time plays the icon fade-out and the tip fade-in together over 100 ms.
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(mPathInterpolator);
        animSet.playTogether(mAlphaAnimHidden, mAlphaAnimShow);
        animSet.setDuration(100);
        animSet.start();

        // Running animations are not cancelled here; the flag lets the expansion end without
        // starting the loop, and lets the loop stop on its next pass near the end of a cycle.
        if (null != mExpandAnimation && mExpandAnimation.isRunning()) {
            mNeedCancel = true;
        }

        if (null != mRotationAnimation && mRotationAnimation.isRunning()) {
            mNeedCancel = true;
        }
    }

    @Override
    public boolean doRefresh() {
        // Exact float comparison: true only while refreshing with the offset equal to exactly two
        // header heights, such as 200.0 for a 100-pixel header.
        if (mStatus == 3 && mTotalOffset == mChildHeight * 2) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkRefresh() {
        // Enters or stays in status 3 when the offset is at least one header height; status 1 and
        // 4 never start a refresh here.
        if (mStatus == 2 || mStatus == 3) {
            if (mTotalOffset >= mChildHeight) {
                mStatus = 3;
                mIvHeader.clearAnimation();
                return true;
            }
        }

        return false;
    }

    @Override
    public void autoRefresh() {
        // Forces the refreshing status without any drag, so checkRefresh then passes once the
        // offset reaches one header height.
        mStatus = 3;
        mIvHeader.clearAnimation();
    }

    @Override
    public int getHeaderHeight() {
        return mChildHeight;
    }

    @Override
    public boolean isDragDown() {
        // Strictly greater: an offset of exactly 10 pixels does not count as a pull.
        return mTotalOffset > PREREFRESH_MIN_OFFSET;
    }

}
