/*
 * State for an active stroke, entered from Ready through PaintContext.toOperation and left back to
 * Ready when the stroke ends. It pushes brush settings to the native engine and saves through the
 * native render thread. Undo, redo and clear are not overridden, so they do nothing while a stroke
 * is in progress.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 涂鸦阶段
 */
public class OperationState extends PaintState {

    private static final String TAG = "OperationState";

    public OperationState(PaintEngine engine) {
        super(engine);
        mStateType = StateHelper.State.UnderOperation;
    }

    /**
     * 当stroke结束之后，转换到ready状态
     *
     * @param context
     */
    public void toReady(PaintContext context) {
        if (mStateType == StateHelper.State.UnderOperation) {
            context.setState(new ReadyState(mPaintEngine));
        } else {
            Log.d(TAG,"VFXPaint----The paint is not in OperationState, cannot call toReady method");
        }
    }

    /**
     * 将画笔设置同步到engine
     *
     * @param paint
     */
    @Override
    public void enablePaint(Paint paint) {
        //设置画笔类型（橡皮擦）
        if (paint.mPaintType == Paint.Type.Eraser) {
            // The eraser branch sends no color or type; only the size call below is shared by both
            // branches.
            NativePaint.enableEraser(mPaintEngine.getInstance());
        } else {
            //设置画笔类型（画笔）
            NativePaint.enablePaint(mPaintEngine.getInstance());

            //设置画笔颜色
            int color = paint.mPaintColor;
            // Unpacks the packed color: bits 16-23 are red, 8-15 green and 0-7 blue. For
            // 0xFF3366CC this gives 0x33/255 = 0.2, 0x66/255 = 0.4 and 0xCC/255 = 0.8. The top
            // byte is ignored, and opacity comes from mPaintAlpha instead.
            final float r = ((color >> 16) & 0xFF) / 255.0f;
            final float g = ((color >> 8) & 0xFF) / 255.0f;
            final float b = (color & 0xFF) / 255.0f;
            // Alpha is divided by 255 here, so mPaintAlpha is read as 0..255.
            NativePaint.setPaintColor(mPaintEngine.getInstance(), r, g, b,
                    paint.mPaintAlpha/255.0f);

            // Native code receives the enum's ordinal, so reordering Paint.Type changes which
            // brush is selected.
            NativePaint.setPaintType(mPaintEngine.getInstance(), paint.mPaintType.ordinal());
        }
        //设置笔刷大小
        NativePaint.setPaintSize(mPaintEngine.getInstance(), paint.mPaintSize);
        Log.d(TAG,"VFXPaint---OperationState----enablePaint-----success");
    }

    @Override
    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        NativePaint.saveInRenderThread(mPaintEngine.getInstance(),path,bgPath,orientation);
    }

}
