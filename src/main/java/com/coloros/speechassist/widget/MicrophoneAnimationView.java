/*
 * Drives a microphone button's animation by switching among groups of child views (entrance
 * circles, record circles with a radar view, recognize masks with a loading view) and scaling them
 * with ValueAnimators. Phase changes arrive through onStateChanged: 2 plays the recording pulse, 4
 * plays the recognize transition, 16 is dropped and any other value plays the idle pulse. The
 * entrance plays on every attach, and while it runs a recording or recognize request only sets
 * waitEntranceAnimFinished; the entrance end listener then replays that request. The boolean phase
 * flags change at once on the calling thread, but the view changes and animators are posted to the
 * view's message queue, so a later posted runnable can override an earlier one. Clicks reach
 * recordController through a 500 ms debounce, so setAccepter must be called before any click or
 * onRelease.
 */
package com.coloros.speechassist.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.coloros.speechassist.widget.RecordManager.RecordController;
import com.coloros.speechassist.widget.RecordManager.RecordStateListener;

public class MicrophoneAnimationView extends RelativeLayout implements RecordStateListener, AnimationViewCallback {
    public static final float ENTRANCE_SCALE_FROM = 0f;
    public static final float ENTRANCE_SCALE_TO = 1f;
    public static final int ENTRANCE_DURATION = 300;
    public static final long ENTRANCE_INNER_DELAY = 60L;
    public static final long ENTRANCE_OUTER_DELAY = 170L;
    public static final float EXIT_SCALE_FROM = 1f;
    public static final float EXIT_SCALE_TO = 0f;
    public static final int RECOGNIZE_DURATION = 200;
    public static final int FADE_DURATION = 150;
    public static final float RECORD_SCALE_START = 1f;
    public static final float RECORD_SCALE_DIP = 0.92f;
    public static final float RECORD_SCALE_PEAK = 1.06f;
    public static final float RECORD_INNER_SCALE_DIP = 0.8f;
    public static final float RECORD_INNER_SCALE_PEAK = 0.9f;
    public static final int RECORD_PULSE_DURATION = 200;
    public static final int RECORD_SHRINK_DURATION = 150;
    public static final int IDLE_PULSE_DURATION = 230;
    public static final int IDLE_SETTLE_DURATION = 400;
    public static final float IDLE_SCALE_START = 1f;
    public static final float IDLE_SCALE_PEAK = 1.2f;
    public static final float DEFAULT_RECOGNIZE_SCALE = 1f;
    public static final String TAG = "MicrophoneAnimationView";
    public static final int CLICK_DEBOUNCE_MS = 500;
    public static final int EXIT_DURATION = 300;
    public static final long EXIT_INNER_DELAY = 60L;
    public static final long EXIT_OUTER_DELAY = 170L;
    /**
     * Cubic control points: bezierPoint1 with bezierPoint2 build the shared interpolator used by
     * entrance, exit, idle and recognize, and bezierPoint1 with bezierPoint3 build the separate
     * interpolator for the recording pulse.
     */
    public PointF bezierPoint1 = new PointF(0.3f, 0f);
    public PointF bezierPoint2 = new PointF(0.1f, 1f);
    public PointF bezierPoint3 = new PointF(0.7f, 1f);
    public ImageView entranceCenterCircleView;
    public ImageView entranceInnerCircleView;
    public ImageView entranceOuterCircleView;
    /**
     * True from startEntranceAnim until idle, recording, recognize, exit or detach clears it, so
     * repeated attach-time calls cannot restart an entrance that is already playing.
     */
    public boolean entranceAnimState;
    /**
     * Created once and never replaced, so the isRunning checks in the idle, recording and
     * recognize starters always refer to the same set that startEntranceAnim fills and starts.
     */
    public AnimatorSet entranceAnimSet = new AnimatorSet();
    public ImageView recordCenterCircleView;
    public ImageView recordInnerCircleView;
    public RecordRadarView recordRadarView;
    public ImageView recordOuterCircleView;
    /**
     * Set only when the recording pulse is posted; while true, further recording requests are
     * ignored.
     */
    public boolean recordingAnimState;
    /**
     * Null until the first recognize transition; a new animator is built on each recognize call.
     */
    public ValueAnimator recognizeAnimator;
    public ImageView recognizeCenterMaskView;
    public BreenoLoadingView recognizeGradualChangeView;
    public ImageView recognizeInnerMaskView;
    /**
     * Written on every frame of the inner recording pulse and read once when a recognize
     * transition starts, so the mask resumes from the last pulse scale; it stays 1 if recording
     * never ran.
     */
    public volatile float recognizeScale = 1f;
    public BezierInterpolator bezierInterpolator;
    /**
     * Single instance like entranceAnimSet; startExitAnim fills it and cancelExitAnim cancels it
     * only once it has started.
     */
    public AnimatorSet exitAnimSet = new AnimatorSet();
    /**
     * Set when an idle pulse is requested and checked by the entrance outer-circle updater, which
     * stops scaling that circle once idle has taken over.
     */
    public boolean idleAnimState;
    /**
     * Receives toggle and release calls from clicks and the release notice from onRelease;
     * assigned only through setAccepter.
     */
    public RecordController recordController;
    /**
     * Passed to notifyRelease in onRelease and then reset to false, so each release reports the
     * value at most once.
     */
    public boolean recordingRequested;
    /**
     * Null until the first idle pulse; each idle start builds a fresh set, and cancelIdleAnim
     * tolerates the null.
     */
    public AnimatorSet idleAnimSet;
    /**
     * Null until the first recording pulse; rebuilt on each recording start and only ever stopped
     * by cancel, because its pulses repeat without end.
     */
    public AnimatorSet recordingAnimSet;
    /**
     * Must be set before an exit animation finishes, because the exit end listener calls it
     * without a null check.
     */
    public ExitAnimListener exitAnimListener;
    /**
     * Set when a phase request arrives during the entrance; the entrance end listener clears it
     * and replays recording or recognize if currentState is still 2 or 4.
     */
    public volatile boolean waitEntranceAnimFinished;
    /**
     * Set by startExitAnim and not cleared anywhere in this class, so after the first exit any
     * queued idle runnable returns early and later exit calls do nothing.
     */
    public volatile boolean exitAnimState;
    public volatile boolean bindingActive;

