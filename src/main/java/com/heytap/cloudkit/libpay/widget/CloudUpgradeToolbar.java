/*
 * Title bar that inflates a layout holding a back button and a title text and exposes setters for
 * the back click handler and the title. setTitleIsCenter(true) hides the back button and centers
 * the title; false does nothing, so it does not undo an earlier true.
 */
package com.heytap.cloudkit.libpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.heytap.cloudkit.libpay.R;

import annotation.NonNullParam;
import annotation.NullableParam;

public class CloudUpgradeToolbar extends FrameLayout {

   public AppCompatImageView backButton;
   public AppCompatTextView titleView;

   public CloudUpgradeToolbar(@NonNullParam Context context) {
      this(context, null);
   }

   public CloudUpgradeToolbar(@NonNullParam Context context, @NullableParam AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CloudUpgradeToolbar(@NonNullParam Context context, @NullableParam AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initView();
   }

   public final void initView() {
      // The layout is attached to this view before the two lookups, which depend on its ids.
      View.inflate(getContext(), R.layout.cloudkit_upgrade_dialog_toolbar, this);
      backButton = findViewById(R.id.iv_upgrade_back_pressed);
      titleView = findViewById(R.id.tv_upgrade_title);
   }

   public void setOnBackPressed(OnClickListener onClickListener) {
      backButton.setOnClickListener(onClickListener);
   }

   public void setTitle(int resId) {
      titleView.setText(resId);
   }

   public void setTitle(String title) {
      titleView.setText(title);
   }

   public void setTitleIsCenter(boolean isCenter) {
      if (isCenter) {
         this.backButton.setVisibility(View.GONE);
         
         // The existing params object is edited in place; the start margin is zeroed so it no
         // longer offsets the centered title.
         FrameLayout.LayoutParams lp = (LayoutParams) this.titleView.getLayoutParams();
         lp.setMarginStart(0);
         lp.gravity = Gravity.CENTER;
      }
   }
}
