/*
 * Wraps a native drawing engine behind a Java object that holds the engine handle, the current
 * tool and the paint, and turns Android touch input into packed float samples for it. The handle
 * starts at 0, is set by initRenderThread and is reset to 0 by exit, and every native call passes
 * it. Setters clamp colour, alpha and size to 0..1 and forward them only when the current tool
 * accepts them. touchEvent fills mPoints and a smoothing buffer before each native touch call, and
 * undo, redo and clear are skipped while a stroke is in progress.
 */
package com.valberen.vfxsdk.doodleengine;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.oplus.orms.OplusResourceManager;
import com.oplus.orms.info.OrmsSaParam;

class PaintInstance {

    private static final String TAG = "PaintInstance";

    private static final String VERSION = "VERSION_2.14";

    /**
     * Tools in ordinal order: the first six, PENCIL to BRUSH, are drawing tools and the three
     * erase modes sit together, and the setters below compare ordinals against these ranges, so
     * reordering the constants changes which setters apply.
     */
    public enum Operation {
        PENCIL, MARK, BALLPEN, PEN, CRAYON, BRUSH, PointErase, LineErase, PixelErase, Selection;

        public static Operation getValue(int value) {
            // Clamps instead of throwing: -3 gives PENCIL and 42 gives Selection.
            value = Math.min(Selection.ordinal(), Math.max(value, 0));
            return Operation.values()[value];
        }
    }

    public enum SelectionStatus {
        Invalid, Selected, Cut;

        public static SelectionStatus getValue(int value) {
            // Same clamping, so 5 gives Cut and -1 gives Invalid.
            value = Math.min(Cut.ordinal(), Math.max(value, 0));

            return SelectionStatus.values()[value];
        }
    }

    /**
     * Capacity of mPoints in floats. Each sample takes six floats (x, y, pressure, tilt, a fifth
     * value and a time delta), so the buffer holds 20 samples.
     */
    private static final int POINT_COUNT = 120;
    /**
     * Stays 0 until initRenderThread stores the handle returned by the engine.
     */
    private long mNativeHandle = 0;

    private final Paint mPaint = new Paint(Paint.Type.PENCIL, 0, 0, 0, 0, 1);
    private float mEraserSize = 0;

    /**
     * Decides which setters take effect, and is changed by setPaint, setEraser and setSelector.
     */
    private Operation mCurrentStatus = Operation.PENCIL;

    /**
     * True between a single-pointer down and its up, cancel or pointer-up. While it is set, undo,
     * redo and clear do nothing.
     */
    private boolean mTouching = false;

    private PaintView.PaintViewListener mListener;

    private boolean mIsStylus = false;
    /**
     * When set, single-pointer finger input is dropped in touchEvent.
     */
    private boolean mOnlyStylus = false;

    private final float[] mPoints = new float[POINT_COUNT];
    /**
     * Interleaved history for the two filters. Even slots hold the last five tilt values and odd
     * slots the last five pressure values, oldest first.
     */
    private final float[] mSmoothBuffer = new float[10];

    /**
     * Set only on ACTION_DOWN, so every stored time delta is measured from the start of the
     * stroke.
     */
    private long mPreviousTime = 0;
    private long mCurrentTime = 0;


    public PaintInstance() {
        Log.d("PaintView", "PaintInstance constructor: " + VERSION);
    }

    /**
     * Shifts the tilt history one slot towards the front and returns a weighted mean whose weights
     * 0.05, 0.05, 0.1, 0.1 and 0.7 sum to 1, favouring the newest value. With four stored values
     * of 0.5 and a new 1.0, the result is 0.15 + 0.7 = 0.85.
     */
    private float filterAngle(float currentAngle) {
        mSmoothBuffer[0] = mSmoothBuffer[2];
        mSmoothBuffer[2] = mSmoothBuffer[4];
        mSmoothBuffer[4] = mSmoothBuffer[6];
        mSmoothBuffer[6] = mSmoothBuffer[8];
        mSmoothBuffer[8] = currentAngle;

        return mSmoothBuffer[0] * 0.05f + mSmoothBuffer[2] * 0.05f
                + mSmoothBuffer[4] * 0.1f + mSmoothBuffer[6] * 0.1f + mSmoothBuffer[8] * 0.7f;
    }

