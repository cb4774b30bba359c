/*
 * Animates a microphone button through entrance, recording, recognizing, idle and exit looks by
 * showing one of three groups of stacked circle views and scaling them with value animators.
 * Attaching to a window starts the entrance; after that the RecordController drives it through
 * onStateChanged, where state 2 starts the recording pulse, state 4 starts the recognize
 * transition and any other state starts idle. Recording, recognize and idle requests made while
 * the entrance set is running only set waitEntranceAnimFinished, and the entrance end listener
 * then replays recording or recognize for the current state. Boolean flags are set right away so
 * repeated calls return early, while view changes are posted to run later. Clicks are debounced
 * and forwarded to the controller, and startExitAnim shrinks the circles and then calls the
 * ExitListener.
 */
package com.heytap.speechassist.widget;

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
import com.nearme.note.interpolator.BezierInterpolator;
import recorder.RecordController;
import recorder.RecordStateListener;

public class HeytapMicrophoneAnimationView extends RelativeLayout implements RecordStateListener, AnimationExitListener {
    public static final float ZERO_FLOAT_A = 0.0f;
    public static final float ONE_FLOAT_B = 1.0f;
    /**
     * The entrance scales outer, inner and center from 0 to 1 over 300 ms each, starting at 0, 60
     * and 170 ms, so the entrance ends at 170 + 300 = 470 ms.
     */
    public static final int ENTRANCE_DURATION_MS = 300;
    public static final long LONG_DELAY_MS = 170;
    public static final long SHORT_DELAY_MS = 60;

    public static final float ONE_FLOAT_C = 1.0f;
    public static final float ZERO_FLOAT_C = 0.0f;
    /**
     * The recognize inner mask grows from the last captured pulse scale to 1.0 in this time; from
     * 0.85 that is a 0.15 change over 200 ms.
     */
    public static final int RECOGNIZE_DURATION_MS = 200;

    /**
     * Used both for the recording scale-down and for the idle fade of the recognize gradient view.
     */
    public static final int SCALE_DOWN_DURATION_MS = 150;
    public static final float SCALE_NORMAL = 1.0f;
    /**
     * The outer record circle eases from 1.0 to 0.92, then pulses between 0.92 and 1.06; the inner
     * and center record circles go to 0.8, then pulse between 0.8 and 0.9.
     */
    public static final float RECORD_SCALE_MIN = 0.92f;
    public static final float RECORD_SCALE_MAX = 1.06f;
    public static final float INNER_SCALE_MIN = 0.8f;
    public static final float INNER_SCALE_MAX = 0.9f;
    /**
     * Each pulse starts after a 150 ms delay, so it begins where the 150 ms scale-down ends (0.92
     * and 0.8) with no jump, then takes 200 ms per swing in each direction.
     */
    public static final int PULSE_DURATION_MS = 200;
    public static final int PULSE_START_DELAY_MS = 150;

    /**
     * Idle runs three steps in order: a 150 ms fade, a 230 ms grow of the inner entrance circle
     * from 1.0 to 1.2, and a 400 ms shrink back to 1.0, for 780 ms in total.
     */
    public static final int IDLE_GROW_DURATION_MS = 230;
    public static final int IDLE_SHRINK_DURATION_MS = 400;
    public static final float IDLE_SCALE_START = 1.0f;
    public static final float IDLE_SCALE_PEAK = 1.2f;
    public static final float IDLE_SCALE_END = 1.0f;

    public static final String TAG = "MicrophoneAnimationView";

    /**
     * Minimum gap between two accepted clicks; a gap of exactly 500 ms is still rejected because
     * the check is strictly greater than.
     */
    public static final int CLICK_INTERVAL_MS = 500;

    /**
     * Exit shrinks each entrance circle from 1 to 0 in 300 ms, using LONG_DELAY_MS for the outer
     * circle and SHORT_DELAY_MS for the inner one. The center starts at once, so the order is the
     * reverse of the entrance and everything is gone at 470 ms.
     */
    public static final int ANIMATION_DURATION_MS = 300;

