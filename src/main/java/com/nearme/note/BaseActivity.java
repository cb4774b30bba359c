/*
 * Base activity that builds its content in onCreate through overridable hooks and owns a
 * DialogFactory from onCreate to onDestroy. It watches its decor view's layout to report where the
 * window sits in split screen. Between onResume and onPause it keeps a status-bar click receiver
 * registered that calls backtoTop. Subclasses override the empty hooks (initView, initActionBar,
 * initWindowStyle, backtoTop, the notify methods and the dialog callbacks) to react.
 */
package com.nearme.note;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.panel.COUIPanelFragment;
import com.garberex.appcompat.theme.COUIThemeOverlay;
import com.nearme.note.setting.Setting;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.util.WindowInsetsUtil;
import com.nearme.note.view.NoteCOUIBottomSheetDialogFragment;
import com.nearme.note.view.helper.UiHelper;
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.osdk.proxy.OsFeatureProxy;

@SuppressLint({ "Registered" })
public class BaseActivity extends EdgeToEdgeActivity implements DialogFactory.DialogOnClickListener, View.OnLayoutChangeListener {

    private static final String TAG = "BaseActivity";
    protected DialogFactory mDialogFactory;

    // Last bottom state reported; onLayoutChange notifies only when it flips.
    public boolean mInMultiWindowBottom = false;
    // Shared buffer for getLocationOnScreen, with x at index 0 and y at index 1. It holds the
    // result of whichever position method ran last.
    private final int[] mLocationInScreen = new int[2];
    // True only after a successful registration; the unregister path clears it.
    private boolean mRegistFlag = false;
    // Both registration and unregistration check this flag, so it has to be set before onResume to
    // take effect.
    private boolean mEnableStatusBarReceiver = true;
    private BroadcastReceiver mStatubarClickReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
            backtoTop();
        }
    };
    private final String DIALOG_FRAGMENT_TAG = "bottom sheet";

    public void backtoTop() {
    }

    public DialogFactory getDialogFactory() {
        return mDialogFactory;
    }

    // -1 means no layout, and onCreate then skips setContentView.
    public int getLayoutResource() {
        return -1;
    }

    // Returns the token after "mWindowingMode=" up to the next space, so "x mWindowingMode=5 y"
    // gives "5". A missing marker (index 1 out of bounds) or a null input is caught and gives
    // "100".
    public static String getMode(final String actInfo) {
        try {
            return actInfo.split("mWindowingMode=")[1].split(" ")[0];
        } catch (Exception e) {
            return "100";
        }
    }

    public View getStatusBarView() {
        int statusBarHeight = WindowInsetsUtil.getStatusBarHeight(this.getBaseContext());
        ImageView view = new ImageView(this.getBaseContext());
        view.setBackgroundColor(this.getBaseContext().getColor(com.coloros.note.R.color.window_background_color));
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The view spans the full width at the status bar's height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public void initActionBar() {
    }

    public void initView() {
    }

    public void initWindowStyle() {
    }

    // Inside multi-window, a decor view whose top y is below the status bar height means the
    // window does not start at the screen top. For example, y = 1200 with an 80-pixel status bar
    // gives true, and y = 0 gives false.
    private boolean isAtBottomInMultiWindow() {
        boolean atBottom = false;
        if (this.isInMultiWindowMode()) {
            getWindow().getDecorView().getLocationOnScreen(this.mLocationInScreen);
            if (this.mLocationInScreen[1] > WindowInsetsUtil.getStatusBarHeight(this)) {
                atBottom = true;
            }
        }
        return atBottom;
    }

    // At ROTATION_90 the window counts as primary when its decor sits at (0, 0). At ROTATION_270
    // it counts as primary when x is past the status bar height and y is 0. Any other rotation, or
    // not being in multi-window, returns false.
    public boolean isAtPrimaryHorizontalInMultiWindow() {
        if (this.isInMultiWindowMode()) {
            this.getWindow().getDecorView().getLocationOnScreen(this.mLocationInScreen);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // In both rotations, the primary split is found from the screen position.
            if (rotation == Surface.ROTATION_90) {
                if (this.mLocationInScreen[0] == 0 && this.mLocationInScreen[1] == 0) {
                    return true;
                }
            } else if (rotation == Surface.ROTATION_270) {
                if (this.mLocationInScreen[0] > WindowInsetsUtil.getStatusBarHeight(this) && this.mLocationInScreen[1] == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHorizontalInMultiWindow() {
        if (isInMultiWindowMode()) {
            getWindow().getDecorView().getLocationOnScreen(mLocationInScreen);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Any multi-window window on a display rotated 90 or 270 degrees counts as horizontal,
            // whatever its position.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInMultiWindowMode() {
        // When the windowing mode can be queried, only mode 2 counts as multi-window and a query
        // exception counts as not multi-window. Otherwise the platform answer is used.
        if (OsFeatureProxy.INSTANCE.canQueryWindowingMode()) {
            try {
                if (com.oplus.note.osdk.proxy.WindowingModeProxy.getWindowingMode(this) == 2) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
                LoggerTags.appDefault.error("BaseActivity", "isInMultiWindowMode error:" + "${it.message}");
                return false;
            }
        } else {
            return super.isInMultiWindowMode();
        }
    }

    // False for a null activity and for one that is destroyed or finishing.
    public boolean isVaildContext(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public void notifyInMultiWindowBottom(boolean isBottom) {
    }

    public void notifyInMultiWindowPrimaryHorizontal(boolean isPrimaryHorizontal) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DialogFactory dialogFactory = this.mDialogFactory;
        if (dialogFactory != null) {
            dialogFactory.onConfigurationChanged(newConfig);
        }
        // Orientation is reapplied after each configuration change, after the dialog factory has
        // been updated.
        this.setScreenOrientation();
    }

    @Override
    @SuppressLint({ "NewApi" })
    public void onCreate(Bundle bundle) {
        // Orientation is set before super.onCreate, and the init hooks run in the order initView,
        // initActionBar, initWindowStyle. mDialogFactory is created last, so getDialogFactory
        // returns null inside those hooks.
        this.setScreenOrientation();
        super.onCreate(bundle);
        // Removed again in onDestroy; it drives onLayoutChange for the life of the activity.
        getWindow().getDecorView().addOnLayoutChangeListener(this);
        if (getLayoutResource() != -1) {
            setContentView(getLayoutResource());
        }
        COUIThemeOverlay.getInstance().applyThemeOverlays(this);
        initView();
        initActionBar();
        initWindowStyle();
        UiHelper.initStatics(this);
        StatisticsUtils.onError(this);
        Setting.getInstance();
        mDialogFactory = new DialogFactory(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().removeOnLayoutChangeListener(this);
        DialogFactory dialogFactory = this.mDialogFactory;
        if (dialogFactory != null) {
            dialogFactory.onDestory();
            // Cleared after release so a later onConfigurationChanged skips it.
            this.mDialogFactory = null;
        }
    }

    @Override
    public void onDialogClickButton(int type, int index) {
    }

    @Override
    public void onDialogClickNegative(int type) {
    }

    @Override
    public void onDialogClickPositive(int type) {
    }

    @Override
    public void onDialogDismiss(int type) {
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs on every decor layout. The bottom state is reported only on change, while the
        // primary-horizontal state is reported every time.
        boolean isBottom = this.isAtBottomInMultiWindow();
        if (this.mInMultiWindowBottom != isBottom) {
            this.mInMultiWindowBottom = isBottom;
            this.notifyInMultiWindowBottom(isBottom);
        }
        this.notifyInMultiWindowPrimaryHorizontal(this.isAtPrimaryHorizontalInMultiWindow());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Only entering multi-window is counted; leaving it records nothing.
        if (isInMultiWindowMode) {
            StatisticsUtils.setEventMultiWindow();
        }
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause, and registering before super.onResume, keeps the
        // receiver active only while the activity is resumed.
        unregisterStatubarReceiver();
        super.onPause();
        StatisticsUtils.onPause(this);
    }

    @Override
    public void onResume() {
        registerStatubarReceiver();
        super.onResume();
        StatisticsUtils.onResume(this);
    }

    @SuppressLint({ "WrongConstant" })
    private void registerStatubarReceiver() {
        if (!this.mEnableStatusBarReceiver) {
            return;
        }
        if (!this.mRegistFlag) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                // The broadcast action depends on the OS feature check, and only one of the two
                // actions is listened for.
                if (OsFeatureProxy.INSTANCE.isValbeRen()) {
                    intentFilter.addAction("com.oplus.clicktop");
                } else {
                    intentFilter.addAction("com.color.clicktop");
                }
                // Exported, so that the system's status bar broadcast reaches this activity.
                ContextCompat.registerReceiver(this, mStatubarClickReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                // Set only once registered, so a failed registration is retried on the next resume
                // and never unregistered.
                this.mRegistFlag = true;
            } catch (Exception e) {
                LoggerTags.notes.error("BaseActivity", "registerStatubarReceiver error e = " + e.getMessage());
            }
        }
    }

    public void setEnableStatusBarReceiver(boolean paramBoolean) {
        this.mEnableStatusBarReceiver = paramBoolean;
    }

    public void setScreenOrientation() {
        com.oplus.note.os.ScreenOrientationHelper.setScreenOrientation(this);
    }

    public void showPanelFragment(COUIPanelFragment coui) {
        // The panel is shown only when the activity is not finishing and has a window. It is
        // wrapped in a bottom sheet under DIALOG_FRAGMENT_TAG; otherwise the skip is logged.
        if (!isFinishing() && this.getWindow() != null) {
            COUIBottomSheetDialogFragment dialogFragment = new NoteCOUIBottomSheetDialogFragment();
            dialogFragment.setMainPanelFragment(coui);
            dialogFragment.show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
            return;
        }
        LoggerTags.appDefault.log(Log.DEBUG, "BaseActivity", "activity is finishing, skip show panel");
    }

    private void unregisterStatubarReceiver() {
        // Skips both a disabled receiver and one never registered, so unregisterReceiver is not
        // called for an unknown receiver.
        if (!mEnableStatusBarReceiver || !mRegistFlag) {
            return;
        }
        try {
            // Reached only for a registered receiver; finally still clears the flag.
            unregisterReceiver(mStatubarClickReceiver);
        } finally {
            mRegistFlag = false;
        }
    }
}
