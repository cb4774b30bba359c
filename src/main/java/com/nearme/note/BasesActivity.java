/*
 * Common base for the app's screens: on top of the reflective presenter setup, it applies window
 * styling and theme overlays, inflates the subclass layout, then runs the initView and
 * initActionBar hooks. While resumed, it listens for status-bar click broadcasts and forwards them
 * to backtoTop. A decor-view layout listener tracks whether a multi-window activity sits in the
 * lower pane and reports changes through notifyInMultiWindowBottom. A DialogFactory made at the
 * end of onCreate gets configuration changes and is released in onDestroy.
 */
package com.nearme.note;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.coloros.cloud.logging.AppLogger;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.nearme.note.common.DependentConstants;
import com.nearme.note.presenter.BasePresenterImpl;
import com.nearme.note.presenter.BaseView;
import com.nearme.note.util.NavigateUtils;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.util.WindowInsetsUtil;
import com.nearme.note.view.helper.UiHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BasesActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseCompatActivity<V, T> implements DialogFactory.DialogOnClickListener, OnLayoutChangeListener {

    private static final String STATUSBAR_CLICK_ACTION = "com.oplus.clicktop";
    private static final String STATUSBAR_CLICK_ACTION_LEGACY = "com.color.clicktop";

    public DialogFactory mDialogFactory;
    private boolean mRegistFlag = false;
    private int[] mLocationInScreen = new int[2];
    public boolean mInMultiWindowBottom = false;

    private void initWindowStyle() {
        NavigateUtils.setStatusBarTransparentAndBlackFont(this);
    }

    public abstract void initView();

    public void initActionBar() {
    }

    public abstract int getLayoutResource();

    /**
     * 初始化控件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initWindowStyle();
        // super.onCreate builds and attaches the presenter, so mPresenter is already set, or the
        // activity is finishing, by the time setContentView and initView run.
        super.onCreate(savedInstanceState);
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        // Registered here and removed in onDestroy; every decor layout pass calls onLayoutChange
        // to recheck the multi-window position.
        getWindow().getDecorView().addOnLayoutChangeListener(this);
        setContentView(getLayoutResource());
        initView();
        initActionBar();
        UiHelper.initStatics(this);
        StatisticsUtils.onError(this);
        // Created last, so mDialogFactory is still null while initView and initActionBar run;
        // onConfigurationChanged and onDestroy check for null.
        mDialogFactory = new DialogFactory(this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtils.onResume(this);
        // Paired with onPause, so status-bar clicks reach backtoTop only while this screen is in
        // the foreground.
        registerStatubarReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPause(this);
        unregisterStatubarReceiver();
    }

    /**
     * Ignores the intent contents and just calls backtoTop, which does nothing unless a subclass
     * overrides it.
     */
    private BroadcastReceiver mStatubarClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            backtoTop();
        }
    };

    public void backtoTop() {

    }

    private void registerStatubarReceiver() {
        // The flag stops repeated onResume calls from registering again and lets unregister skip
        // when nothing was registered; a registration exception is logged, not thrown.
        if (!mRegistFlag) {
            try {
                registerReceiver(mStatubarClickReceiver,
                        new IntentFilter(DependentConstants.getSTATUSBAR_CLICK_ACTION()));
                // Set once the receiver is registered, so unregisterStatubarReceiver never
                // unregisters a receiver whose registration threw.
                mRegistFlag = true;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(STATUSBAR_CLICK_ACTION_LEGACY);
                intentFilter.addAction(STATUSBAR_CLICK_ACTION);
                intentFilter.addAction(DependentConstants.getSTATUSBAR_CLICK_ACTION());
                registerReceiver(mStatubarClickReceiver, intentFilter);
            } catch (Exception e) {
                AppLogger.NOTE.e("registerStatubarReceiver error e = " + e.getMessage());
            }
        }
    }

    private void unregisterStatubarReceiver() {
        if (mRegistFlag) {
            unregisterReceiver(mStatubarClickReceiver);
            mRegistFlag = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().removeOnLayoutChangeListener(this);
        if (mDialogFactory != null) {
            // Released and cleared, so a configuration change arriving afterwards is skipped by
            // the null check.
            mDialogFactory.onDestory();
            mDialogFactory = null;
        }
    }

    @Override
    public void onDialogClickPositive(int dialogId) {
    }

    @Override
    public void onDialogClickNegative(int dialogId) {

    }

    @Override
    public void onDialogClickButton(int dialogId, int btnType) {
    }

    @Override
    public void onDialogDismiss(int id) {
    }

    public DialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(String... permissions) {
        List<String> resultPermissions = new ArrayList<>();
        // Only permissions not yet granted are collected, and requestPermissions runs with request
        // code 1 only when that list is non-empty; if WRITE_EXTERNAL_STORAGE is already granted,
        // no request is made.
        for (String permission : permissions) {
            // Marshmallow+
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                resultPermissions.add(permission);
            }
        }
        String[] ps = resultPermissions.toArray(new String[resultPermissions.size()]);
        if (ps.length > 0) {
            requestPermissions(ps, 1);
        }
    }

    public View getStatusBarView() {
        // Returns a detached view, a full-width ImageView as tall as the status bar and filled
        // with statusbar_color; the caller adds it to a layout.
        final int statusBarHeight = WindowInsetsUtil.getStatusBarHeight(getBaseContext());
        ImageView headerImage = new ImageView(getBaseContext());
        headerImage.setBackgroundColor(getBaseContext().getColor(R.color.statusbar_color));
        headerImage.setScaleType(ScaleType.FIT_XY);
        headerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        return headerImage;
    }

    public boolean isAtBottomInMultiWindow() {
        boolean isAtBottomInMultiWindow = false;
        if (isInMultiWindowMode()) {
            getWindow().getDecorView().getLocationOnScreen(this.mLocationInScreen);
            // The window counts as the lower pane when its decor view's top edge lies below the
            // status bar height; with a 90 px status bar, a top of 0 gives false and a top of 1200
            // gives true.
            if (this.mLocationInScreen[1] > WindowInsetsUtil.getStatusBarHeight(this)) {
                isAtBottomInMultiWindow = true;
            }
        }
        return isAtBottomInMultiWindow;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The cached flag is flipped and the subclass notified only when the computed position
        // differs, so notifyInMultiWindowBottom fires once per transition rather than on every
        // layout pass.
        if (this.mInMultiWindowBottom != isAtBottomInMultiWindow()) {
            this.mInMultiWindowBottom = !this.mInMultiWindowBottom;
            notifyInMultiWindowBottom(this.mInMultiWindowBottom);
        }
    }

    public abstract void notifyInMultiWindowBottom(boolean isInMultiWindowBottom);

    @Override
    public boolean isInMultiWindowMode() {
        // Below Android N the framework method doesn't exist, so the activity is treated as never
        // being in multi-window mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return super.isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only entering multi-window mode is recorded; leaving it sends no statistics event.
        if (isInMultiWindowMode) {
            StatisticsUtils.setEventMultiWindow();
        }
    }

    public void requestPermissions() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDialogFactory != null) {
            mDialogFactory.onConfigurationChanged(newConfig);
        }
    }
}
