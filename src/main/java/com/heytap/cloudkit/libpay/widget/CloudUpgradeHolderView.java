/*
 * Placeholder layered over a separate content view that shows either a spinning loading panel or
 * an error panel with a retry button, or hides itself to reveal the content. The constructors
 * inflate the layout and look up the child panels. showProgressView, showErrorView and
 * showContentView then switch the visibility of this view, its two inner panels and the content
 * view, and start or stop one rotation animator. The content view, theme color and retry listener
 * come from setters and should be set before the show methods rely on them.
 */
package com.heytap.cloudkit.libpay.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.cloudkit.libpay.R;

import annotation.NonNullParam;
import annotation.NullableParam;

import ui.TextViewHelper;

/**
 * 用来展示 loading、成功、失败占位视图，非必须情况下应先隐藏
 *
 */
public class CloudUpgradeHolderView extends ConstraintLayout {

   public View progressLayout;

   public View errorLayout;

   public AppCompatTextView retryButton;

   public View progressBar;

   /**
    * Applied to the retry text only inside showErrorView, so a color set afterwards takes effect
    * on the next error display; it stays 0 until setThemeColor is called.
    */
   public int themeColor;

   /**
    * Created lazily by startRotateAnimation and set back to null by stopRotateAnimation, so every
    * progress display after a stop builds a fresh animator.
    */
   public ObjectAnimator rotateAnimator;

   /**
    * May stay null; every show method skips it in that case.
    */
   public View contentView;

   public CloudUpgradeHolderView(@NonNullParam Context context) {
      this(context, null);
   }

   public CloudUpgradeHolderView(@NonNullParam Context context, @NullableParam AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CloudUpgradeHolderView(@NonNullParam Context context, @NullableParam AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      init();
   }

   private void init() {
      // Inflating with this as root attaches the layout's children here, so the findViewById calls
      // below search only inside this view.
      View.inflate(getContext(), R.layout.cloudkit_more_upgrade_holder, this);

      progressLayout = findViewById(R.id.progressLayout);

      errorLayout = findViewById(R.id.errorLayout);
      retryButton = findViewById(R.id.btn_upgrade_retry);
      TextViewHelper.applyStyle(retryButton);

      progressBar = findViewById(R.id.progressBar);
   }

   private void startRotateAnimation() {
      // An existing animator is reused, so repeated showProgressView calls just call start again
      // on the same instance.
      if (rotateAnimator == null && progressBar != null) {
         // With RESTART each cycle jumps from 359 back to 0, a one-degree step.
         rotateAnimator = ObjectAnimator.ofFloat(progressBar, "rotation", 0f, 359f);
         rotateAnimator.setDuration(1250); // 设置动画时长
         rotateAnimator.setInterpolator(new LinearInterpolator()); // 设置为匀速
         rotateAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置无限循环
         rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
      }

      if (rotateAnimator != null) {
         rotateAnimator.start(); // 启动旋转动画
      }
   }

   private void stopRotateAnimation() {
      if (rotateAnimator != null) {
         rotateAnimator.cancel(); // 停止动画
         // Dropping the reference makes the next start build a new animator.
         rotateAnimator = null;
      }
   }

   public void showContentView() {
      // Only this view is hidden; the inner panels keep whichever state they last had.
      setVisibility(GONE);

      stopRotateAnimation();

      if (contentView != null) {
         contentView.setVisibility(View.VISIBLE);
      }
   }

   public void showErrorView() {
      if (contentView != null) {
         // INVISIBLE keeps the content's layout space while the overlay is shown.
         contentView.setVisibility(View.INVISIBLE);
      }

      retryButton.setTextColor(themeColor);

      progressLayout.setVisibility(View.GONE);

      errorLayout.setVisibility(View.VISIBLE);

      setVisibility(VISIBLE);

      stopRotateAnimation();
   }

   public void showProgressView() {
      if (contentView != null) {
         contentView.setVisibility(View.INVISIBLE);
      }

      progressLayout.setVisibility(View.VISIBLE);
      errorLayout.setVisibility(View.GONE);
      setVisibility(View.VISIBLE);

      startRotateAnimation();
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();

      // Stops the infinitely repeating rotation once the view leaves the window.
      stopRotateAnimation();
   }

   public void setContentView(View contentView) {
      this.contentView = contentView;
   }

   public void setRetryClickListener(OnClickListener onClickListener) {
      retryButton.setOnClickListener(onClickListener);
   }

   public void setThemeColor(int themeColor) {
      this.themeColor = themeColor;
   }
}
