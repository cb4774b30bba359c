/*
 * State held while the app is in the background, and its only way out is toReady when the app
 * returns to the foreground. Brush settings are still pushed to native code here, while undo, redo
 * and clear fall through to the empty base methods and are ignored.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.NativePaint;
import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 暂停阶段，当app被切换到后台，engine停止渲染
 */
public class SuspendState extends PaintState {

    private static final String TAG ="SuspendState";

    public SuspendState(PaintEngine engine) {
        super(engine);
        mStateType = StateHelper.State.Suspend;
    }

    @Override
    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        // A save here goes through the engine's UI-thread path, not the native render-thread save
        // that Ready and Operation use.
        mPaintEngine.saveDataInUIThread(path,bgPath,orientation);
    }

    /**
     * app切换回前台，需要转换到ready状态
     *
     * @param context
     */
    public void toReady(PaintContext context) {
        if (mStateType == StateHelper.State.Suspend) {
            context.setState(new ReadyState(mPaintEngine));
        } else {
            Log.d(TAG,"VFXPaint----The paint is not in SuspendState, cannot call toReady method");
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
            // The color's top byte is dropped. Opacity is mPaintAlpha divided by 255, so 255 is
            // fully opaque and 0 is transparent.
            final float r = ((color >> 16) & 0xFF) / 255.0f;
            final float g = ((color >> 8) & 0xFF) / 255.0f;
            final float b = (color & 0xFF) / 255.0f;
            NativePaint.setPaintColor(mPaintEngine.getInstance(), r, g, b,
                    paint.mPaintAlpha/255.0f );

            NativePaint.setPaintType(mPaintEngine.getInstance(), paint.mPaintType.ordinal());
        }
        //设置笔刷大小
        NativePaint.setPaintSize(mPaintEngine.getInstance(), paint.mPaintSize);
        Log.d(TAG,"VFXPaint---SuspendState----enablePaint-----success");
    }
}
