/*
 * Base class for every paint state. Undo, redo, clear and enablePaint have empty bodies here, so a
 * state that does not override them silently ignores those calls. Each state must write its own
 * requestSave.
 */
package com.valberen.vfxsdk.doodleengine.state;

import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * Paint 相关的状态
 */
public abstract class PaintState{

    public StateHelper.State mStateType = StateHelper.State.Init;
    public PaintEngine mPaintEngine = null;

    //公共方法
    public PaintState(PaintEngine engine) {
        mPaintEngine = engine;
    }
    public void undo() {

    }

    public void redo() {

    }

    public void clear() {

    }

    public void enablePaint(Paint paint) {

    }

    public abstract void requestSave(boolean clearData,String path,String bgPath,int orientation);

}