    /**
     * Same filter as filterAngle, but it works on the odd slots, so pressure and tilt histories
     * never overwrite each other.
     */
    private float filterPressure(float currentPressure) {
        mSmoothBuffer[1] = mSmoothBuffer[3];
        mSmoothBuffer[3] = mSmoothBuffer[5];
        mSmoothBuffer[5] = mSmoothBuffer[7];
        mSmoothBuffer[7] = mSmoothBuffer[9];
        mSmoothBuffer[9] = currentPressure;

        return mSmoothBuffer[1] * 0.05f + mSmoothBuffer[3] * 0.05f
                + mSmoothBuffer[5] * 0.1f + mSmoothBuffer[7] * 0.1f + mSmoothBuffer[9] * 0.7f;
    }

    /**
     * Writes the current sample of pointer index at offset and returns the offset just past it, or
     * offset unchanged once the buffer is full. Stylus samples carry raw pressure and tilt, and
     * finger samples a fixed pressure of 1 and tilt of 0.
     */
    private int getTouchEvent(final MotionEvent event, final int index, int offset) {
        if (offset >= POINT_COUNT) {
            return offset;
        }

        mPoints[offset++] = event.getX(index);
        mPoints[offset++] = event.getY(index);
        if (mIsStylus) {
            mPoints[offset++] = event.getPressure(index);
            mPoints[offset++] = event.getAxisValue(MotionEvent.AXIS_TILT, index);
            mPoints[offset++] = 10.0f;
        } else {
            mPoints[offset++] = 1.0f;
            mPoints[offset++] = 0.0f;
            mPoints[offset++] = 10.0f;
        }

        mCurrentTime = event.getEventTime();
        // A stroke that goes down at 1000 ms and reaches this event at 1016 ms stores 16.
        mPoints[offset++] = mCurrentTime - mPreviousTime;
        return offset;
    }

    /**
     * Writes one historical sample. For a stylus, pressure and tilt pass through the filters and
     * the fifth float is the orientation instead of 10. Each call advances the filter state, so
     * samples must be read oldest first.
     */
    private int getTouchHistoryEvent(final MotionEvent event, final int historyIndex, int offset) {
        if (offset >= POINT_COUNT) {
            return offset;
        }

        mPoints[offset++] = event.getHistoricalX(historyIndex);
        mPoints[offset++] = event.getHistoricalY(historyIndex);
        if (mIsStylus) {
            mPoints[offset++] = filterPressure(event.getHistoricalPressure(historyIndex));
            mPoints[offset++] = filterAngle(event.getHistoricalAxisValue(MotionEvent.AXIS_TILT, historyIndex));
            mPoints[offset++] = event.getHistoricalOrientation(historyIndex);
        } else {
            mPoints[offset++] = 1.0f;
            mPoints[offset++] = 0.0f;
            mPoints[offset++] = 10.0f;
        }

        mCurrentTime = event.getHistoricalEventTime(historyIndex);
        mPoints[offset++] = mCurrentTime - mPreviousTime;
        return offset;
    }

    /**
     * Fills all five slots with the first reading, so the first filtered values equal it instead
     * of being pulled towards values left from the previous stroke.
     */
    private void initSmoothBuffer(float currentAngle, float currentPressure) {
        for (int i = 0; i < 5; i++) {
            mSmoothBuffer[0 + i * 2] = currentAngle;
            mSmoothBuffer[1 + i * 2] = currentPressure;
        }
    }


    /**
     * A request made mid-stroke is ignored but still logged.
     */
    public void clear() {
        if (!mTouching) {
            NativePaint.clear(mNativeHandle);
        }
        Log.d(TAG, "clear---- Clear Paint");
    }

    public void destroyRenderThread() {
        NativePaint.destroyRenderThread(mNativeHandle);
    }

    /**
     * Zeroing the handle means later calls pass 0 to the engine until initRenderThread runs again.
     */
    public void exit() {
        NativePaint.exit(mNativeHandle);
        mNativeHandle = 0;
    }

    public PaintView.FileCode getLoadedStatus() {
        return PaintView.FileCode.getValue(NativePaint.getLoadedStatus(mNativeHandle));
    }

    public int getMenuHeightValue() {
        return (int) NativePaint.menuHeightValue(mNativeHandle);
    }

    public float getMenuPositionX() {
        return NativePaint.menuPositionX(mNativeHandle);
    }

    public float getMenuPositionY() {
        return NativePaint.menuPositionY(mNativeHandle);
    }

    public int getMenuRotateValue() {
        return (int) NativePaint.menuRotateValue(mNativeHandle);
    }

    public int getMenuType() {
        return NativePaint.menuType(mNativeHandle);
    }

    public int getMenuWidthValue() {
        return (int) NativePaint.menuWidthValue(mNativeHandle);
    }

    public boolean getRedoStatus() {
        return NativePaint.getRedoStatus(mNativeHandle);
    }