    public static final long EXIT_SHORT_DELAY_MS = 60;
    public static final long EXIT_LONG_DELAY_MS = 170;

    /**
     * Entrance group: these circles are shown for entrance, idle and exit. The outer one also
     * stays visible as the backdrop while recognizing.
     */
    public ImageView entranceOuterCircleView;
    public ImageView entranceInnerCircleView;
    public ImageView entranceCenterCircleView;
    /**
     * Recording group, shown only while the recording pulse runs; the radar view is started and
     * stopped together with it.
     */
    public ImageView recordOuterCircleView;
    public ImageView recordInnerCircleView;
    public RecordRadarView recordRadarView;
    public ImageView recordCenterCircleView;
    /**
     * Recognize group: the inner mask grows and is hidden at the end, after which the gradient
     * view takes over with its loading animation.
     */
    public ImageView recognizeInnerMaskView;
    public ImageView recognizeCenterMaskView;
    public BreenoLoadingView recognizeGradualChangeView;

    /**
     * The entrance and exit sets are created once in the constructor and reused on every run,
     * while the idle and recording sets are rebuilt on each run. The recognize animator is
     * recreated on each run and stays null until the first one.
     */
    public AnimatorSet entranceAnimatorSet;
    public ValueAnimator recognizeAnimator;
    public AnimatorSet idleAnimatorSet;
    public AnimatorSet recordingAnimatorSet;

    public AnimatorSet exitAnimatorSet;
    /**
     * Shared easing for entrance, exit, idle and recognize, built in init from startPoint and
     * endPoint; recording uses a separate curve built from startPoint and controlPoint.
     */
    public BezierInterpolator interpolator;
    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint;

    /**
     * Set by setAccepter; both the click path and onRelease call it without a null check, so it
     * must be set before either happens.
     */
    public RecordController accepter;
    /**
     * Last state reported to onStateChanged, starting at 1. It is read in the entrance end
     * listener to decide which deferred animation to replay.
     */
    public volatile int state = 1;
    /**
     * Time of the last accepted click in epoch ms; its start value of 0 lets the first click
     * through.
     */
    public long lastClickTime;
    public ExitListener exitAnimListener;

    /**
     * Guard flags: each start method returns early while its own flag is set. Exit, once set,
     * blocks later exit calls and also stops pending idle runnables.
     */
    public volatile boolean exitAnimState;
    public volatile boolean recognizeAnimState;
    public boolean entranceAnimState;
    public boolean recordingAnimState;
    public boolean idleAnimState;

    /**
     * Set when recording, recognize or idle is requested during the entrance. The entrance end
     * listener clears it and starts recording for state 2 or recognize for state 4.
     */
    public volatile boolean waitEntranceAnimFinished;

    /**
     * Last inner-circle scale written by the recording pulse. startRecognizeAnim reads it so the
     * recognize mask starts at the size the inner circle had, with 1.0 used if no pulse has run.
     */
    public volatile float scale = 1.0f;

    /**
     * Passed to the controller on each release and then reset to false, so every release after
     * that reports false unless something sets it again.
     */
    public boolean releaseState;

    public HeytapMicrophoneAnimationView(Context context) {
        this(context, null);
    }

