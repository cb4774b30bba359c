/*
 * Starting state of the paint state machine, created by the PaintContext constructor. Its only way
 * out is start, which hands the context a new ReadyState for a blank canvas or a new LoadingState
 * when image data must be read first. A save request here never reaches native code and only
 * reports a code to the engine.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 初始化阶段
 */
public class InitState extends PaintState {

    private static final String TAG = "InitState";

    public InitState(PaintEngine engine) {
        super(engine);
        mStateType = StateHelper.State.Init;
    }

    /**
     * 进行初始化完成，可以转换为
     * loading状态（加载图片数据）；
     * 可以直接转换为ready状态（空白画布）
     *
     * @param context
     * @param bReady  true 代表 ready状态；false代表loading状态
     */
    public void start(PaintContext context, boolean bReady) {
        if (mStateType == StateHelper.State.Init) {
            if (bReady) {
                context.setState(new ReadyState(mPaintEngine));
            } else {
                context.setState(new LoadingState(mPaintEngine));
            }
        } else {
            Log.d(TAG,"The paint is not in InitState, cannot call start method");
        }
    }

    @Override
    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        // Unlike the other states, a null engine is tolerated here: the request is dropped without
        // any callback.
        if (mPaintEngine == null) return;

        if (clearData) {
            //PaintEngine.SaveCode.Empty
            mPaintEngine.onSaveFinished(1);
        } else {
            //PaintEngine.SaveCode.NoChange
            mPaintEngine.onSaveFinished(8);
        }
    }

}