    public float getRotateIconPositionX() {
        return NativePaint.rotateIconPositionX(mNativeHandle);
    }

    public float getRotateIconPositionY() {
        return NativePaint.rotateIconPositionY(mNativeHandle);
    }

    public PaintView.FileCode getSavedStatus() {
        return PaintView.FileCode.getValue(NativePaint.getSavedStatus(mNativeHandle));
    }

    public boolean getUndoStatus() {
        return NativePaint.getUndoStatus(mNativeHandle);
    }

    /**
     * Gives the engine the display density as scale, the asset manager, the app files directory
     * and this instance, along with the surface size and initial scroll.
     */
    public void initRenderThread(final Surface surface, final Context context,
                                 final int width, final int height, final float initialScroll) {
        float scale = context.getResources().getDisplayMetrics().density;
        long handle = NativePaint.initRenderThread(mNativeHandle, this, surface,
                context.getAssets(), context.getFilesDir().getAbsolutePath(),
                width, height, scale, initialScroll);
        // The listener's initialized fires only when the returned handle differs from the stored
        // one, so a repeat call that returns the same handle notifies nobody.
        if (handle != mNativeHandle) {
            mNativeHandle = handle;
            if (mListener != null) {
                mListener.initialized();
            }
        }
    }

    public boolean isChanged() {
        return NativePaint.isChanged(mNativeHandle);
    }

    public boolean isStrokeEmpty() {
        return NativePaint.isStrokeEmpty(mNativeHandle);
    }

    public PaintView.FileCode load(final String imagePath, final String dataPath) {
        Log.d(TAG, "load----Request Load" + ", imagePath: " + imagePath + ", dataPath: " + dataPath);

        int code = NativePaint.load(mNativeHandle, imagePath, dataPath);
        return PaintView.FileCode.getValue(code);
    }

    public void onAdsorption() {
        if (mListener != null) {
            mListener.onAdsorption();
            Log.d(TAG, "onAdsorption----");
        } else {
            Log.d(TAG, "onAdsorption----mListener == null");
        }
    }

    public void onLoaded() {
        if (mListener != null) {
            mListener.onLoaded();
            Log.d(TAG, "onLoaded----");
        } else {
            Log.d(TAG, "onLoaded----mListener == null");
        }
    }

    public void onMenuChanged() {
        if (mListener != null) {
            mListener.onMenuChanged();
            Log.d(TAG, "onMenuChanged" + ", type: " + getMenuType());
        } else {
            Log.d(TAG, "onMenuChanged----mListener == null");
        }
    }

    public void onSaved() {
        if (mListener != null) {
            mListener.onSaved();
            Log.d(TAG, "onSaved----");
        } else {
            Log.d(TAG, "onSaved----mListener == null");
        }
    }

    /**
     * Relayed as onStepChanged and, unlike the other callbacks, not logged.
     */
    public void onStatusChanged() {
        if (mListener != null) {
            mListener.onStepChanged();
        }
    }

    public void redo() {
        if (!mTouching) {
            NativePaint.redo(mNativeHandle);
        }
        Log.d(TAG, "redo----Request Redo");
    }

    public PaintView.FileCode save(final String dataPath, final String filePath, final int quality) {
        Log.d(TAG, "save----Request Save");
        int code = NativePaint.save(mNativeHandle, dataPath, filePath, quality);

        // onSaved is raised here only when the engine reports this is not its render thread.
        if (!NativePaint.isRenderThread(mNativeHandle)) {
            onSaved();
        }

        return PaintView.FileCode.getValue(code);
    }

    public void setBackground(final String path) {
        NativePaint.setBackground(mNativeHandle, path);
    }

    /**
     * Records PointErase as the status whichever eraser type is given, which lets later
     * setEraserRadius calls pass their range check.
     */
    public void setEraser(final PaintView.EraserType type, float size) {
        size = Math.min(1.0f, Math.max(size, 0.0f));
        mCurrentStatus = Operation.PointErase;
        mEraserSize = size;
        NativePaint.setEraser(mNativeHandle, type.ordinal(), mEraserSize);
        Log.d(TAG, "setEraser----type: " + type + ", mEraserSize: " + mEraserSize);
    }

    public void setEraserRadius(float radius) {
        int index = mCurrentStatus.ordinal();
        // Only the three erase modes accept a radius; otherwise only the current values are
        // logged.
        if (index <= Operation.PixelErase.ordinal() && index >= Operation.PointErase.ordinal()) {
            radius = Math.min(1.0f, Math.max(radius, 0.0f));
            mEraserSize = radius;
            NativePaint.setSize(mNativeHandle, mEraserSize);
        }
        Log.d(TAG, "setEraserRadius----index: " + index + ", mEraserSize: " +
                mEraserSize);

    }

