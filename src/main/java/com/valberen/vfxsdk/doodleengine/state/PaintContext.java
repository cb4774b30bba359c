/*
 * Front end of the paint state machine. It holds the current PaintState, starting as InitState,
 * and routes outside calls to it. Each toX method checks the concrete class of the current state
 * and calls that state's own transition, which replaces the state through setState. A source state
 * that is not listed is rejected with an error log and the state stays unchanged. Undo, redo,
 * clear, brush settings and saves are forwarded as they are, so their effect depends on which
 * state is current.
 */
package com.valberen.vfxsdk.doodleengine.state;

import android.util.Log;

import com.valberen.vfxsdk.doodleengine.Paint;
import com.valberen.vfxsdk.doodleengine.PaintEngine;

/**
 * 渲染上下文，主要管理Paint对外的请求，并用来转换状态
 */
public class PaintContext {

    private static final String TAG = "PaintContext";

    private PaintEngine mPaintEngine;

    /**
     * 当前的状态
     */
    private PaintState mPaintState;

    public PaintContext(PaintEngine engine) {
        mPaintEngine = engine;
        mPaintState = new InitState(mPaintEngine);
    }

    public PaintState getState() {
        return mPaintState;
    }

    public StateHelper.State getStateType() {
        return mPaintState.mStateType;
    }

    public void setState(PaintState state) {
        mPaintState = state;
    }

    public void toLoading() {
        Log.d(TAG, "VFXPaint----toLoading-----form: " + mPaintState.mStateType);
        if (mPaintState instanceof InitState) {
            ((InitState) mPaintState).start(this, false);
        } else {
            Log.e(TAG, "VFXPaint----toLoading-----failed!");
        }
    }

    public void toReady() {
        Log.d(TAG, "VFXPaint----toReady----from: " + mPaintState.mStateType);
        // Ready can be reached from every state except Ready itself; calling toReady while already
        // Ready logs a failure.
        if (mPaintState instanceof InitState) {
            ((InitState) mPaintState).start(this, true);
        } else if (mPaintState instanceof LoadingState) {
            ((LoadingState) mPaintState).toReady(this);
        } else if (mPaintState instanceof OperationState) {
            ((OperationState) mPaintState).toReady(this);
        } else if (mPaintState instanceof SuspendState) {
            ((SuspendState) mPaintState).toReady(this);
        } else {
            Log.e(TAG, "VFXPaint----toReady----failed!");
        }
    }

    public void toSuspend() {
        Log.d(TAG, "VFXPaint----toSuspend----from: " + mPaintState.mStateType);
        // Only Loading and Ready can suspend, so a suspend request during a stroke (Operation) or
        // from Init is refused.
        if (mPaintState instanceof LoadingState) {
            ((LoadingState) mPaintState).toSuspend(this);
        } else if (mPaintState instanceof ReadyState) {
            ((ReadyState) mPaintState).toSuspend(this);
        } else {
            Log.e(TAG, "VFXPaint----toSuspend----failed!");
        }
    }

    public void toOperation() {
        Log.d(TAG, "VFXPaint----toOperation----from: " + mPaintState.mStateType);
        if (mPaintState instanceof ReadyState) {
            ((ReadyState) mPaintState).toOperation(this);
        } else {
            Log.e(TAG, "VFXPaint----toOperation----failed!");
        }
    }

    public void undo() {
        mPaintState.undo();
    }

    public void redo() {
        mPaintState.redo();
    }

    public void clear() {
        mPaintState.clear();
    }

    public void enablePaint(Paint paint) {
        mPaintState.enablePaint(paint);
    }

    public void requestSave(boolean clearData,String path,String bgPath,int orientation) {
        // The state's engine is overwritten with the context's own before delegating, so the save
        // uses this context's engine even if the state was built with a different or null one.
        mPaintState.mPaintEngine = mPaintEngine;
        mPaintState.requestSave(clearData,path,bgPath,orientation);
    }
}
