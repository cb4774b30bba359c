/*
 * State held while existing image data is loaded. From here the context can move only to Ready,
 * once loading ends, or to Suspend when the app goes to the background. Save requests are answered
 * at once with a code and nothing is written, so partly loaded data is not saved from this state.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 加载数据阶段
 */
public class LoadingState extends PaintState {

    private static final String TAG = "LoadingState";

    public LoadingState(PaintEngine engine) {
        super(engine);
        mStateType = StateHelper.State.Loading;
    }

    /**
     * 载入数据结束后，可以转换为ready状态
     *
     * @param context
     */
    public void toReady(PaintContext context) {
        if (mStateType == StateHelper.State.Loading) {
            context.setState(new ReadyState(mPaintEngine));
        } else {
            Log.d(TAG, "VFXPaint----The paint is not in LoadingState, cannot call toReady method");
        }
    }

    /**
     * No null check on the engine: this relies on PaintContext.requestSave having just set
     * mPaintEngine.
     */
    @Override
    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        //PaintEngine.SaveCode.NoChange
        mPaintEngine.onSaveFinished(8);
    }

    /**
     * 当app切换到后台，需要暂停Engine渲染
     *
     * @param context
     */
    public void toSuspend(PaintContext context) {
        if (mStateType == StateHelper.State.Loading) {
            context.setState(new SuspendState(mPaintEngine));
        } else {
            Log.d(TAG,"VFXPaint----The paint is not in LoadingState, cannot call toSuspend method");
        }
    }
}
