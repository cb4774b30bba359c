/*
 * Shows a full-screen alert page over the lock screen for the alert held in the static mAlertInfo,
 * and reports the user's choice through the static mCallback. onCreate locks the orientation, sets
 * the window flags, picks a background image, fills in the texts and click handlers, registers a
 * receiver, starts the alert and schedules an automatic "later" after 58 seconds. Touch drags move
 * the content view up and fade it out. On release the view animates off and closes, springs back,
 * or plays a short shake. alertLater and closeLockScreen share the mIsCallback flag, so only the
 * first of them to find a callback reports, until onNewIntent clears the flag and arms the alert
 * again.
 */
package com.coloros.forcealertcomponent;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.cloud.agent.AgentLogHelper;
import com.coloros.cloud.agent.note.NoteLogUtil;
import com.coloros.cloud.logging.AppLogger;
import com.garberex.responsiveui.config.ResponsiveUIConfig;
import com.garberex.responsiveui.config.UIConfig;
import com.oppo.statistics.NearMeStatistics;

import adapter.WindowManagerWrapper;

import alert.AlertInfo;
import alert.AlertLaterClickListener;
import alert.ContentClickListener;
import alert.DimenUtils;
import alert.ExceptionLogUtils;
import alert.FreqDialogCancelListener;
import alert.LockScreenCallback;
import alert.ThrowableLogHelper;
import alert.WallpaperFlags;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ForceAlertLockScreen extends Activity {

    /**
     * 锁屏唤醒超时时长
     */
    private static final int DEFAULT_LOCKSCREEN_TIMEOUT = 58 * 1000;

    /**
     * Handler message code. onCreate posts it with a 58000 ms delay, and the handler turns it into
     * alertLater, so an alert nobody touches ends as "later".
     */
    private static final int FINISH_LOCKSCREEN = 128;

    /**
     * Handler message code. onNewIntent posts it after acquiring a wake lock, so the lock is
     * released 58000 ms later.
     */
    private static final int RELEASE_WAKELOCK = 127;

    /**
     * Inflated root view. slideTo moves and fades it during drags and animations, and it gets the
     * chosen wallpaper as its background.
     */
    public View mContentView;

    /**
     * Clock view. Filled once in onCreate and refreshed on each ACTION_TIME_TICK broadcast, so it
     * follows minute changes while the page is shown.
     */
    public AlarmTimeView mAlarmTimeView;

    /**
     * Static, so it must be set before the activity starts: onCreate and onNewIntent read its
     * title and alertParam with no null check.
     */
    public static AlertInfo mAlertInfo = null;

    /**
     * Static receiver of the outcome: onAlertLater, onClose or onLockScreenDestroyed. When it is
     * null the page still finishes, but nothing is reported.
     */
    public static LockScreenCallback mCallback = null;

    /**
     * 锁屏唤醒锁
     */
    public static PowerManager.WakeLock mWakeLock;

    /**
     * 是否发送回调
     */
    public volatile boolean mIsCallback = false;

    /**
     * Pointer id taken at ACTION_DOWN. On release the vertical velocity is read for this pointer
     * only.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public VelocityTracker velocityTracker;

    /**
     * Upper bound passed to computeCurrentVelocity, so a release velocity never exceeds the
     * platform's scaled maximum fling speed.
     */
    public int maxFlingVelocity;

    /**
     * Raw screen Y at ACTION_DOWN. Drag offsets are raw Y minus this value, so upward drags are
     * negative.
     */
    public float touchDownY;

    /**
     * Set by every slideTo call and cleared on ACTION_DOWN. On release it tells a real drag apart
     * from a tap, which only gets the shake.
     */
    public boolean mSliding = false;

    /**
     * 记录滑动距离
     */
    public int mSlideOffset;

    /**
     * 是否在底部回弹阶段
     */
    public boolean mMoveBottomProcessing;

    /**
     * Shared by moveToUnlock and playShakeAnimation; each call replaces it with a new animator.
     * onDestroy strips its listeners so no end callback runs after the page is gone.
     */
    public ValueAnimator mAnimator;

    /**
     * 是否处于滑动开始阶段
     */
    public boolean mIsSlideStart;

    public String tag = "ForceAlertLockScreen";

    /**
     * Handles wake lock release and lock screen timeout messages.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RELEASE_WAKELOCK:
                    // The lock may already have been released and cleared by onDestroy. Nulling
                    // the field lets a later onNewIntent acquire a fresh lock.
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        mWakeLock.release();
                        mWakeLock = null;
                    }
                    return true;

                // Timeout path: alertLater reports "later" unless a callback already fired, then
                // finishes the page.
                case FINISH_LOCKSCREEN:
                    alertLater();
                    return true;
                default:
                    break;
            }
            // Returning false for unknown codes lets Handler fall through to its own
            // handleMessage.
            return false;
        }
    });

    public static final String ACTION_FINISH_ALERT_LOCK_SCREEN = "action_finish_alert_lock_screen";

    /**
     * Registered at the end of onCreate and unregistered in onDestroy. Screen-off counts as
     * "later", the finish broadcast closes the page, and the minute tick refreshes the clock.
     */
    public BroadcastReceiver mLockPowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AgentLogHelper.log("mLockPowerReceiver receiver, action = ", action, AppLogger.BASIC, tag);
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                alertLater();
            } else if (ACTION_FINISH_ALERT_LOCK_SCREEN.equals(action)) {
                closeLockScreen();
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                if (mAlarmTimeView != null) {
                    mAlarmTimeView.updateTime();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An unfolded device gets the user's orientation and every other state is locked to
        // portrait. The orientation is only requested when it differs from the current one.
        boolean isUnfold = ResponsiveUIConfig.getDefault(ForceAlertLockScreen.this).getUiStatus().getValue() == UIConfig.Status.UNFOLD;
        NoteLogUtil.log("setUIOrientation isUnfold=", isUnfold, AppLogger.BASIC, tag);
        int orientation = isUnfold ? ActivityInfo.SCREEN_ORIENTATION_USER : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (this.getRequestedOrientation() != orientation) {
            this.setRequestedOrientation(orientation);
        }
        // Must come before super.onCreate and setContentView, since window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 全屏沉浸式标志，包含系统自定义的高位标志
        int newUi = -2124376314;

        // Applies the fixed immersive visibility flags to the decor view; the bars are then made
        // transparent, so the background fills the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(newUi);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        int keyState = WindowManagerWrapper.LayoutParamsWrapper.HOME_AND_MENU_KEY_STATE;
        // Failure to set the home and menu key state is only logged, so the alert page still opens
        // if the wrapper call throws.
        try {
            WindowManagerWrapper.LayoutParamsWrapper.setHomeAndMenuKeyState(attributes, keyState);
        } catch (Throwable e) {
            ThrowableLogHelper.log(e, new StringBuilder("setHomeAndMenuKeyState "), AppLogger.BASIC,
                    "AdapterHeytapSdkUtils");
        }
        maxFlingVelocity = ViewConfiguration.get(this).getScaledMaximumFlingVelocity();
        AppLogger.BASIC.d(tag, "ForceAlertLockScreen onCreate");
        final Window window = getWindow();
        int flag;
        // Lets the window show above the keyguard, wake the screen and keep it on while the alert
        // is visible.
        flag = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        window.addFlags(flag);
        mContentView = View.inflate(this, R.layout.activity_alert_lock_screen_new, null);
        RelativeLayout relativeLayout = mContentView.findViewById(R.id.ll_force_alert_lock_screen);
        Bitmap bitmap = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        WallpaperInfo wallpaperInfo = null;
        // getWallpaperInfo is non-null only for a live wallpaper; in that case no background is
        // applied further down.
        if (wallpaperManager != null) {
            wallpaperInfo = wallpaperManager.getWallpaperInfo();
        }

        // 画报锁屏模式下优先读取当前画报图片
        ContentResolver contentResolver = getContentResolver();
        int lockScreenMode = 0;
        if (contentResolver != null) {
            // The keyguard mode and the current pictorial URI are read from system settings. Mode
            // 1 with a non-empty URI chooses the provider-image path below.
            lockScreenMode = Settings.System.getInt(contentResolver, "oppo_keyguard_current_mode", 0);
        }
        String pictorialUri = null;
        if (contentResolver != null) {
            pictorialUri = Settings.System.getString(contentResolver, "oppo_keyguard_current_pictorial_uri");
        }
        AppLogger.BASIC.d("BitmapUtils", "isLockScreenTypeSupported: " + lockScreenMode);
        AppLogger.BASIC.d("BitmapUtils", "screenPictorialUriOrPath: " + pictorialUri);
        if (lockScreenMode == 1 && !TextUtils.isEmpty(pictorialUri)) {
            Uri uri = Uri.parse(pictorialUri);
            AppLogger.BASIC.d("BitmapUtils", "getBitmapFromUri ");
            if (uri == null) {
                AppLogger.BASIC.e("BitmapUtils", "Param illegal!");
            } else {
                ContentProviderClient client = null;
                ParcelFileDescriptor descriptor = null;
                FileInputStream inputStream = null;
                try {
                    // An unstable client is used, so the provider process dying surfaces as an
                    // exception here, which the catch blocks absorb.
                    client = getContentResolver().acquireUnstableContentProviderClient(uri);
                    if (client != null) {
                        descriptor = client.openFile(uri, "r");
                        if (descriptor != null) {
                            inputStream = new FileInputStream(descriptor.getFileDescriptor());
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The decoded bitmap is requested as mutable.
                            options.inMutable = true;
                            AppLogger.BASIC.d("BitmapUtils", "getBitmapFromUri return bitmap ");
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        }
                    }
                } catch (FileNotFoundException e) {
                    AppLogger.BASIC.e("BitmapUtils", "getBitmapFromUri, FileNotFound: " + uri + "; ", e);
                } catch (OutOfMemoryError e) {
                    AppLogger.BASIC.e("BitmapUtils", "getBitmapFromUri, OutOfMemory: " + uri + "; ", e);
                } catch (Exception e) {
                    AppLogger.BASIC.e("BitmapUtils", "getBitmapFromUri, Exception: " + uri + "; ", e);
                } finally {
                    if (descriptor != null) {
                        try {
                            descriptor.close();
                        } catch (IOException e) {
                            ExceptionLogUtils.log("getBitmapFromUri, close ParcelFileDescriptor; exception ", e,
                                    AppLogger.BASIC, "BitmapUtils");
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            ExceptionLogUtils.log("getBitmapFromUri, close FileInputStream; exception ", e,
                                    AppLogger.BASIC, "BitmapUtils");
                        }
                    }
                    if (client != null) {
                        client.close();
                    }
                }
            }
        }
        AppLogger.BASIC.d("BitmapUtils", "getBitmapAboveO: bitmap : " + bitmap);
        if (bitmap == null) {
            // 通过隐藏接口读取锁屏壁纸文件，失败时使用内置壁纸
            ParcelFileDescriptor lockDescriptor = null;
            try {
                // getWallpaperFile is reached through reflection with the lock-screen flag and a
                // fixed user id. A null descriptor leaves bitmap null without raising an
                // exception, so the built-in drawable is not tried on that path.
                lockDescriptor = (ParcelFileDescriptor) WallpaperManager.class
                        .getMethod("getWallpaperFile", int.class, int.class)
                        .invoke(wallpaperManager, WallpaperManager.FLAG_LOCK, WallpaperFlags.USER_ID);
                if (lockDescriptor != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bitmap = BitmapFactory.decodeFileDescriptor(lockDescriptor.getFileDescriptor(), null, options);
                } else {
                    bitmap = null;
                }
            } catch (Exception e) {
                AppLogger.BASIC.d("BitmapUtils", "getBitmapInN error. ", e);
                BitmapDrawable builtInDrawable = (BitmapDrawable) wallpaperManager.getBuiltInDrawable();
                if (builtInDrawable != null) {
                    bitmap = builtInDrawable.getBitmap();
                } else {
                    bitmap = null;
                }
                AppLogger.BASIC.d("BitmapUtils", "getBitmapInN: catch bitmap " + bitmap);
            } finally {
                if (lockDescriptor != null) {
                    try {
                        lockDescriptor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppLogger.BASIC.d("BitmapUtils", "getBitmapInN: bitmap " + bitmap);
        }
        AppLogger.BASIC.d("j", "getLockBackground, bitmap = " + bitmap);
        BitmapDrawable gaussianBlurBitmap = null;
        // Last source. Example: mode 0 skips the provider, getWallpaperFile returns null, so
        // bitmap stays null and getWallpaper supplies the drawable.
        if (bitmap == null) {
            BitmapDrawable wallpaper = (BitmapDrawable) getWallpaper();
            AppLogger.BASIC.w("j", "getLockBackground, d = " + wallpaper);
            if (wallpaper != null) {
                gaussianBlurBitmap = wallpaper;
            }
        } else {
            gaussianBlurBitmap = new BitmapDrawable(bitmap);
        }
        AppLogger.BASIC.d("j", "getLockBackground, gaussianBlurBitmap = " + gaussianBlurBitmap);
        // With a live wallpaper set, the background is left untouched; otherwise any drawable
        // found is applied to the content view.
        if (wallpaperManager != null && wallpaperInfo != null) {
            AppLogger.BASIC.d(tag, "setBackgroundColor wallpaperInfo != null");
        } else if (gaussianBlurBitmap != null) {
            AppLogger.BASIC.d(tag, "setBackgroundColor mLockBgBitmap != null");
            mContentView.setBackground(gaussianBlurBitmap);
        }
        // Cleared before any handler can fire, so this alert run can still report exactly one
        // outcome.
        mIsCallback = false;
        this.setContentView(mContentView);
        TextView tvContent = mContentView.findViewById(R.id.tv_lock_screen_title);
        if (tvContent != null) {
            // The title is set and shown only when it is non-empty; otherwise the view keeps the
            // visibility set by the layout.
            if (!TextUtils.isEmpty(mAlertInfo.title)) {
                tvContent.setText(mAlertInfo.title);
                // Text sizes come from dimension resources resolved by DimenUtils and are applied
                // in pixels, so no further scaling is applied.
                int res = R.dimen.sp_force_alert_21_67;
                float densize = DimenUtils.getDimension(res, this);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, densize);
                tvContent.setVisibility(View.VISIBLE);
            }
        }
        TextView tv = mContentView.findViewById(R.id.bt_lock_screen_alert_later);
        int res = R.dimen.sp_force_alert_14;
        float densize = DimenUtils.getDimension(res, this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, densize);
        // The listener receives the activity itself, so it can act on this page.
        tv.setOnClickListener(new AlertLaterClickListener(ForceAlertLockScreen.this));

        TextView appName = mContentView.findViewById(R.id.tv_lock_screen_app_name);
        int res1 = R.dimen.sp_force_alert_14;
        float densize1 = DimenUtils.getDimension(res1, this);
        appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, densize1);

        Resources resources = getResources();
        int resId = R.string.todo_app_name;
        String string = resources.getString(resId);
        appName.setText(string);

        TextView tvSlideStop = mContentView.findViewById(R.id.tv_lock_screen_slide_stop);
        int res2 = R.dimen.sp_force_alert_14;
        float densize2 = DimenUtils.getDimension(res2, this);
        tvSlideStop.setTextSize(TypedValue.COMPLEX_UNIT_PX, densize2);
        // The "stop" text gets the cancel listener, which receives this activity.
        tvSlideStop.setOnClickListener(new FreqDialogCancelListener(ForceAlertLockScreen.this));
        // Looked up on the activity after setContentView, and may be absent, hence the null check
        // here and in the receiver.
        this.mAlarmTimeView = findViewById(R.id.time_view);
        if (mAlarmTimeView != null){
            mAlarmTimeView.updateTime();
        }
        View.OnClickListener contentClickListener = new ContentClickListener(ForceAlertLockScreen.this);
        // Taps on the content block go to ContentClickListener.
        findViewById(R.id.ll_lock_screen_content).setOnClickListener(contentClickListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(ACTION_FINISH_ALERT_LOCK_SCREEN);
        // From here on, screen-off, minute ticks and the finish action reach mLockPowerReceiver
        // until onDestroy.
        registerReceiver(mLockPowerReceiver, filter);
        // Starts the alert for this alertParam; onNewIntent starts it again when it re-arms the
        // page.
        DimenUtils.startAlert(getApplication(), mAlertInfo.alertParam);
        // Auto-snooze: after 58000 ms without a decision, FINISH_LOCKSCREEN calls alertLater.
        handler.sendEmptyMessageDelayed(FINISH_LOCKSCREEN, DEFAULT_LOCKSCREEN_TIMEOUT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is nulled after unregistering, so this block runs once.
        BroadcastReceiver lockPowerReceiver = mLockPowerReceiver;
        if (lockPowerReceiver != null) {
            unregisterReceiver(lockPowerReceiver);
            mLockPowerReceiver = null;
        }
        getApplication();
        // Marks the alert as no longer showing, even when the page ends without alertLater or
        // closeLockScreen.
        DimenUtils.setAlertShowing(false);
        LockScreenCallback callback = mCallback;
        if (callback != null) {
            callback.onLockScreenDestroyed();
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Drops the pending timeout and wake-lock messages, so neither runs on a destroyed
            // page; the wake lock is released directly below instead.
            handler.removeCallbacksAndMessages(null);
        }
        ValueAnimator animator = mAnimator;
        if (animator != null) {
            // Removes listeners so an animator still running cannot call slideTo or
            // closeLockScreen after destroy.
            animator.removeAllListeners();
        }
        PowerManager.WakeLock wakeLock = mWakeLock;
        if (wakeLock != null) {
            wakeLock.release();
            mWakeLock = null;
        }
    }
    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // An existing wake lock means the page was already re-armed, so the new intent is ignored.
        PowerManager.WakeLock wakelock = mWakeLock;
        if (wakelock != null){
            return;
        } else {
            // Re-arms the page: clears the callback guard, restarts the alert, wakes the screen
            // with a full wake lock and schedules its release after 58000 ms. The
            // FINISH_LOCKSCREEN timeout is not posted again here.
            mIsCallback = false;
            DimenUtils.startAlert(getApplication(), mAlertInfo.alertParam);
            PowerManager powerManager = (PowerManager)(getSystemService(POWER_SERVICE));
            int levelAndFlags = PowerManager.FULL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE;
            PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(levelAndFlags, tag);
            mWakeLock = newWakeLock;
            mWakeLock.acquire();
            handler.sendEmptyMessageDelayed(RELEASE_WAKELOCK,DEFAULT_LOCKSCREEN_TIMEOUT);
        }
    }

    /**
     * 稍后提醒：通知回调后关闭锁屏页
     */
    public final void alertLater() {
        // Once a callback has fired, later triggers (timeout, screen-off, volume keys) return here
        // without reporting again.
        if (mIsCallback) {
            AppLogger.BASIC.d(tag, "alertLater mIsCallback return");
            return;
        }
        LockScreenCallback callback = mCallback;
        // With no callback set, the page still finishes, but mIsCallback stays false.
        if (callback != null) {
            // Records a "later" statistics event before the callback is notified.
            NearMeStatistics.onCommon(getApplicationContext(), "2001029", "event_lockscreen_alert_later", null);
            callback.onAlertLater();
            mIsCallback = true;
        }
        DimenUtils.setAlertShowing(false);
        this.finish();
    }

    public final void closeLockScreen() {
        // Same guard and flow as alertLater, but it reports onClose. It is reached from the finish
        // broadcast and from a completed upward swipe.
        boolean flag = mIsCallback;
        if (flag) return;
        if (mCallback != null) {
            NearMeStatistics.onCommon(getApplicationContext(), "2001029", "event_lockscreen_close", null);
            mCallback.onClose();
            mIsCallback = true;
        }
        DimenUtils.setAlertShowing(false);
        this.finish();
    }

    public final void slideTo(int offset) {
        // Marks that a drag or animation step happened; the release handler reads this flag.
        mSliding = true;
        View contentView;
        // Only offsets of zero or above-zero-upward (negative) move the view; a downward
        // (positive) offset only sets mSliding.
        if (offset <= 0) {
            contentView = this.mContentView;
            if (contentView != null) {
                float translationY = (float) offset;
                contentView.setTranslationY(translationY);
                contentView = this.mContentView;
                if (contentView != null) {
                    float height = (float) contentView.getHeight();
                    // 上滑四分之一高度时完全透明
                    float alpha = translationY / (height / 4.0F) + 1.0F;
                    this.mContentView.setAlpha(alpha);
                }
            }
        }
        // Clears the start flag on the first step after ACTION_DOWN with offset at most 2; this
        // only logs.
        if (this.mIsSlideStart && this.mContentView != null && offset <= 2) {
            AppLogger.BASIC.d(tag, "onSlideStart");
            this.mIsSlideStart = false;
        }
    }

    public final void moveToUnlock(final boolean isUnlocknshow, final float offsetY) {
        AppLogger.BASIC.i(tag, "moveToUnlock realUnlock is " + isUnlocknshow);
        // Cancelling fires onAnimationCancel of the old animator, which clears
        // mMoveBottomProcessing before the new run sets it again.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float endY;
        float currentTranslationY = this.mContentView.getTranslationY();
        int height;
        int orientation = this.getResources().getConfiguration().orientation;

        // In landscape the view's width is used as the travel distance instead of its height.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = mContentView.getWidth();
        } else {
            height = this.mContentView.getHeight();
        }
        int endY2 = height;
        if (isUnlocknshow) {
            endY = endY2;
        } else {
            endY = 0.0F;
        }
        float restY = 0.0F;
        // Unlock runs from -offsetY to -distance; otherwise the view springs from its current
        // translation back to 0. Example: height 2000, drag 600 gives -600 to -2000.
        if (isUnlocknshow) {
            mAnimator = ValueAnimator.ofFloat(-offsetY, -endY);
        } else {
            mAnimator = ValueAnimator.ofFloat(currentTranslationY, restY);
        }
        if (mAnimator != null) {
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // While this is true, onTouchEvent ignores moves and releases, so a running
                    // spring-back or unlock cannot be interrupted by drags.
                    mMoveBottomProcessing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mMoveBottomProcessing = false;
                    // For unlock, endY is positive, so slideTo only sets mSliding and leaves the
                    // view off-screen. For spring-back, slideTo(0) restores translation 0 and
                    // alpha 1.
                    slideTo((int) endY);
                    if (isUnlocknshow) {
                        closeLockScreen();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mMoveBottomProcessing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        return;
                    }
                    Object animatorValue = animation.getAnimatedValue();
                    if (animatorValue == null || !(animatorValue instanceof Float)) {
                        return;
                    }
                    float animationValue = (Float) animatorValue;
                    slideTo((int) animationValue);
                }
            });
            // 300 ms for both directions: accelerating off-screen for unlock, decelerating when
            // springing back.
            mAnimator.setDuration(300);
            if (!isUnlocknshow) {
                mAnimator.setInterpolator(new DecelerateInterpolator());
            } else {
                mAnimator.setInterpolator(new AccelerateInterpolator());
            }
            mAnimator.start();
        }
    }

    public final void playShakeAnimation() {
        // A hint animation, not a swipe: it does not set mMoveBottomProcessing, so drags still
        // apply while it runs.
        mAnimator = ValueAnimator.ofFloat(0.0F, -75.0F);
        if (mAnimator != null) {
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Snaps back to zero whether the shake ends or is cancelled, since the last
                    // update may not land exactly on 0.
                    slideTo(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    slideTo(0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

            });
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null) {
                        return;
                    }
                    Object animatorValue = animation.getAnimatedValue();
                    if (animatorValue == null || !(animatorValue instanceof Float)) {
                        return;
                    }
                    float animationValue = (Float) animatorValue;
                    slideTo((int) animationValue);
                }
            });
            mAnimator.setDuration(500);
            // CycleInterpolator(0.5) follows sin(pi*t), so the value rises to -75 and returns to
            // 0: the view moves up 75 px and back over 500 ms.
            mAnimator.setInterpolator(new CycleInterpolator(0.5f));
            mAnimator.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        AppLogger.BASIC.d(tag, "onTouchEvent : " + event.getAction());
        // Obtained once and then fed every event of every gesture for the activity's life.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // Starts a gesture: clears the drag state and records the pointer and its raw Y.
                mIsSlideStart = true;
                mSliding = false;
                mSlideOffset = 0;
                activePointerId = event.getPointerId(0);
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while moveToUnlock's animation runs.
                if (mMoveBottomProcessing) {
                    break;
                }
                // Example: down at raw Y 1500 and a move to 1100 give -400, which moves the view
                // up 400 px.
                int slideOffset = (int) (event.getRawY() - touchDownY);
                mSlideOffset = slideOffset;
                slideTo(mSlideOffset);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                mIsSlideStart = false;
                if (mMoveBottomProcessing) {
                    AppLogger.BASIC.i(tag, "mIsMoveBottomProcessing return");
                    break;
                }

                int velocityUnits = 1000;
                // 计算滑动速度
                velocityTracker.computeCurrentVelocity(velocityUnits, this.maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                // Without any slideTo since ACTION_DOWN, the touch was a tap, so only the shake
                // plays.
                if (mSliding) {
                    mSliding = false;
                    int absSlideYOffset = -mSlideOffset;
                    float flingVelocity = velocityY;
                    View contentView = mContentView;
                    if (contentView == null) {
                        break;
                    }
                    // A positive value means the net drag was upward. A downward or zero net drag
                    // plays the shake instead.
                    if (absSlideYOffset > 0) {
                        // 快速上滑，或上滑超过四分之一高度且未快速下滑时解锁
                        if (flingVelocity < -3000.0F
                                || (absSlideYOffset >= contentView.getHeight() / 4 && flingVelocity <= 200.0F)) {
                            moveToUnlock(true, absSlideYOffset);
                        } else {
                            moveToUnlock(false, absSlideYOffset);
                        }
                    } else {
                        playShakeAnimation();
                    }
                    break;
                } else {
                    playShakeAnimation();
                    break;
                }
            default:
                break;
        }
        // Every touch is consumed, so no other handler sees these events.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Both key-down and key-up events arrive here. After the first alertLater has
            // reported, the guard makes later calls return early.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                alertLater();
                return true;
            // Home, back and menu are consumed without action, so the default back handling never
            // closes the alert page.
            case KeyEvent.KEYCODE_HOME:
                AppLogger.BASIC.d(tag, "key KEYCODE_HOME: " + event.getKeyCode());
                return true;
            case KeyEvent.KEYCODE_BACK:
                AppLogger.BASIC.d(tag, "key KEYCODE_BACK: ");
                return true;
            case KeyEvent.KEYCODE_MENU:
                AppLogger.BASIC.d(tag, "key KEYCODE_MENU: ");
                return true;
        }
        // All other keys keep the default handling.
        return super.dispatchKeyEvent(event);
    }

}
