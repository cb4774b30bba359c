/*
 * Shows a panel that slides up, runs a voice session and displays recording status text. onCreate
 * sets up the views and queues MSG_SHOW_PANEL so the panel slides in after ANIM_DURATION_MS.
 * onStart starts the controller and onResume opens a new session with this activity as its
 * callback. onStop and the back button slide the panel down, and finishListener finishes the
 * activity when that slide ends. The animating flag, set by a listener shared across every
 * AnimatorSet, makes each slide request wait until the current slide is over, or ignores it.
 */
package com.heytap.speechassist.demo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.heytap.speechassist.widget.HeytapMicrophoneAnimationView;
import com.heytap.speechassist.widget.LogUtil;
import com.heytap.speechassist.widget.R;
import com.heytap.speechassist.widget.VoiceCallback;
import com.heytap.speechassist.widget.VoiceController;
import com.heytap.speechassist.widget.VoiceSession;
import com.heytap.speechassist.widget.WeakHandler;

/**
 * 语音录音界面
 */

public class VoiceListenActivity extends Activity implements VoiceCallback{
    /**
     * The only code ListenHandler acts on; others fall through to default.
     */
    public static final int MSG_SHOW_PANEL = 0x01;
    public RelativeLayout scrollLayout;
    public HeytapMicrophoneAnimationView circleView;
    /**
     * Used both as the delay before the slide-in and as the length of each slide.
     */
    public static final int ANIM_DURATION_MS = 300;
    /**
     * True from the start to the end of a slide; cancel leaves it unchanged.
     */
    public boolean animating;
    public AnimatorSet animatorSet = new AnimatorSet();
    public VoiceController controller;
    public TextView statusText;
    public Handler handler;
    public VoiceSession voiceSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_listen_layout);
        handler = new ListenHandler(this);
        // The slide starts at the panel's height, so a 600 px tall panel moves from translationY
        // 600 to 0 over 300 ms.
        handler.sendEmptyMessageDelayed(MSG_SHOW_PANEL, ANIM_DURATION_MS);
        scrollLayout = findViewById(R.id.main_scroll_layout);
        circleView = findViewById(R.id.circle_view);
        statusText = findViewById(R.id.voice_status_tv);
        // This is the listener that animateSlide copies into each new AnimatorSet.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Created after circleView is found because the controller is given that view.
        controller = new VoiceController(this, circleView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new session is started on every resume and this activity is set as its callback each
        // time.
        voiceSession = controller.startSession();
        voiceSession.setCallback(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.stop();
        // Sliding down here also finishes the activity when the slide ends, unless a slide is
        // already running.
        animateSlide(scrollLayout, false);
    }

    public void animateSlide(final View target, boolean isUp) {
        // A request during a running slide is dropped; pressing back during the slide-in neither
        // slides down nor finishes.
        if (animating) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        Animator slideUpAnim;
        if (isUp) {
            // Moves from the panel's own height to 0 for up, and from 0 to its height for down.
            slideUpAnim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, target.getHeight(), 0.0f);
        } else {
            slideUpAnim = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0.0f, target.getHeight());
            // sliding out closes the screen once the animation ends
            slideUpAnim.addListener(finishListener);
        }
        // Each slide gets a fresh AnimatorSet that carries over the single listener, which keeps the
        // animating flag shared.
        ArrayList<Animator.AnimatorListener> setListeners = animatorSet.getListeners();
        animatorSet = new AnimatorSet();
        for (Animator.AnimatorListener setListener : setListeners) {
            animatorSet.addListener(setListener);
        }
        animatorSet.play(slideUpAnim);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.setDuration(ANIM_DURATION_MS);
        animatorSet.start();
    }

    public final Animator.AnimatorListener finishListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            finish();
        }
    };

    /**
     * Routes MSG_SHOW_PANEL to animateSlide on the activity it was given, using the outer
     * scrollLayout as the target.
     */
    public class ListenHandler extends WeakHandler<VoiceListenActivity> {

        public ListenHandler(VoiceListenActivity self) {
            super(self);
        }

        @Override
        public void handleMessage(Message msg, VoiceListenActivity self) {
            switch (msg.what) {
                case MSG_SHOW_PANEL:
                    self.animateSlide(scrollLayout, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRecordStart() {
        // The text update runs later from the handler's queue rather than inside the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                statusText.setText("开始录音");
                statusText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onRecordStop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statusText.setText("停止录音");
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onError(int error) {
        statusText.setText("错误");
    }

    /**
     * Recognition and NLP results are only logged, never shown on screen.
     */
    @Override
    public void onAsrResults(String asrText, boolean isFinish) {
        LogUtil.log("结果：" + asrText);
    }

    @Override
    public void onLongAsrResult(String results, boolean isFinish) {
        LogUtil.log("onLongAsrResult:" + results + "isFinal:" + isFinish);
    }

    @Override
    public void onNLPResults(String skill, String intent, String result) {
        LogUtil.log("结果：" + "skill: " + skill + "intent: " + intent + "results: " + result);
    }

    @Override
    public void onCancel() {
    }

    /**
     * super is not called, so back does not close the screen at once; finishListener finishes it
     * after the slide-down.
     */
    @Override
    public void onBackPressed() {
        animateSlide(scrollLayout, false);
    }
}