    public HeytapMicrophoneAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the Bezier points and the reused entrance and exit sets before init, because init
     * builds the interpolator from startPoint and endPoint. Creating the entrance set here means
     * the isRunning checks in the start methods never see null.
     */
    public HeytapMicrophoneAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startPoint = new PointF(0.3f, 0.0f);
        endPoint = new PointF(0.1f, 1.0f);
        controlPoint = new PointF(0.7f, 1.0f);
        entranceAnimatorSet = new AnimatorSet();
        exitAnimatorSet = new AnimatorSet();
        init();
    }

    private void init() {
        LogUtil.log(TAG, "init ");
        interpolator = new BezierInterpolator(startPoint, endPoint);
    }

    /**
     * Fills the rect with the part of the view visible in its own coordinates and returns true
     * when that part starts at the view's top edge; only the top edge is compared.
     */
    public static boolean isViewFullyVisible(View view) {
        Rect phoneRootViewRect = new Rect();
        view.getLocalVisibleRect(phoneRootViewRect);
        return phoneRootViewRect.top == 0;
    }

    /**
     * Reported states equal to the current one, or equal to 16, are dropped without updating
     * state. For example 2 then 2 starts recording only once, and 2 then 16 keeps state at 2.
     */
    @Override
    public void onStateChanged(int newState, int errorno) {

        if (state == newState || newState == 16) {
            return;
        }
        LogUtil.log(TAG, "onStateChanged state = " + newState);
        state = newState;
        switch (newState) {
            case 2:
                startRecordingAnim();
                break;
            case 4:
                startRecognizeAnim();
                break;
            default:
                startIdleAnim();
                break;
        }
    }

    /**
     * Shows or hides all three entrance circles together; the views come from onFinishInflate, so
     * these helpers need inflation to have finished.
     */
    private void setEntranceViewVisible(int value) {
        LogUtil.log(TAG, "setEntranceViewVisible ");
        entranceOuterCircleView.setVisibility(value);
        entranceInnerCircleView.setVisibility(value);
        entranceCenterCircleView.setVisibility(value);
    }

    private void setRecognizeViewVisible(int value) {
        LogUtil.log(TAG, "setRecognizeViewVisible ");
        recognizeInnerMaskView.setVisibility(value);
        recognizeCenterMaskView.setVisibility(value);
        recognizeGradualChangeView.setVisibility(value);
    }

    private void setRecordViewVisible(int value) {
        LogUtil.log(TAG, "setRecordViewVisible ");
        recordOuterCircleView.setVisibility(value);
        recordInnerCircleView.setVisibility(value);
        recordCenterCircleView.setVisibility(value);
        recordRadarView.setVisibility(value);
    }

    /**
     * Stops the entrance, idle, recording and exit sets and the radar. The recognize animator is
     * stopped only through cancelRecognizeAnim. Cancelling an AnimatorSet also fires its end
     * listeners, so this can trigger the entrance end logic or the exit callback.
     */
    public final void cancelAllAnim() {
        LogUtil.log(TAG, "cancelAllAnim");
        cancelEntranceAnim();
        cancelIdleAnim();
        cancelRecordingAnim();
        cancelExitAnim();
        if (recordRadarView != null) {
            recordRadarView.stop();
        }
    }

    /**
     * Cancels even when the set is not running. A cancel during the entrance fires its end
     * listener, which can start a deferred recording or recognize animation.
     */
    public final void cancelEntranceAnim() {
        LogUtil.log(TAG, "cancelEntranceAnim 1");
        if (entranceAnimatorSet != null) {
            LogUtil.log(TAG, "cancelEntranceAnim 2");
            entranceAnimatorSet.cancel();
        }
    }

    /**
     * Cancels only when started, so a null or finished animator is left alone; a cancel still
     * fires the end listener that starts the gradient loading.
     */
    public final void cancelRecognizeAnim() {
        if (recognizeAnimator != null && recognizeAnimator.isStarted()) {
            recognizeAnimator.cancel();
        }
    }

    public final void cancelExitAnim() {
        if (exitAnimatorSet != null && exitAnimatorSet.isStarted()) {
            exitAnimatorSet.cancel();
        }
    }

    public final void cancelIdleAnim() {
        LogUtil.log(TAG, "cancelIdleAnim 1");
        if (idleAnimatorSet != null) {
            LogUtil.log(TAG, "cancelIdleAnim 2");
            idleAnimatorSet.cancel();
        }
    }

    public final void cancelRecordingAnim() {
        LogUtil.log(TAG, "cancelRecordingAnim 1");
        if (recordingAnimatorSet != null) {
            LogUtil.log(TAG, "cancelRecordingAnim 2");
            recordingAnimatorSet.cancel();
        }
    }

    /**
     * Disconnection is only logged and leaves the current animation running.
     */
    @Override
    public void onDisconnected(int errorno) {
        LogUtil.log(TAG, "onDisconnected reason =" + errorno);
    }

    @Override
    public void onHold(int sessionId) {
        LogUtil.log(TAG, "onHold state =" + sessionId);
    }

    /**
     * Forwards the pending release flag to the controller, then clears it for the next release.
     */
    @Override
    public void onRelease(int sessionId) {
        LogUtil.log(TAG, "onRelease state =" + sessionId);
        accepter.notifyRelease(releaseState);
        releaseState = false;
    }

    @Override
    public void onConnected() {
        LogUtil.log(TAG, "onConnected");
    }

    @Override
    public void onFree() {
        LogUtil.log(TAG, "onFree");
    }

    /**
     * Each attach starts the entrance. The entrance flag stops a second attach from replaying it
     * until another start method clears that flag.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.log(TAG, "onAttachedToWindow ");
        startEntranceAnim();
    }

    /**
     * Clears the recording and idle flags and cancels their sets, so the next startRecordingAnim
     * or startIdleAnim is not blocked by its guard.
     */
    public void resetAnim() {
        boolean visible = entranceOuterCircleView.getVisibility() == View.VISIBLE;
        LogUtil.log(TAG, "mEntranceOuterCircleView.visible=" + visible);

        recordingAnimState = false;
        cancelRecordingAnim();
        cancelIdleAnim();
        idleAnimState = false;
    }

    /**
     * Releases the radar before cancelAllAnim, which then calls stop on it, and cancels all sets
     * so none keep running after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        if (recordRadarView != null) {
            LogUtil.log(TAG, "onDetachedFromWindow ");
            recordRadarView.release();
        }
        cancelAllAnim();
        super.onDetachedFromWindow();
    }

    /**
     * Binds the child views by id from the inflated layout; every visibility helper and animator
     * listener dereferences these fields.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.log(TAG, "onFinishInflate ");
        entranceOuterCircleView = findViewById(R.id.entrance_outer_circle_view);
        entranceInnerCircleView = findViewById(R.id.entrance_inner_circle_view);
        entranceCenterCircleView = findViewById(R.id.entrance_center_circle_view);

        recordOuterCircleView = findViewById(R.id.record_outer_circle_view);
        recordInnerCircleView = findViewById(R.id.record_inner_circle_view);
        recordRadarView = findViewById(R.id.record_radar_view);
        recordCenterCircleView = findViewById(R.id.record_center_circle_view);

        recognizeInnerMaskView = findViewById(R.id.recognize_inner_mask_view);
        recognizeCenterMaskView = findViewById(R.id.recognize_center_mask_view);
        recognizeGradualChangeView = findViewById(R.id.recognize_gradual_change_view);
    }

    /**
     * Stores the controller and installs the click listener that routes taps through the debounce
     * in startOrStopRecord.
     */
    @Override
    public void setAccepter(RecordController controller) {
        LogUtil.log(TAG, "setAccepter");
        accepter = controller;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(TAG, "setAccepter,OnClickListener.onClick");
                startOrStopRecord();
            }
        });
    }

    /**
     * Debounces taps: with the last accepted click at 1000 ms, a click at 1400 ms (gap 400) is
     * ignored and one at 1600 ms (gap 600) is accepted. Math.abs also rejects a click that reads
     * as up to 500 ms before the last one. An accepted click asks the controller to toggle and
     * then release.
     */
    public final void startOrStopRecord() {
        LogUtil.log(TAG, "startOrStopRecord 1");
        long currentTime = System.currentTimeMillis();
        // ignore clicks that follow the previous one too closely
        if (Math.abs(currentTime - lastClickTime) > CLICK_INTERVAL_MS) {
            LogUtil.log(TAG, "startOrStopRecord 2");
            lastClickTime = currentTime;
            accepter.toggleRecord();
            accepter.release();
        } else {
            LogUtil.log(TAG, "startOrStopRecord 3 : startOrStopRecord, click too fast, ignore!");
        }
    }

    /**
     * Runs at most once while exitAnimState is set, and nothing in this class clears it. The other
     * flags are cleared and all sets cancelled first, then the shrink is built in a posted
     * runnable.
     */
    public void startExitAnim() {
        LogUtil.log(TAG, "startExitAnim");
        if (exitAnimState) {
            return;
        }
        LogUtil.log(TAG, "startExitAnim mExitAnimState =false");
        recordingAnimState = false;
        idleAnimState = false;
        entranceAnimState = false;
        exitAnimState = true;
        cancelAllAnim();
        post(new Runnable() {
            @Override
            public void run() {
                setRecordViewVisible(GONE);
                setRecognizeViewVisible(GONE);
                // Entrance circles may be GONE after recording or recognize, so they are shown
                // again before they shrink back to 0.
                setEntranceViewVisible(VISIBLE);
                ValueAnimator outerAnim = ValueAnimator.ofFloat(ONE_FLOAT_B, ZERO_FLOAT_C);
                outerAnim.setDuration(ANIMATION_DURATION_MS).setStartDelay(LONG_DELAY_MS);
                outerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceOuterCircleView.setScaleX(value);
                        entranceOuterCircleView.setScaleY(value);
                    }
                });
                outerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtil.log(TAG, "startExitAnim outerAnim.AnimatorEndListener.onAnimationStart");
                        entranceOuterCircleView.setVisibility(View.VISIBLE);
                    }
                });

                ValueAnimator innerAnim = ValueAnimator.ofFloat(ONE_FLOAT_B, ZERO_FLOAT_C);
                innerAnim.setDuration(ANIMATION_DURATION_MS).setStartDelay(SHORT_DELAY_MS);
                innerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceInnerCircleView.setScaleX(value);
                        entranceInnerCircleView.setScaleY(value);
                    }
                });
                innerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        entranceInnerCircleView.setVisibility(View.VISIBLE);
                    }
                });
                ValueAnimator centerAnim = ValueAnimator.ofFloat(ONE_FLOAT_B, ZERO_FLOAT_C);
                centerAnim.setDuration(ANIMATION_DURATION_MS);
                centerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceCenterCircleView.setScaleX(value);
                        entranceCenterCircleView.setScaleY(value);
                    }
                });
                centerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        entranceCenterCircleView.setVisibility(View.VISIBLE);
                    }
                });

                // All three run together, and the set-level interpolator replaces each child's
                // easing; the stagger comes only from the start delays.
                exitAnimatorSet.play(outerAnim).with(innerAnim).with(centerAnim);
                exitAnimatorSet.setInterpolator(interpolator);
                // Also fires when the set is cancelled, for example by a later cancelAllAnim, and
                // it calls exitAnimListener without a null check, so a listener must be registered
                // before exit.
                exitAnimatorSet.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtil.log(TAG, "startExitAnim, end.");
                        exitAnimListener.onAnimationEnd();
                    }
                });
                exitAnimatorSet.start();
            }
        });
    }

    public void setExitAnimListener(ExitListener exitAnimListener) {
        this.exitAnimListener = exitAnimListener;
    }

    /**
     * Runs once until another start method clears entranceAnimState. It cancels all running sets,
     * then builds and starts the staggered scale-in on the posted runnable.
     */
    public final void startEntranceAnim() {
        LogUtil.log(TAG, "startEntranceAnim");
        if (entranceAnimState) {
            return;
        }
        LogUtil.log(TAG, "startEntranceAnim mEntranceAnimState =false");
        recordingAnimState = false;
        // Cancelling before the flags change means end listeners fired by the cancel see
        // recordingAnimState already false.
        cancelAllAnim();
        idleAnimState = false;
        entranceAnimState = true;
        post(new Runnable() {
            @Override
            public void run() {
                setRecordViewVisible(GONE);
                setRecognizeViewVisible(GONE);
                ValueAnimator outerAnim = ValueAnimator.ofFloat(ZERO_FLOAT_A, ONE_FLOAT_B);
                outerAnim.setDuration(ENTRANCE_DURATION_MS);
                outerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Once idleAnimState is set, the outer entrance circle keeps its current
                        // scale and ignores further entrance updates.
                        if (idleAnimState) {
                            return;
                        }
                        entranceOuterCircleView.setScaleX(value);
                        entranceOuterCircleView.setScaleY(value);
                    }
                });
                outerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        LogUtil.log(TAG, "startEntranceAnim outerAnim.AnimatorEndListener.onAnimationStart");
                        entranceOuterCircleView.setVisibility(View.VISIBLE);
                    }
                });

                ValueAnimator innerAnim = ValueAnimator.ofFloat(ZERO_FLOAT_A, ONE_FLOAT_B);
                innerAnim.setDuration(ENTRANCE_DURATION_MS).setStartDelay(SHORT_DELAY_MS);
                innerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceInnerCircleView.setScaleX(value);
                        entranceInnerCircleView.setScaleY(value);
                    }
                });
                innerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        entranceInnerCircleView.setVisibility(View.VISIBLE);
                    }
                });
                ValueAnimator centerAnim = ValueAnimator.ofFloat(ZERO_FLOAT_A, ONE_FLOAT_B);
                centerAnim.setDuration(ENTRANCE_DURATION_MS).setStartDelay(LONG_DELAY_MS);
                centerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceCenterCircleView.setScaleX(value);
                        entranceCenterCircleView.setScaleY(value);
                    }
                });
                centerAnim.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        entranceCenterCircleView.setVisibility(View.VISIBLE);
                    }
                });

                // Adds this run's three animators to the set that already exists, then applies the
                // shared easing to all of them.
                entranceAnimatorSet.play(outerAnim).with(innerAnim).with(centerAnim);
                entranceAnimatorSet.setInterpolator(interpolator);
                // Replays a request deferred during the entrance: recording for state 2, recognize
                // for state 4. For other states the flag stays set and nothing is replayed here.
                entranceAnimatorSet.addListener(new SimpleAnimatorListener(0) {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtil.log(TAG, "startEntranceAnim, end. mWaitEntranceAnimFinished = " + waitEntranceAnimFinished);
                        // run the animation that was deferred while the entrance animation was running
                        if (waitEntranceAnimFinished && state == 2) {
                            waitEntranceAnimFinished = false;
                            startRecordingAnim();
                        }
                        if (waitEntranceAnimFinished && state == 4) {
                            waitEntranceAnimFinished = false;
                            startRecognizeAnim();
                        }
                    }
                });
                entranceAnimatorSet.start();
            }
        });
    }

    /**
     * While the entrance set runs, the request is only marked as waiting; otherwise the idle flag
     * blocks repeats, and the actual work is posted.
     */
    public final void startIdleAnim() {
        LogUtil.log(TAG, "startIdleAnim mEntranceOuterCircleView.visible=" + (entranceOuterCircleView.getVisibility() == VISIBLE));
        if (entranceAnimatorSet.isRunning()) {
            LogUtil.log(TAG, "startIdleAnim will return ,because mEntranceAnimatorSet.isRunning");
            waitEntranceAnimFinished = true;
            return;
        }

        if (idleAnimState) {
            return;
        }
        LogUtil.log(TAG, "startIdleAnim mIdleAnimState = false, start IdleAnim");
        entranceAnimState = false;
        recordingAnimState = false;
        idleAnimState = true;
        post(new Runnable() {
            @Override
            public void run() {
                // An exit started between posting and running wins, so idle never overrides the
                // exit shrink.
                if (exitAnimState) {
                    return;
                }
                cancelAllAnim();
                boolean visible = entranceOuterCircleView.getVisibility() == VISIBLE;
                LogUtil.log(TAG, "post Runnable.run startIdleAnim" + "mEntranceOuterCircleView.visible=" + visible);
                setEntranceViewVisible(VISIBLE);
                // Idle shows only the outer and inner entrance circles; the center stays hidden.
                entranceCenterCircleView.setVisibility(GONE);
                setRecordViewVisible(GONE);
                setRecognizeViewVisible(GONE);
                // Fades the recognize gradient from 1 to 0 and hides the whole recognize group at
                // the end, so leaving the recognize state does not cut off the loading view
                // abruptly.
                ValueAnimator alphaAnim = ValueAnimator.ofFloat(ONE_FLOAT_B, ZERO_FLOAT_C).setDuration(SCALE_DOWN_DURATION_MS);
                alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        recognizeGradualChangeView.setAlpha(value);
                    }
                });
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setRecognizeViewVisible(GONE);
                    }
                });

                ValueAnimator growAnim = ValueAnimator.ofFloat(IDLE_SCALE_START, IDLE_SCALE_PEAK).setDuration(IDLE_GROW_DURATION_MS);
                growAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceInnerCircleView.setScaleX(value);
                        entranceInnerCircleView.setScaleY(value);
                    }
                });

                ValueAnimator drawBackAnim = ValueAnimator.ofFloat(IDLE_SCALE_PEAK, IDLE_SCALE_END).setDuration(IDLE_SHRINK_DURATION_MS);
                drawBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        entranceInnerCircleView.setScaleX(value);
                        entranceInnerCircleView.setScaleY(value);
                    }
                });

                // A fresh set each run, playing fade, grow and shrink one after another for 150 +
                // 230 + 400 = 780 ms; cancelIdleAnim cancels whichever set was stored last.
                HeytapMicrophoneAnimationView.this.idleAnimatorSet = new AnimatorSet();
                idleAnimatorSet.setInterpolator(interpolator);
                idleAnimatorSet.playSequentially(alphaAnim, growAnim, drawBackAnim);
                idleAnimatorSet.start();
            }
        });
    }

    /**
     * Has no guard flag of its own, so each call outside the entrance restarts the transition. It
     * clears the other flags and does all view work in the posted runnable.
     */
    public final void startRecognizeAnim() {
        LogUtil.log(TAG, "startRecognizeAnim");
        if (entranceAnimatorSet.isRunning()) {
            LogUtil.log(TAG, "startRecognizeAnim, wait for entrance anim finished.");
            waitEntranceAnimFinished = true;
            return;
        }

        entranceAnimState = false;
        recordingAnimState = false;
        idleAnimState = false;
        post(new Runnable() {
            @Override
            public void run() {
                cancelAllAnim();
                LogUtil.log(TAG, "MicrophoneAnimationView post run startRecognizeAnim");
                setRecordViewVisible(GONE);
                setEntranceViewVisible(GONE);
                // The outer entrance circle stays visible as the backdrop while the recognize
                // group sits on top.
                entranceOuterCircleView.setVisibility(VISIBLE);
                setRecognizeViewVisible(VISIBLE);

                // Starts the mask at the last pulse scale; with scale 0.85 the animator eases 0.85
                // to 1.0 over 200 ms, so the mask appears to grow out of the inner record circle.
                recognizeInnerMaskView.setScaleX(scale);
                recognizeInnerMaskView.setScaleY(scale);
                recognizeGradualChangeView.setAlpha(ONE_FLOAT_B);
                recognizeAnimator = ValueAnimator.ofFloat(scale, SCALE_NORMAL).setDuration(RECOGNIZE_DURATION_MS);
                recognizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        recognizeInnerMaskView.setScaleX(value);
                        recognizeInnerMaskView.setScaleY(value);
                    }
                });
                // After the grow, the mask is hidden and the gradient view takes over with loading
                // status 1. This also runs when the animator is cancelled.
                recognizeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recognizeInnerMaskView.setVisibility(GONE);
                        recognizeGradualChangeView.setLoadingStatus(1);
                        recognizeGradualChangeView.startLoading();
                    }
                });
                recognizeAnimator.setInterpolator(interpolator);
                recognizeAnimator.start();
            }
        });
    }

    /**
     * Defers during the entrance like the other starts; otherwise runs once until the recording
     * flag is cleared by another start method or by resetAnim.
     */
    public final void startRecordingAnim() {
        LogUtil.log(TAG, "mStartRecordingAnimSet");
        if (entranceAnimatorSet.isRunning()) {
            LogUtil.log(TAG, "startRecordingAnim, wait for entrance anim finished.");
            waitEntranceAnimFinished = true;
            return;
        }

        // Cleared here so a request deferred during the entrance is not replayed again once
        // recording has actually started.
        waitEntranceAnimFinished = false;
        if (recordingAnimState) {
            return;
        }
        // Unlike idle and recognize, cancelling happens before posting, so no earlier set keeps
        // running until the runnable executes.
        cancelAllAnim();

        LogUtil.log(TAG, "mStartRecordingAnimSet start recording Anim");
        recordingAnimState = true;
        entranceAnimState = false;
        idleAnimState = false;

        post(new Runnable() {
            @Override
            public void run() {
                LogUtil.log(TAG, "mStartRecordingAnimSet.post.run");
                setEntranceViewVisible(GONE);
                setRecognizeViewVisible(GONE);
                setRecordViewVisible(VISIBLE);
                // The radar starts together with the record circles and is stopped only through
                // cancelAllAnim or released on detach.
                recordRadarView.start();
                ValueAnimator scaleAnim1 = ValueAnimator.ofFloat(SCALE_NORMAL, RECORD_SCALE_MIN).setDuration(SCALE_DOWN_DURATION_MS);
                scaleAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        recordOuterCircleView.setScaleX(value);
                        recordOuterCircleView.setScaleY(value);
                    }
                });
                ValueAnimator scaleAnim2 = ValueAnimator.ofFloat(SCALE_NORMAL, INNER_SCALE_MIN).setDuration(SCALE_DOWN_DURATION_MS);
                scaleAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        recordInnerCircleView.setScaleX(value);
                        recordInnerCircleView.setScaleY(value);
                        recordCenterCircleView.setScaleX(value);
                        recordCenterCircleView.setScaleY(value);
                    }
                });
                // Repeats forever, reversing each time: the outer circle swings 0.92 to 1.06 to
                // 0.92 in 200 ms steps until the set is cancelled.
                ValueAnimator pulseAnim1 = ValueAnimator.ofFloat(RECORD_SCALE_MIN, RECORD_SCALE_MAX).setDuration(PULSE_DURATION_MS);
                pulseAnim1.setRepeatMode(ValueAnimator.REVERSE);
                pulseAnim1.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnim1.setStartDelay(PULSE_START_DELAY_MS);
                pulseAnim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        recordOuterCircleView.setScaleX(value);
                        recordOuterCircleView.setScaleY(value);
                    }
                });
                ValueAnimator pulseAnim2 = ValueAnimator.ofFloat(INNER_SCALE_MIN, INNER_SCALE_MAX).setDuration(PULSE_DURATION_MS);
                pulseAnim2.setRepeatMode(ValueAnimator.REVERSE);
                pulseAnim2.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnim2.setStartDelay(PULSE_START_DELAY_MS);
                pulseAnim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // Captures the live inner scale so a later recognize transition can start
                        // from it.
                        scale = value;
                        recordInnerCircleView.setScaleX(value);
                        recordInnerCircleView.setScaleY(value);
                        recordCenterCircleView.setScaleX(value);
                        recordCenterCircleView.setScaleY(value);
                    }
                });
                // A new set each run with its own curve from startPoint and controlPoint. Because
                // two children repeat forever, it never ends on its own and stops only through
                // cancelRecordingAnim or cancelAllAnim.
                recordingAnimatorSet = new AnimatorSet();
                recordingAnimatorSet.setInterpolator(new BezierInterpolator(startPoint, controlPoint));
                recordingAnimatorSet.playTogether(scaleAnim1, scaleAnim2, pulseAnim1, pulseAnim2);
                recordingAnimatorSet.start();
            }
        });
    }

    /**
     * Callback given to setExitAnimListener; its method runs when the exit set ends or is
     * cancelled.
     */
    public interface ExitListener {
        void onAnimationEnd();
    }
}
