/*
 * Horizontally scrolling strip of tabs, one per package, with exactly one selected. initView
 * builds an inner horizontal container with dividers between tabs. populateTabs rebuilds the tabs
 * from a package list and selects the first one by simulating a click. onClick moves the selected
 * state between tabs and reports the tapped index to the listener. selectedTab is the state shared
 * between populateTabs and onClick.
 */
package com.heytap.cloudkit.libpay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.heytap.cloudkit.libpay.R;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudUpgradeSpaceResponse;

import java.util.List;

import util.DensityUtil;

import annotation.NonNullParam;
import annotation.NullableParam;

import ui.TabItemView;

public class CloudUpgradeTabLayout extends HorizontalScrollView implements View.OnClickListener {

   public LinearLayoutCompat tabContainer;

   public View selectedTab;

   public OnTabItemClickListener onTabItemClickListener;

   public CloudUpgradeTabLayout(@NonNullParam Context context) {
      this(context, null);

      initView();
   }

   public CloudUpgradeTabLayout(@NonNullParam Context context, @NullableParam AttributeSet attrs) {
      super(context, attrs);

      initView();
   }


   @SuppressLint("ClickableViewAccessibility")
   public void populateTabs(List<CloudUpgradeSpaceResponse.SpacePackageList> packageList) {

      tabContainer.removeAllViews();

      // More than three packages gives 72dp tabs, otherwise 98dp; for example four packages make
      // four 72dp tabs. The list must be non-empty, because a tab at index 0 is clicked below.
      int itemWidth = packageList.size() > 3 ? DensityUtil.dpToPx(getContext(), 72) : DensityUtil.dpToPx(getContext(), 98);

      for (int i = 0; i < packageList.size(); i++) {
         CloudUpgradeSpaceResponse.SpacePackageList packageItem = packageList.get(i);

         TabItemView tabView = new TabItemView(getContext());
         tabView.setId(generateViewId());
         tabView.setText(packageItem.getName());
         tabView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));

         tabView.setOnClickListener(this);

         tabContainer.addView(tabView);
      }

      // Cleared so the click on the first tab below is not ignored as a repeat and takes the
      // first-selection branch.
      selectedTab = null;

      // 默认选中 0
      tabContainer.getChildAt(0).callOnClick();
   }

   public final void initView() {
      tabContainer = new LinearLayoutCompat(getContext());
      tabContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
      tabContainer.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cloudkit_divider_8dp));
      // Dividers appear only between tabs, not at either end.
      tabContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

      // A HorizontalScrollView hosts a single direct child, so any earlier container is removed
      // first.
      removeAllViews();

      addView(tabContainer);
   }

   @Override
   public void onClick(View view) {
      // Tapping the already selected tab changes nothing and sends no callback.
      if (view == selectedTab) {
         return;
      }

      // The first selection passes false as the second argument; later changes pass true to both
      // the new and the previous tab.
      if (selectedTab == null) {
         ((TabItemView) view).setSelectedState(true, false);
      } else {
         ((TabItemView) view).setSelectedState(true, true);
         ((TabItemView) selectedTab).setSelectedState(false, true);
      }

      selectedTab = view;

      if (onTabItemClickListener != null) {
         // Tabs are added in list order, so this child index equals the package's index in the
         // list given to populateTabs.
         int position = tabContainer.indexOfChild(view);
         onTabItemClickListener.onTabItemClick(view, position);
      }
   }

   public void setOnTabItemClickListener(OnTabItemClickListener l) {
      this.onTabItemClickListener = l;
   }

   public interface OnTabItemClickListener {
      void onTabItemClick(View tabView, int position);
   }
}