    public void setListener(final PaintView.PaintViewListener listener) {
        mListener = listener;
    }

    /**
     * The status comes from the paint type's ordinal through the clamping getValue. The engine
     * then receives the values copied into mPaint, not the caller's object.
     */
    public void setPaint(final Paint paint) {
        mCurrentStatus = Operation.getValue(paint.mType.ordinal());
        this.mPaint.setValue(paint);
        NativePaint.setPaintType(mNativeHandle, this.mPaint.mType.ordinal(), this.mPaint.mSize,
                this.mPaint.mRed, this.mPaint.mGreen, this.mPaint.mBlue, this.mPaint.mAlpha);
        Log.d(TAG, "setPaint info, paint.type: " + paint.mType + ", size: " + paint.mSize + ", red: " + paint.mRed + ", green: "
                + paint.mGreen + ", blue: " + paint.mBlue + ", alpha: " + paint.mAlpha);

    }

    public void setPaintAlpha(float alpha) {
        alpha = Math.min(1.0f, Math.max(alpha, 0.0f));

        int index = mCurrentStatus.ordinal();
        // Only the six drawing tools accept alpha; in erase or selection mode the clamped value is
        // just logged.
        if (index <= Operation.BRUSH.ordinal()) {
            this.mPaint.mAlpha = alpha;
            NativePaint.setAlpha(mNativeHandle, alpha);
        }
        Log.d(TAG, "setPaintAlpha----alpha: " + alpha + ", index: " + index);
    }

    public void setPaintColor(float red, float green, float blue) {
        red = Math.min(1.0f, Math.max(red, 0.0f));
        green = Math.min(1.0f, Math.max(green, 0.0f));
        blue = Math.min(1.0f, Math.max(blue, 0.0f));

        int index = mCurrentStatus.ordinal();
        // Same drawing-tool gate as setPaintAlpha.
        if (index <= Operation.BRUSH.ordinal()) {
            this.mPaint.mRed = red;
            this.mPaint.mGreen = green;
            this.mPaint.mBlue = blue;
            NativePaint.setColor(mNativeHandle, red, green, blue);
        }
        Log.d(TAG, "setPaintColor----red: " + red + ", green: " + green + ", blue: " + blue + ", index: " + index);
    }

    public void setPaintSize(float size) {
        size = Math.min(1.0f, Math.max(size, 0.0f));

        int index = mCurrentStatus.ordinal();
        if (index <= Operation.BRUSH.ordinal()) {
            mPaint.mSize = size;
            NativePaint.setSize(mNativeHandle, size);
        }
        Log.d(TAG, "setPaintSize----size: " + size + ", status: " + index);
    }

    public void setSelector() {
        mCurrentStatus = Operation.Selection;
        NativePaint.setSelector(mNativeHandle);
        Log.d(TAG, "setSelector----Use selector");
    }

    public void setSelectorColor(float red, float green, float blue) {
        red = Math.min(1.0f, Math.max(red, 0.0f));
        green = Math.min(1.0f, Math.max(green, 0.0f));
        blue = Math.min(1.0f, Math.max(blue, 0.0f));

        int index = mCurrentStatus.ordinal();
        // Applies only in selection mode and reuses mPaint's colour fields, so a later
        // drawing-tool switch through setPaint overwrites them.
        if (index == Operation.Selection.ordinal()) {
            this.mPaint.mRed = red;
            this.mPaint.mGreen = green;
            this.mPaint.mBlue = blue;
            NativePaint.setColor(mNativeHandle, red, green, blue);
        }
        Log.d(TAG, "setSelectorColor----red: " + red + ", green: " + green + ", blue: " + blue + ", index: " + index);
    }

    public void setSelectorOperation(final PaintView.SelectedOperation op) {
        // Ignored unless setSelector was the last tool chosen.
        if (mCurrentStatus.ordinal() == Operation.Selection.ordinal()) {
            NativePaint.setSelectorOperation(mNativeHandle, op.ordinal());
        }
        Log.d(TAG, "setEraserRadius----op: " + op + ", mCurrentStatus: " + mCurrentStatus);
    }

    public void setStylus(final boolean onlyStylus) {
        mOnlyStylus = onlyStylus;
        Log.d(TAG, "mOnlyStylus: " + mOnlyStylus);
    }

    public void surfaceChanged(final int format, final int flags, final int width, final int height) {
        NativePaint.surfaceChanged(mNativeHandle, format, flags, width, height);
    }