    /**
     * Starts at 0, so the first click always passes the debounce in startOrStopRecord.
     */
    public long lastClickTime;

    /**
     * Starts at 1, so a first onStateChanged with state 1 counts as a duplicate and plays nothing.
     */
    public volatile int currentState = 1;

    public MicrophoneAnimationView(Context context) {
        this(context, null);
    }

    public MicrophoneAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicrophoneAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolator();
    }

    /**
     * Built once per view; the recording pulse builds its own interpolator instead of reusing this
     * one.
     */
    private void initInterpolator() {
        Logger.log(TAG, "init ");
        bezierInterpolator = new BezierInterpolator(bezierPoint1, bezierPoint2);
    }

    /**
     * Fills the rect with the view's visible area in its own coordinates and reports whether that
     * area begins at the top edge, that is, whether the top is not clipped; the boolean returned
     * by getLocalVisibleRect is not checked.
     */
    public static boolean isTopVisible(View view) {
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return rect.top == 0;
    }

    private void setEntranceViewVisible(int visibility) {
        Logger.log(TAG, "setEntranceViewVisible ");
        entranceOuterCircleView.setVisibility(visibility);
        entranceInnerCircleView.setVisibility(visibility);
        entranceCenterCircleView.setVisibility(visibility);
    }

    private void setRecognizeViewVisible(int visibility) {
        Logger.log(TAG, "setRecognizeViewVisible ");
        recognizeInnerMaskView.setVisibility(visibility);
        recognizeCenterMaskView.setVisibility(visibility);
        recognizeGradualChangeView.setVisibility(visibility);
    }

    /**
     * The record group includes the radar view, so hiding it also hides the radar, though the
     * radar is stopped separately through recordRadarView.stop.
     */
    private void setRecordViewVisible(int visibility) {
        Logger.log(TAG, "setRecordViewVisible ");
        recordOuterCircleView.setVisibility(visibility);
        recordInnerCircleView.setVisibility(visibility);
        recordCenterCircleView.setVisibility(visibility);
        recordRadarView.setVisibility(visibility);
    }

    /**
     * Stops entrance, idle, recording and exit but not the recognize animator, which is cancelled
     * on its own in onDetachedFromWindow. Cancelling a running entrance set fires its end
     * listener, which can start a pending recording or recognize phase.
     */
    public final void cancelAllAnim() {
        Logger.log(TAG, "cancelAllAnim");
        cancelEntranceAnim();
        cancelIdleAnim();
        cancelRecordingAnim();
        cancelExitAnim();
        if (recordRadarView != null) {
            recordRadarView.stop();
        }
    }

    /**
     * Cancelling a set that has not started does nothing, so this is safe to call before the first
     * entrance.
     */
    public final void cancelEntranceAnim() {
        Logger.log(TAG, "cancelEntranceAnim 1");
        if (entranceAnimSet != null) {
            Logger.log(TAG, "cancelEntranceAnim 2");
            entranceAnimSet.cancel();
        }
    }

    /**
     * The isStarted check keeps the cancel from reaching a set that has not started.
     */
    public final void cancelExitAnim() {
        if (exitAnimSet != null && exitAnimSet.isStarted()) {
            exitAnimSet.cancel();
        }
    }

    public final void cancelIdleAnim() {
        Logger.log(TAG, "cancelIdleAnim 1");
        if (idleAnimSet != null) {
            Logger.log(TAG, "cancelIdleAnim 2");
            idleAnimSet.cancel();
        }
    }

    /**
     * Cancelling a started ValueAnimator also fires onAnimationEnd, so this hides the inner mask
     * and starts the loading view's loading.
     */
    public final void cancelRecognizeAnim() {
        if (recognizeAnimator != null && recognizeAnimator.isStarted()) {
            recognizeAnimator.cancel();
        }
    }

    public final void cancelRecordingAnim() {
        Logger.log(TAG, "cancelRecordingAnim 1");
        if (recordingAnimSet != null) {
            Logger.log(TAG, "cancelRecordingAnim 2");
            recordingAnimSet.cancel();
        }
    }

    /**
     * Clears only the recording and idle flags and cancels those sets, so the next recording or
     * idle request builds its animation again; entrance, exit and currentState are left unchanged.
     */
    public void resetAnimStates() {
        Logger.log(TAG, "mEntranceOuterCircleView.visible=" + (entranceOuterCircleView.getVisibility() == View.VISIBLE));
        recordingAnimState = false;
        cancelRecordingAnim();
        cancelIdleAnim();
        idleAnimState = false;
    }

    /**
     * Because only a change of currentState triggers work and 16 never updates it, the sequence 2,
     * 16, 2 plays the recording pulse only once: the second 2 equals the stored state and is
     * dropped.
     */
    @Override
    public void onStateChanged(int state, int extra) {
        // state 16 is ignored
        if (currentState != state && state != 16) {
            Logger.log(TAG, "onStateChanged state = " + state);

            currentState = state;

            // 2: recording, 4: recognizing, any other state: idle
            if (state == 2) {
                startRecordingAnimAction();
            } else if (state == 4) {
                startRecognizeAnimAction();
            } else {
                startIdleAnim();
            }
        }
    }

    @Override
    public void onConnected() {
        Logger.log(TAG, "onConnected");
    }

    @Override
    public void onFree() {
        Logger.log(TAG, "onFree");
    }

    @Override
    public void onHold(int state) {
        Logger.log(TAG, "onHold state =" + state);
    }

    /**
     * recordController must already be set through setAccepter, or this call has no controller to
     * notify.
     */
    @Override
    public void onRelease(int state) {
        Logger.log(TAG, "onRelease state =" + state);
        recordController.notifyRelease(recordingRequested);
        recordingRequested = false;
    }

    @Override
    public void onDisconnected(int reason) {
        Logger.log(TAG, "onDisconnected reason =" + reason);
    }

    @Override
    public void onHandlerLoss(int reason) {
        Logger.log(TAG, "onHandlerLoss reason =" + reason);
    }

    @Override
    public void onBindHandler() {
        Logger.log(TAG, "onBindHandler");
    }

    /**
     * Flags and cancellation happen at once, but the view work is posted, so the record and
     * recognize groups are hidden on the next message. Outer, inner and center circles each scale
     * from 0 to 1 over 300 ms with start delays 0, 60 and 170 ms, so the whole set lasts 470 ms,
     * and each circle becomes visible when its animator starts.
     */
    public final void startEntranceAnim() {
        Logger.log(TAG, "startEntranceAnim");
        if ( !entranceAnimState) {
            Logger.log(TAG, "startEntranceAnim mEntranceAnimState =false");

            recordingAnimState = false;
            cancelAllAnim();
            idleAnimState = false;
            entranceAnimState = true;
            post(new Runnable() {
                @Override
                public void run() {
                    setRecordViewVisible(View.GONE);
                    setRecognizeViewVisible(View.GONE);
                    ValueAnimator outerAnim = ValueAnimator.ofFloat(ENTRANCE_SCALE_FROM, ENTRANCE_SCALE_TO);
                    outerAnim.setDuration(300L);
                    outerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            // Once idle has taken over, this updater stops scaling the outer
                            // circle, so it is not pulled back toward 0 while the idle pulse runs.
                            if (!idleAnimState) {
                                entranceOuterCircleView.setScaleX(scale);
                                entranceOuterCircleView.setScaleY(scale);
                            }
                        }
                    });
                    outerAnim.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            Logger.log(TAG, "startEntranceAnim outerAnim.AnimatorEndListener.onAnimationStart");
                            entranceOuterCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    ValueAnimator innerAnim = ValueAnimator.ofFloat(ENTRANCE_SCALE_FROM, ENTRANCE_SCALE_TO);
                    innerAnim.setDuration(300L).setStartDelay(60L);
                    innerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceInnerCircleView.setScaleX(scale);
                            entranceInnerCircleView.setScaleY(scale);
                        }
                    });
                    innerAnim.addListener(new SimpleAnimatorListener(0){
                        @Override
                        public void onAnimationStart(Animator animator) {
                            entranceInnerCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    ValueAnimator centerAnim = ValueAnimator.ofFloat(ENTRANCE_SCALE_FROM, ENTRANCE_SCALE_TO);
                    centerAnim.setDuration(300L).setStartDelay(170L);
                    centerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceCenterCircleView.setScaleX(scale);
                            entranceCenterCircleView.setScaleY(scale);
                        }
                    });
                    centerAnim.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            entranceCenterCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    // The interpolator set on the AnimatorSet applies to all three child
                    // animators.
                    entranceAnimSet.play(outerAnim).with(innerAnim).with(centerAnim);
                    entranceAnimSet.setInterpolator(bezierInterpolator);
                    // This also runs on cancel, because AnimatorSet reports onAnimationEnd after a
                    // cancel; a pending idle request is not replayed here, only states 2 and 4.
                    entranceAnimSet.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            Logger.log(TAG, "startEntranceAnim, end. mWaitEntranceAnimFinished = " + waitEntranceAnimFinished);
                            if (waitEntranceAnimFinished && currentState == 2) {
                                waitEntranceAnimFinished = false;
                                startRecordingAnimAction();
                            }

                            // The flag was cleared just above if state 2 matched, so at most one
                            // of these two replays runs.
                            if (waitEntranceAnimFinished && currentState == 4) {
                                waitEntranceAnimFinished = false;
                                startRecognizeAnimAction();
                            }
                        }
                    });
                    entranceAnimSet.start();
                }
            });
        }
    }

    /**
     * Mirrors the entrance with the delays reversed: center shrinks first at 0 ms, inner at 60 ms
     * and outer at 170 ms, each from scale 1 to 0 over 300 ms, so the exit also lasts 470 ms
     * before exitAnimListener is called.
     */
    public void startExitAnim() {
        Logger.log(TAG, "startExitAnim");
        if ( !exitAnimState) {
            Logger.log(TAG, "startExitAnim mExitAnimState =false");
            recordingAnimState = false;
            idleAnimState = false;
            entranceAnimState = false;
            exitAnimState = true;
            cancelAllAnim();
            post(new Runnable() {
                @Override
                public void run() {
                    setRecordViewVisible(View.GONE);
                    setRecognizeViewVisible(View.GONE);
                    // The entrance circles are made visible first so the shrink is seen even when
                    // the view was in the recording or recognize phase.
                    setEntranceViewVisible(View.VISIBLE);
                    ValueAnimator outerAnim = ValueAnimator.ofFloat(EXIT_SCALE_FROM, EXIT_SCALE_TO);
                    outerAnim.setDuration(300L).setStartDelay(EXIT_OUTER_DELAY);
                    outerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceOuterCircleView.setScaleX(scale);
                            entranceOuterCircleView.setScaleY(scale);
                        }
                    });
                    outerAnim.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            Logger.log(TAG, "startExitAnim outerAnim.AnimatorEndListener.onAnimationStart");
                            entranceOuterCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    ValueAnimator innerAnim = ValueAnimator.ofFloat(EXIT_SCALE_FROM, EXIT_SCALE_TO);
                    innerAnim.setDuration(300L).setStartDelay(60L);
                    innerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceInnerCircleView.setScaleX(scale);
                            entranceInnerCircleView.setScaleY(scale);
                        }
                    });
                    innerAnim.addListener(new SimpleAnimatorListener(0){
                        @Override
                        public void onAnimationStart(Animator animator) {
                            entranceInnerCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    ValueAnimator centerAnim = ValueAnimator.ofFloat(EXIT_SCALE_FROM, EXIT_SCALE_TO);
                    centerAnim.setDuration(300L);
                    centerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceCenterCircleView.setScaleX(scale);
                            entranceCenterCircleView.setScaleY(scale);
                        }
                    });
                    centerAnim.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            entranceCenterCircleView.setVisibility(View.VISIBLE);
                        }
                    });
                    exitAnimSet.play(outerAnim).with(innerAnim).with(centerAnim);
                    exitAnimSet.setInterpolator(bezierInterpolator);
                    exitAnimSet.addListener(new SimpleAnimatorListener(0) {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            Logger.log(TAG, "startExitAnim, end.");
                            exitAnimListener.onAnimationEnd();
                        }
                    });
                    exitAnimSet.start();
                }
            });
        }
    }

    /**
     * Plays a 780 ms sequence: the loading view fades from alpha 1 to 0 in 150 ms, then the inner
     * entrance circle grows from 1 to 1.2 in 230 ms and settles back to 1 in 400 ms. If the
     * entrance set is still running, only waitEntranceAnimFinished is set.
     */
    public final void startIdleAnim() {
        Logger.log(TAG, "startIdleAnim mEntranceOuterCircleView.visible=" + (entranceOuterCircleView.getVisibility() == View.VISIBLE));
        // deferred until the entrance animation has finished
        if (entranceAnimSet.isRunning()) {
            Logger.log(TAG, "startIdleAnim will return ,because mEntranceAnimatorSet.isRunning");
            waitEntranceAnimFinished = true;
            return;
        }

        if ( !idleAnimState) {
            Logger.log(TAG, "startIdleAnim mIdleAnimState = false, start IdleAnim");
            entranceAnimState = false;
            recordingAnimState = false;
            idleAnimState = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // A queued idle runnable yields to an exit started after it was posted, so the
                    // exit animation is not cancelled by cancelAllAnim below.
                    if (exitAnimState) {
                        return;
                    }
                    cancelAllAnim();
                    Logger.log(TAG, "post Runnable.run startIdleAnim" + "mEntranceOuterCircleView.visible=" + (entranceOuterCircleView.getVisibility() == View.VISIBLE));
                    setEntranceViewVisible(View.VISIBLE);
                    // Idle shows only the outer and inner entrance circles; the center circle
                    // stays hidden.
                    entranceCenterCircleView.setVisibility(View.GONE);
                    setRecordViewVisible(View.GONE);
                    setRecognizeViewVisible(View.GONE);
                    ValueAnimator opaqueAlpha = ValueAnimator.ofFloat(DEFAULT_RECOGNIZE_SCALE, ENTRANCE_SCALE_FROM).setDuration(150L);
                    opaqueAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                            recognizeGradualChangeView.setAlpha(alpha);
                        }
                    });
                    // Hides the recognize group again after the fade, which matters when a
                    // recognize runnable made it visible in between.
                    opaqueAlpha.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            setRecognizeViewVisible(View.GONE);
                        }

                    });
                    ValueAnimator expand = ValueAnimator.ofFloat(ENTRANCE_SCALE_TO, IDLE_SCALE_PEAK).setDuration(230L);
                    expand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceInnerCircleView.setScaleX(scale);
                            entranceInnerCircleView.setScaleY(scale);
                        }
                    });
                    ValueAnimator shrink = ValueAnimator.ofFloat(IDLE_SCALE_PEAK, ENTRANCE_SCALE_TO).setDuration(400L);
                    shrink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            entranceInnerCircleView.setScaleX(scale);
                            entranceInnerCircleView.setScaleY(scale);
                        }
                    });
                    idleAnimSet = (new AnimatorSet());
                    idleAnimSet.setInterpolator(bezierInterpolator);
                    // playSequentially chains fade, expand and shrink, so the expand starts only
                    // when the fade has finished.
                    idleAnimSet.playSequentially(opaqueAlpha, expand, shrink);
                    idleAnimSet.start();
                }
            });
        }
    }

    /**
     * Math.abs lets a clock moved back by more than 500 ms still count as a new click. Example:
     * lastClickTime 1000 and a click at 1400 gives 400, which is not above 500, so it is ignored;
     * a click at 1600 gives 600 and passes. A gap of exactly 500 ms is ignored.
     */
    public final void startOrStopRecord() {
        Logger.log(TAG, "startOrStopRecord 1");
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) > CLICK_DEBOUNCE_MS) {
            Logger.log(TAG, "startOrStopRecord 2");
            lastClickTime = currentTime;
            // Each accepted click toggles recording and then calls release on the controller in
            // that order.
            recordController.toggleRecord();
            recordController.release();
            return;
        }
        //click too fast ,ignore!
        Logger.log(TAG, "startOrStopRecord 3 : startOrStopRecord, click too fast, ignore!");
    }

    /**
     * Proceeding clears waitEntranceAnimFinished so the entrance end listener will not replay it a
     * second time. The outer circle dips from 1 to 0.92 and the inner and center circles from 1 to
     * 0.8 over 150 ms; after a 150 ms delay both pulse without end, outer 0.92 to 1.06 and inner
     * 0.8 to 0.9, every 200 ms in reverse mode.
     */
    public final void startRecordingAnimAction() {
        Logger.log(TAG, "mStartRecordingAnimSet");
        // deferred until the entrance animation has finished
        if (entranceAnimSet.isRunning()) {
            Logger.log(TAG, "startRecordingAnim, wait for entrance anim finished.");
            waitEntranceAnimFinished = true;
            return;
        }

        waitEntranceAnimFinished = false;

        if ( !recordingAnimState) {
            // Cancelled before posting, so a running idle or exit set stops right away rather than
            // on the next message.
            cancelAllAnim();
            Logger.log(TAG, "mStartRecordingAnimSet start recording Anim");
            recordingAnimState = true;
            entranceAnimState = false;
            idleAnimState = false;
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.log(TAG, "mStartRecordingAnimSet.post.run");
                    setEntranceViewVisible(View.GONE);
                    setRecognizeViewVisible(View.GONE);
                    setRecordViewVisible(View.VISIBLE);
                    // The radar runs alongside the pulses and is stopped by cancelAllAnim, which
                    // every other phase calls.
                    recordRadarView.start();
                    ValueAnimator outerShrink = ValueAnimator.ofFloat(RECORD_SCALE_START, RECORD_SCALE_DIP).setDuration(150L);
                    outerShrink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            recordOuterCircleView.setScaleX(scale);
                            recordOuterCircleView.setScaleY(scale);
                        }
                    });
                    ValueAnimator innerShrink = ValueAnimator.ofFloat(RECORD_SCALE_START, RECORD_INNER_SCALE_DIP).setDuration(150L);
                    innerShrink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            recordInnerCircleView.setScaleX(scale);
                            recordInnerCircleView.setScaleY(scale);
                            recordCenterCircleView.setScaleX(scale);
                            recordCenterCircleView.setScaleY(scale);
                        }
                    });
                    ValueAnimator outerExpand = ValueAnimator.ofFloat(RECORD_SCALE_DIP, RECORD_SCALE_PEAK).setDuration(200L);
                    outerExpand.setRepeatMode(ValueAnimator.REVERSE);
                    // A repeat count of -1 is ValueAnimator.INFINITE, so this set never ends on
                    // its own and must be cancelled.
                    outerExpand.setRepeatCount(-1);
                    // The delay equals the 150 ms shrink, so each expand begins at the value where
                    // its shrink ended and the circles do not jump.
                    outerExpand.setStartDelay(150L);
                    outerExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            recordOuterCircleView.setScaleX(scale);
                            recordOuterCircleView.setScaleY(scale);
                        }
                    });
                    ValueAnimator innerExpand = ValueAnimator.ofFloat(RECORD_INNER_SCALE_DIP, RECORD_INNER_SCALE_PEAK).setDuration(200L);
                    innerExpand.setRepeatMode(ValueAnimator.REVERSE);
                    innerExpand.setRepeatCount(-1);
                    innerExpand.setStartDelay(150L);
                    innerExpand.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                            // Recorded each frame so the recognize transition can start from this
                            // scale, for example 0.85 growing to 1.
                            recognizeScale = scale;
                            recordInnerCircleView.setScaleX(scale);
                            recordInnerCircleView.setScaleY(scale);
                            recordCenterCircleView.setScaleX(scale);
                            recordCenterCircleView.setScaleY(scale);
                        }
                    });
                    recordingAnimSet = new AnimatorSet();
                    recordingAnimSet.setInterpolator(new BezierInterpolator(bezierPoint1, bezierPoint3));
                    recordingAnimSet.playTogether(outerShrink, innerShrink, outerExpand, innerExpand);
                    recordingAnimSet.start();
                }
            });
        }
    }

    /**
     * Unlike the other starters there is no phase flag guard, so each call outside the entrance
     * rebuilds and replays the transition. The inner mask grows from the last recording scale to 1
     * over 200 ms, then it is hidden and the loading view starts loading with status 1.
     */
    public final void startRecognizeAnimAction() {
        Logger.log(TAG, "startRecognizeAnim");
        // deferred until the entrance animation has finished
        if (entranceAnimSet.isRunning()) {
            Logger.log(TAG, "startRecognizeAnim, wait for entrance anim finished.");
            waitEntranceAnimFinished = true;
            return;
        }
        entranceAnimState = false;
        recordingAnimState = false;
        idleAnimState = false;
        post(new Runnable() {
            @Override
            public void run() {
                // Cancelling inside the runnable stops the recording pulse, which freezes
                // recognizeScale at its last frame before it is read below.
                cancelAllAnim();
                Logger.log(TAG, "MicrophoneAnimationView post run startRecognizeAnim");
                setRecordViewVisible(View.GONE);
                setEntranceViewVisible(View.GONE);
                // Only the outer entrance circle stays visible behind the recognize views.
                entranceOuterCircleView.setVisibility(View.VISIBLE);
                setRecognizeViewVisible(View.VISIBLE);

                // continue from the scale the recording animation last reached
                recognizeInnerMaskView.setScaleX(recognizeScale);
                recognizeInnerMaskView.setScaleY(recognizeScale);
                // Restores full opacity because the idle fade leaves the loading view at alpha 0.
                recognizeGradualChangeView.setAlpha(DEFAULT_RECOGNIZE_SCALE);
                recognizeAnimator = ValueAnimator.ofFloat(recognizeScale, DEFAULT_RECOGNIZE_SCALE).setDuration(200L);
                recognizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float scale = ((Float)valueAnimator.getAnimatedValue()).floatValue();
                        recognizeInnerMaskView.setScaleX(scale);
                        recognizeInnerMaskView.setScaleY(scale);
                    }
                });
                recognizeAnimator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator arg0) {
                        recognizeInnerMaskView.setVisibility(View.GONE);
                        recognizeGradualChangeView.setLoadingStatus(1);
                        recognizeGradualChangeView.startLoading();
                    }
                });
                recognizeAnimator.setInterpolator(bezierInterpolator);
                recognizeAnimator.start();
            }
        });
    }

    /**
     * Each attach tries the entrance; it plays again only if entranceAnimState was cleared, which
     * detach does.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log(TAG, "onAttachedToWindow ");
        startEntranceAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        // The entrance flag is cleared so the next attach plays the entrance again.
        entranceAnimState = false;
        // cancelAllAnim leaves the recognize animator alone, so it is cancelled separately on the
        // next line before the radar children are removed.
        cancelAllAnim();
        cancelRecognizeAnim();
        if (recordRadarView != null) {
            Logger.log(TAG, "onDetachedFromWindow ");
            recordRadarView.clearAnimation();
            recordRadarView.removeAllViews();
        }
        super.onDetachedFromWindow();
    }

    /**
     * All child view fields are looked up here and stay null until inflation finishes, so no phase
     * method may run before this point.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Logger.log(TAG, "onFinishInflate ");
        entranceOuterCircleView = (ImageView)findViewById(R.id.entrance_outer_circle_view);
        entranceInnerCircleView = (ImageView)findViewById(R.id.entrance_inner_circle_view);
        entranceCenterCircleView = (ImageView)findViewById(R.id.entrance_center_circle_view);
        recordOuterCircleView = (ImageView)findViewById(R.id.record_outer_circle_view);
        recordInnerCircleView = (ImageView)findViewById(R.id.record_inner_circle_view);
        recordRadarView = (RecordRadarView)findViewById(R.id.record_radar_view);
        recordCenterCircleView = (ImageView)findViewById(R.id.record_center_circle_view);
        recognizeInnerMaskView = (ImageView)findViewById(R.id.recognize_inner_mask_view);
        recognizeCenterMaskView = (ImageView)findViewById(R.id.recognize_center_mask_view);
        recognizeGradualChangeView = (BreenoLoadingView)findViewById(R.id.recognize_gradual_change_view);
    }

    /**
     * The whole view becomes the click target, and each call replaces both the controller and the
     * click listener.
     */
    @Override
    public void setAccepter(RecordController recordController){
        Logger.log(TAG, "setAccepter");
        this.recordController = recordController;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "setAccepter,OnClickListener.onClick");
                startOrStopRecord();
            }
        });
    }

    /**
     * Store the listener before an exit animation can end, since the exit end listener calls it
     * without a check.
     */
    public void setExitAnimListener(ExitAnimListener listener) {
        this.exitAnimListener = listener;
    }

    /**
     * Called once the exit set ends, and also after a cancel of a running exit, since AnimatorSet
     * reports onAnimationEnd after cancel.
     */
    public interface ExitAnimListener {
        void onAnimationEnd();
    }

}
