/*
 * Wraps the caller's view in an internal FrameLayout and shows it as a full-width drop-down. The
 * popup slides and fades in while its anchor view fades out, and a translucent mask window is
 * added on the anchor's window. showAsDropDown records the anchor, starts the enter animation on
 * the container, adds the mask and only then shows the popup. dismiss removes the mask at once and
 * plays the reverse animation; the real PopupWindow dismissal happens only in that animation's end
 * callback. An optional AnimationListener hears when the enter animation starts and when the exit
 * animation starts and ends.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nearme.note.util.WindowInsetsUtil;
import com.oplus.note.R;

import d.b.k1;

public class NotePopupWindow extends PopupWindow {
    private static final String TAG = NotePopupWindow.class.getSimpleName();
    private Context mContext;
    @k1
    public boolean mIsExitAnimStart;
    @k1
    public LinearLayout mMaskViewGroup;
    @k1
    public FrameLayout mContentView;
    private WindowManager mWindowManager;
    /**
     * Animation lengths in milliseconds. The translation length also times the mask fade-in, the
     * 200 ms alpha serves the enter fade and both anchor fades, and the exit fade uses the shorter
     * 100 ms.
     */
    private long mTransAnimationDuration = 417L;
    private long mAlphaAnimationDuration = 200L;
    private long mExitAlphaDuration = 100L;
    private Interpolator mTranslateAnimationInterpolator;
    private Interpolator mAlphaAnimationInterpolator;
    private AnimationListener mListener;
    /**
     * Added to the status bar height to size the untinted strip at the top of the mask; stays 0
     * unless setToolBarHeight is called before showing.
     */
    private int mToolBarHeight;
    /**
     * Set by showAsDropDown; it is faded out on enter and back in on exit.
     */
    private View mAnchorView;

    public NotePopupWindow(Context context) {
        super(context);
        init(context);
    }

    public NotePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NotePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Fades the anchor out while the container slides in (anim_pop_enter) and fades from 0 to 1.
     * Both run together, and the AnimationSet built with false keeps each child's own
     * interpolator. Only the start is reported to the listener; nothing is done when the enter
     * animation ends.
     */
    private void animateEnter() {
        // 将原视图 Alpha 设置为 1，以便在动画过程中渐变消失
        if (mAnchorView != null) {
            mAnchorView.setAlpha(1.0f);
            mAnchorView.animate()
                    .alpha(0.0f)
                    .setDuration(mAlphaAnimationDuration)
                    .setInterpolator(mAlphaAnimationInterpolator)
                    .start();
        }

        // 加载平移动画，从初始位置到目标位置
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_enter);
        if (translateAnimation != null) {
            translateAnimation.setDuration(mTransAnimationDuration);
            translateAnimation.setInterpolator(mTranslateAnimationInterpolator);
        }

        // 加载透明度动画，从透明到不透明
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(mAlphaAnimationDuration);
        alphaAnimation.setInterpolator(mAlphaAnimationInterpolator);

        // 合并两个动画
        AnimationSet animationSet = new AnimationSet(false);
        if (translateAnimation != null) {
            animationSet.addAnimation(translateAnimation);
        }
        animationSet.addAnimation(alphaAnimation);

        // 设置动画监听器
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mListener != null) {
                    mListener.enterAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 开始动画
        mContentView.startAnimation(animationSet);

    }

    /**
     * Reverse of animateEnter: the anchor jumps to 0 and fades back to 1 while the container
     * slides out and fades to 0 over 100 ms on its own curve. The set's end callback is where the
     * superclass dismiss is called, so the popup window stays on screen until the exit animation
     * has finished.
     */
    private void animateExit() {
        // 将原视图 Alpha 设置为 0，以便在动画过程中渐变出现
        if (mAnchorView != null) {
            mAnchorView.setAlpha(0.0f);
            mAnchorView.animate()
                    .alpha(1.0f)
                    .setDuration(mAlphaAnimationDuration)
                    .setInterpolator(mAlphaAnimationInterpolator)
                    .start();
        }

        // 加载平移动画，从目标位置到初始位置（反向）
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_exit);
        if (translateAnimation != null) {
            translateAnimation.setDuration(mTransAnimationDuration);
            translateAnimation.setInterpolator(mTranslateAnimationInterpolator);
        }

        // 加载透明度动画，从不透明到透明
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(mExitAlphaDuration);
        alphaAnimation.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));

        // 合并两个动画
        AnimationSet animationSet = new AnimationSet(false);
        if (translateAnimation != null) {
            animationSet.addAnimation(translateAnimation);
        }
        animationSet.addAnimation(alphaAnimation);

        // 设置动画监听器
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsExitAnimStart = true;
                if (mListener != null) {
                    mListener.exitAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsExitAnimStart = false;
                if (mListener != null) {
                    mListener.exitAnimationEnd();
                }
                // 手动关闭 PopupWindow
                NotePopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // 开始动画
        mContentView.startAnimation(animationSet);

    }

    /**
     * Builds the wrapping container, matching the parent's width and wrapping its content's
     * height.
     */
    private FrameLayout createContentView(Context context) {
        FrameLayout linearLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Removes the mask window immediately and clears the field, so a second call does nothing.
     */
    private void removeMask() {
        if (mMaskViewGroup != null) {
            mWindowManager.removeViewImmediate(mMaskViewGroup);
            mMaskViewGroup = null;
        }
    }

    /**
     * Adds a full-screen translucent panel window on the given token. It holds a transparent strip
     * at the top, as tall as the status bar plus mToolBarHeight, with a tinted view below it, and
     * it fades in over mTransAnimationDuration. For example, a 96 px status bar and a 168 px
     * toolbar leave the top 264 px untinted.
     */
    @k1
    public void addMask(IBinder iBinder) {
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
        overlayParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        overlayParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        overlayParams.format = PixelFormat.TRANSLUCENT;
        overlayParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        overlayParams.token = iBinder;
        // Drops any mask still attached, so a repeated call replaces the old mask instead of
        // leaving two windows.
        removeMask();
        mMaskViewGroup = new LinearLayout(mContext);
        mMaskViewGroup.setOrientation(LinearLayout.VERTICAL);
        View blankView = new View(mContext);
        ViewGroup.LayoutParams blankViewParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                WindowInsetsUtil.getStatusBarHeight(mContext) + mToolBarHeight
        );
        blankView.setLayoutParams(blankViewParam);
        blankView.setBackgroundColor(mContext.getColor(R.color.color_transparent));
        View backgroundMaskView = new View(mContext);
        ViewGroup.LayoutParams backgroundMaskViewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundMaskView.setLayoutParams(backgroundMaskViewParam);
        backgroundMaskView.setBackgroundColor(mContext.getColor(R.color.remind_view_background_color));
        mMaskViewGroup.addView(blankView);
        mMaskViewGroup.addView(backgroundMaskView);
        // The Back key on the mask removes only the mask and consumes the event; the popup itself
        // is not dismissed here.
        mMaskViewGroup.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMask();
                    return true;
                }
                return false;
            }
        });
        mMaskViewGroup.setAlpha(0f);
        mMaskViewGroup.animate().alpha(1f).setDuration(mTransAnimationDuration).start();
        mWindowManager.addView(mMaskViewGroup, overlayParams);
    }

    /**
     * The mask goes away at once, even when the exit animation is already running; the popup
     * window closes later, from animateExit's end callback.
     */
    @Override
    public void dismiss() {
        if (!mIsExitAnimStart) {
            animateExit();
        }
        removeMask();
    }

    /**
     * Reports the container's background, which is the one set through setBackgroundDrawable, not
     * the PopupWindow's own.
     */
    @Override
    public Drawable getBackground() {
        // mContentView is assigned in init, which runs after the superclass constructor, so a call
        // made during that constructor sees null.
        if (mContentView == null) {
            return null;
        }
        return mContentView.getBackground();
    }

    /**
     * Installs the container through super.setContentView, because this class's override only
     * places views inside the container. Enter and exit transitions are cleared so the view
     * animations here are the only motion.
     */
    @k1
    public void init(Context context) {
        mContext = context;
        mContentView = createContentView(context);
        super.setContentView(mContentView);
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setEnterTransition(null);
        setExitTransition(null);
        mTranslateAnimationInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
        mAlphaAnimationInterpolator = new PathInterpolator(0.33f, 0f, 0.33f, 1f);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * May be null; each callback checks for null before calling it.
     */
    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Ignored before init has created the container.
        if (mContentView == null) {
            return;
        }
        mContentView.setBackground(background);
    }

    @Override
    public void setContentView(View contentView) {
        if (mContentView == null) {
            return;
        }
        // Replaces whatever the container held, so the caller's view becomes its only child.
        mContentView.removeAllViews();
        mContentView.addView(contentView);
    }

    public void setToolBarHeight(int toolBarHeight) {
        this.mToolBarHeight = toolBarHeight;
    }

    /**
     * The anchor is stored, and both the anchor fade and the container animation start before the
     * mask is added and the popup is shown. An exception from the superclass call is caught and
     * its stack trace printed, so it does not reach the caller.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mAnchorView = anchor;
        animateEnter();
        addMask(anchor.getWindowToken());
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks fired from the animation listeners above: at enter start, at exit start and at
     * exit end.
     */
    public interface AnimationListener {
        void enterAnimationStart();

        void exitAnimationStart();

        void exitAnimationEnd();
    }
}
