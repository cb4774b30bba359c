/*
 * Idle state in which the canvas is shown and can be edited. Undo, redo and clear are forwarded to
 * native code, brush settings are applied, and saves run through the native render thread. It
 * moves to Operation when a touch begins and to Suspend when the app goes to the background.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 渲染准备状态
 */
public class ReadyState extends PaintState {

    private static final String TAG = "ReadyState";

    public ReadyState(PaintEngine engine) {
        super(engine);
        mStateType = StateHelper.State.Ready;
    }

    /**
     * 撤销的前进一步
     */
    @Override
    public void undo() {
        NativePaint.undo(mPaintEngine.getInstance());
    }

    /**
     * 撤销的后退一步
     */
    @Override
    public void redo() {
        NativePaint.redo(mPaintEngine.getInstance());
    }

    /**
     * 清理画布
     */
    @Override
    public void clear() {
        NativePaint.clear(mPaintEngine.getInstance());
    }

    /**
     * 当用户按下屏幕，需要转换到operation状态
     *
     * @param context
     */
    public void toOperation(PaintContext context) {
        // The type check passes unless the public mStateType has been changed since construction.
        // The new OperationState gets the same engine.
        if (mStateType == StateHelper.State.Ready) {
            context.setState(new OperationState(mPaintEngine));
        } else {
            Log.d(TAG,"VFXPaint----The paint is not in ReadyState, cannot call toOperation method");
        }
    }

    @Override
    public void enablePaint(Paint paint) {
        if (paint.mPaintType == Paint.Type.Eraser) {
            NativePaint.enableEraser(mPaintEngine.getInstance());
        } else {
            NativePaint.enablePaint(mPaintEngine.getInstance());
            //设置画笔颜色
            int color = paint.mPaintColor;
            // The color is unpacked the same way as in the other states. For color 0x80FF0000 this
            // yields r = 1.0, g = 0 and b = 0. The 0x80 top byte is discarded in favour of
            // mPaintAlpha, so an alpha of 128 gives about 0.5.
            final float r = ((color >> 16) & 0xFF) / 255.0f;
            final float g = ((color >> 8) & 0xFF) / 255.0f;
            final float b = (color & 0xFF) / 255.0f;
            // As in the other states, alpha here is divided by 255, so mPaintAlpha 255 gives full
            // opacity.
            NativePaint.setPaintColor(mPaintEngine.getInstance(), r, g, b,
                    paint.mPaintAlpha/255.0f);

            // The type is sent only for non-eraser brushes, as its ordinal; the size below is sent
            // for both branches.
            NativePaint.setPaintType(mPaintEngine.getInstance(), paint.mPaintType.ordinal());
        }
        NativePaint.setPaintSize(mPaintEngine.getInstance(), paint.mPaintSize);
        Log.d(TAG,"VFXPaint---ReadyState----enablePaint-----success");
    }

    @Override
    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        NativePaint.saveInRenderThread(mPaintEngine.getInstance(),path,bgPath,orientation);
    }

    /**
     * 当app切换到后台，需要暂停engine渲染
     *
     * @param context
     */
    public void toSuspend(PaintContext context) {
        if (mStateType == StateHelper.State.Ready) {
            context.setState(new SuspendState(mPaintEngine));
        } else {
            Log.d(TAG,"VFXPaint----The paint is not in ReadyState, cannot call toSuspend method");
        }
    }

}