    private OplusResourceManager mOrmsManager;
    private long mOrmHandle;

    /**
     * Same as setPaint(Paint), but built from separate values. The type is assigned after
     * setValue, which here takes no type.
     */
    public void setPaint(Paint.Type type, float size, float red, float green, float blue, float alpha) {
        mCurrentStatus = Operation.getValue(type.ordinal());
        this.mPaint.setValue(size, red, green, blue, alpha);
        this.mPaint.mType = type;
        NativePaint.setPaintType(mNativeHandle, this.mPaint.mType.ordinal(), this.mPaint.mSize,
                this.mPaint.mRed, this.mPaint.mGreen, this.mPaint.mBlue, this.mPaint.mAlpha);
        Log.d(TAG, "setPaint info, type: " + type + ", size: " + size + ", red: " + red + ", green: "
                + green + ", blue: " + blue + ", alpha: " + alpha);
    }

    /**
     * Three or more pointers and two pointers are sent straight to the engine. A single pointer is
     * classified as stylus or finger, and finger input is dropped in stylus-only mode. Then down,
     * move or up is packed into mPoints with the sample count passed alongside.
     */
    public void touchEvent(final MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        // Each stylus down requests a new scene action and replaces mOrmHandle, so only the latest
        // handle is cleared on up.
        if (action == MotionEvent.ACTION_DOWN && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            //Ums标注触控笔书写场景
            mOrmsManager = OplusResourceManager.getInstance(PaintInstance.class);
            if (mOrmsManager != null) {
                mOrmHandle = mOrmsManager.ormsSetSceneAction(new OrmsSaParam(
                        "",
                        "ORMS_ACTION_STYLUS_OPERATE",
                        10000
                ));
            }
        } else if (MotionEvent.ACTION_UP == action ||
                MotionEvent.ACTION_CANCEL == action) {
            // Clears only if a manager was obtained on some earlier stylus down.
            if (null != mOrmsManager) {
                mOrmsManager.ormsClrSceneAction(mOrmHandle);
            }
        }

        // Sends count 3 with zero samples without refilling the buffer, and ends any stroke in
        // progress.
        if (pointerCount > 2) {
            NativePaint.touchEvent(mNativeHandle, action, 3, 0, mPoints);
            mTouching = false;
            return;
        }

        // Packs one sample per pointer, at offsets 0 and 6. The pressure layout follows mIsStylus
        // from the previous single-pointer event, because it is not updated here.
        if (2 == pointerCount) {
            int nextOffset = getTouchEvent(event, 0, 0);
            getTouchEvent(event, 1, nextOffset);

            NativePaint.touchEvent(mNativeHandle, action, 2, 2, mPoints);
            mTouching = false;
            return;
        }

        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            mIsStylus = true;
        } else {
            mIsStylus = false;
        }

        // Dropped finger events leave mTouching as it was.
        if (!mIsStylus && mOnlyStylus) {
            return;
        }

        // Starts a stroke: sets the time base, seeds the filters, sends one sample, then reports
        // stylus or finger.
        if (action == MotionEvent.ACTION_DOWN) {
            mPreviousTime = event.getEventTime();
            initSmoothBuffer(event.getAxisValue(MotionEvent.AXIS_TILT, 0), event.getPressure(0));
            getTouchEvent(event, 0, 0);
            NativePaint.touchEvent(mNativeHandle, action, 1, 1, mPoints);
            NativePaint.setInputType(mNativeHandle, mIsStylus);
            mTouching = true;
            return;
        }

        int historySize = event.getHistorySize(), offset = 0;
        // On move only historical samples are packed, not the current position, and the count sent
        // is historySize.
        if (MotionEvent.ACTION_MOVE == action) {
            for (int i = 0; i < historySize; ++i) {
                offset = getTouchHistoryEvent(event, i, offset);
            }
        }

        // On up the final current sample is written at offset 0 and counted by the increment.
        if (MotionEvent.ACTION_UP == action) {
            getTouchEvent(event, 0, offset);
            ++historySize;
        }

        NativePaint.touchEvent(mNativeHandle, action, 1,
                historySize, mPoints);
        // Stays true after a move, so the stroke remains open until an up, cancel or pointer-up.
        mTouching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL &&
                action != MotionEvent.ACTION_POINTER_UP;
    }

    public void undo() {
        // Same mid-stroke guard as redo and clear.
        if (!mTouching) {
            NativePaint.undo(mNativeHandle);
        }
        Log.d(TAG, "undo----Request Undo");
    }

}
