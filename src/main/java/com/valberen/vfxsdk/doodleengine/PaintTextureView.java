/*
 * Hosts the same drawing engine on a TextureView. Texture listener callbacks start, resize and
 * stop the PaintInstance render thread, touches are forwarded to it, and detaching from the window
 * can save before telling it to exit. The portrait resolution is not computed at construction. It
 * is computed only when the texture becomes available with a PaintInstance set, and again on each
 * size change. The refresh rate is read once at construction. The PaintInstance must be set before
 * the texture becomes available, or no render thread is started for that texture.
 */
package com.valberen.vfxsdk.doodleengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

public class PaintTextureView
        extends TextureView
        implements TextureView.SurfaceTextureListener, PaintViewInterface {
    private static final String TAG = "PaintTextureView";
    /**
     * Null until setPaintInstance; every callback checks it, so touches and lifecycle events are
     * ignored before then.
     */
    private PaintInstance mPaintInstance;
    private Context mContext = null;
    /**
     * This variable represent the current surface horizontal resolution
     */
    private int mSurfaceWidth = 0;
    /**
     * This variable represent the current surface vertical resolution
     */
    private int mSurfaceHeight = 0;

    /**
     * Enables the save in onDetachedFromWindow, which also requires both paths to be non-null.
     */
    private boolean mEmergency = false;
    private String mImagePath = null;
    private String mDataPath = null;
    /**
     * This variable represent the current surface refresh rate
     */
    private float mRefreshRate = 0.0f;

    /**
     * Registers this view as its own texture listener and reads the default display's refresh rate
     * once, which every later initRenderThread call reuses.
     */
    private void init() {
        setSurfaceTextureListener(this);
        WindowManager windowManager =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mRefreshRate = windowManager.getDefaultDisplay().getRefreshRate();
    }

    @Override
    public void enableEmergencySave(String imagePath, String dataPath) {
        mEmergency = true;
        mImagePath = imagePath;
        mDataPath = dataPath;
    }

    @Override
    public void disableEmergencySave() {
        mEmergency = false;
        mImagePath = null;
        mDataPath = null;
    }

    @Override
    public void setPaintInstance(PaintInstance instance) {
        mPaintInstance = instance;
    }

    /**
     * The resolution is first computed here, inside the null check, so the size fields stay 0 if
     * no PaintInstance is set yet; the SurfaceTexture is wrapped in a Surface for the render
     * thread.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mPaintInstance != null) {
            getSurfaceResolution();
            mPaintInstance.initRenderThread(new Surface(surface), getContext(),
                    mSurfaceWidth, mSurfaceHeight, mRefreshRate);
        }
        Log.d(TAG, "mRefreshRate: " + mRefreshRate);
    }

    /**
     * Recomputes the resolution even without a PaintInstance, then passes the new texture size
     * together with the display-derived size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int width, int height) {
        getSurfaceResolution();

        if (mPaintInstance != null) {
            Log.e(TAG, "size: " + width + " " + height + " Surface size: " + mSurfaceWidth
                    + " " + mSurfaceHeight);
            mPaintInstance.surfaceChanged(width, height, mSurfaceWidth, mSurfaceHeight);
        }
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture once the render thread is gone.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
        if (mPaintInstance != null) {
            mPaintInstance.destroyRenderThread();
        }
        return true;
    }

    /**
     * No per-frame work is done here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture arg0) {

    }

    /**
     * Derives a portrait size from the display, then subtracts bar heights. For example, a
     * 2340x1080 mode swaps to 1080x2340; if the navigation bar check is false and the bar is 130
     * px, 2210 remains; with a 90 px status bar, 2120 remains.
     */
    private void getSurfaceResolution() {
        /*Physical resolution of the primary display's first supported mode*/
        DisplayManager manager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
        Display.Mode[] modes = display.getSupportedModes();
        // When the display lists no modes, the real metrics of the default display are used
        // instead.
        if (modes.length > 0) {
            mSurfaceWidth = modes[0].getPhysicalWidth();
            mSurfaceHeight = modes[0].getPhysicalHeight();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager
                    = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            mSurfaceWidth = displayMetrics.widthPixels;
            mSurfaceHeight = displayMetrics.heightPixels;
        }

        // Makes width the smaller dimension so the result does not depend on rotation.
        if (mSurfaceWidth > mSurfaceHeight) {
            int tempWidth = mSurfaceWidth;

            mSurfaceWidth = mSurfaceHeight;
            mSurfaceHeight = tempWidth;
        }
        Log.d(TAG, "surface resolution: " + mSurfaceWidth + " " + mSurfaceHeight);
        Resources resources = mContext.getResources();
        boolean isNavigationBarShow;
        // Above R the navigation_mode value 2 sets the flag, otherwise hide_navigationbar_enable
        // values 2 or 3 do; a false flag subtracts navigation_bar_height below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            isNavigationBarShow = Settings.Secure.getInt(mContext.getContentResolver(),
                    "navigation_mode", 0) == 2;
        } else {
            isNavigationBarShow = Settings.Secure.getInt(mContext.getContentResolver(),
                    "hide_navigationbar_enable", 0) == 2
                    || Settings.Secure.getInt(mContext.getContentResolver(),
                    "hide_navigationbar_enable", 0) == 3;
        }
        if (!isNavigationBarShow) {
            int statusBarHeightInPx;
            int resourceId =
                    resources.getIdentifier("navigation_bar_height",
                            "dimen", "android");
            // getIdentifier returns 0 for an unknown name, which leaves the height unchanged.
            if (resourceId > 0) {
                statusBarHeightInPx = resources.getDimensionPixelSize(resourceId);
            } else {
                statusBarHeightInPx = 0;
            }
            mSurfaceHeight = mSurfaceHeight - statusBarHeightInPx;
        }
        Log.d(TAG, "surface resolution: " + mSurfaceWidth + " " + mSurfaceHeight);

        // Requires an Activity context; any other Context type makes this cast throw.
        int flags = ((Activity) mContext).getWindow().getAttributes().flags;
        // Clearing FLAG_ALT_FOCUSABLE_IM changes nothing only when the bit is already clear, so
        // the status bar height is subtracted exactly in that case.
        if ((flags & ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) == flags) {
            int statusBarHeightInPx;
            int resourceId =
                    resources.getIdentifier("status_bar_height",
                            "dimen", "android");
            if (resourceId > 0) {
                statusBarHeightInPx = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeightInPx = 0;
            }
            mSurfaceHeight = mSurfaceHeight - statusBarHeightInPx;
        }
        Log.d(TAG, "surface resolution: " + mSurfaceWidth + " " + mSurfaceHeight);
    }

    /**
     * Returning true keeps the whole touch stream, including move and up events, for this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPaintInstance != null) {
            mPaintInstance.touchEvent(event);
        }
        return true;
    }

    /**
     * Returns early without a PaintInstance; otherwise it saves with both emergency paths when
     * enabled, then always calls exit.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "PaintSurfaceView onDetachedFromWindow");
        if (mPaintInstance == null) {
            return;
        }
        if (mEmergency && mImagePath != null && mDataPath != null) {
            mPaintInstance.save(mImagePath, mDataPath, 1);
        }
        mPaintInstance.exit();
    }

    public PaintTextureView(Context context) {
        this(context, null);
    }

    public PaintTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintTextureView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * mContext is assigned before init because init reaches the window service through it.
     */
    public PaintTextureView(Context context, AttributeSet attrs,
                            int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        init();
    }
}
