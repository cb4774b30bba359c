/*
 * Demo voice screen that slides a panel into view, listens to a speech recognizer through a
 * SpeechPresenter and shows recording status. About 300 ms after creation, a handler message
 * slides the panel up. onStart and onStop are forwarded to the presenter, and onResume registers
 * this activity as the recognizer's listener. Leaving by back press or onStop slides the panel
 * down, and the activity finishes when that slide ends; the animating flag blocks a new slide
 * while one is running.
 */
package com.coloros.speechassist.demo;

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

import com.coloros.speechassist.engine.info.RecognizeResult;
import com.coloros.speechassist.widget.Logger;
import com.coloros.speechassist.widget.MicrophoneAnimationView;
import com.coloros.speechassist.widget.R;
import com.coloros.speechassist.widget.RecognizeController;
import com.coloros.speechassist.widget.SpeechPresenter;
import com.coloros.speechassist.widget.SpeechRecognizeListener;
import com.coloros.speechassist.widget.WeakActivityHandler;

public class VoiceListenActivity extends Activity implements SpeechRecognizeListener {

    public static final int MSG_START_LISTENING = 0X1;
    public static final int LISTEN_START_DELAY_MS = 300;

    public RelativeLayout scrollLayout;
    public AnimatorSet animatorSet = new AnimatorSet();
    public boolean animating;
    public TextView statusText;
    public Handler handler;
    public RecognizeController controller;
    public MicrophoneAnimationView circleView;
    public SpeechPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_listen_layout);

        handler = new ListenHandler(this);
        // animateView reads the panel's height, which is 0 before layout, so the slide-in is
        // scheduled for later instead of running inside onCreate.
        handler.sendEmptyMessageDelayed(MSG_START_LISTENING, LISTEN_START_DELAY_MS);
        scrollLayout = (RelativeLayout) findViewById(R.id.main_scroll_layout);
        circleView = (MicrophoneAnimationView) findViewById(R.id.circle_view);
        statusText = (TextView) findViewById(R.id.voice_status_tv);

        // animateView copies the listeners on this first set to every later set, so this flag
        // keeps tracking whichever set is current.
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

        presenter = new SpeechPresenter(VoiceListenActivity.this, circleView);
    }

    /**
     * Attached only to slide-out animators, so the activity finishes once the panel has left the
     * screen.
     */
    public final Animator.AnimatorListener animatorEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            finish();
        }
    };

    public void animateView(View view, boolean in) {
        if (animating) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animator rise;
        // Sliding in runs from one panel height below down to 0, and sliding out runs the reverse;
        // for example, a 600 px panel moves from 600 to 0, or from 0 to 600.
        if (in) {
            rise = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] {view.getHeight(), 0});
        } else {
            rise = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] {0, view.getHeight()});
            rise.addListener(animatorEndListener);
        }
        AnimatorSet previous = animatorSet;
        // A fresh set is built on each call; without copying the old listeners, the animating flag
        // would stop updating.
        animatorSet = new AnimatorSet();
        if (previous.getListeners() != null) {
            for (Animator.AnimatorListener listener : previous.getListeners()) {
                animatorSet.addListener(listener);
            }
        }
        animatorSet.play(rise);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onError(int errorCode) {
        statusText.setText("错误");
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();

        // This also starts the slide-out, which finishes the activity when it ends.
        animateView(scrollLayout, false);

    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish: the activity closes only when the slide-out ends, and a
        // press during a running slide is ignored.
        animateView(scrollLayout, false);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRecordStart() {
        statusText.setText("开始录音");
        //状态文字刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                statusText.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onRecordStop() {
        statusText.setText("停止录音");
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onResult(RecognizeResult result, int state) {
        Logger.log("结果：" + result.getRawText());
    }

    @Override
    public void onPartialResult(RecognizeResult result, int state) {
        Logger.log("结果：" + result.getRawText());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on each resume, so the listener is set again every time the screen returns to
        // the foreground.
        controller = presenter.getRecognizeController();
        controller.setRecognizeListener(this);
    }

    public class ListenHandler extends WeakActivityHandler<VoiceListenActivity> {

        public ListenHandler(VoiceListenActivity activity) {
            super(activity);
        }

        @Override
        public void onHandleMessage(Message msg, VoiceListenActivity activity) {
            // 0x1 is MSG_START_LISTENING, which is sent once from onCreate.
            if (msg.what == 0x1) {
                activity.animateView(scrollLayout, true);
            }
        }
    }

}
