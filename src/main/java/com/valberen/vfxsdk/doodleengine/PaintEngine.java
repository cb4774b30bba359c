/*
 * Connects a PaintSurfaceView to a native drawing engine. Constructors register a surface
 * listener, and when the surface is created a native render thread is started and its handle is
 * kept in mInstance. The native init callback onInitFinished then moves the PaintContext state
 * machine from Init to Ready for a blank board, or to Loading with a native load of the
 * constructor's paths, which onLoadFinished completes. App actions such as undo, redo, clear,
 * enablePaint and requestSave go through PaintContext, while load, save and undo/redo status
 * results are forwarded to an optional PaintEngineControl. With tracking on, a TrackEngine and
 * timestamps record init and loading cost.
 */
package com.valberen.vfxsdk.doodleengine;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.valberen.vfxsdk.doodleengine.state.PaintContext;
import com.valberen.vfxsdk.doodleengine.state.StateHelper;

public class PaintEngine {
  private static final String TAG = "PaintEngine";
  private static final String VERSION = "VERSION_1.1.1";
  private PaintEngineControl mPaintEngineControl;
  private PaintSurfaceView mPaintSurfaceView;
  private Surface mSurface;
  private long mInstance = 0; // native实例
  private int mOriginHeight = -1;
  private int mOriginWidth = -1;
  private int mMappingHeight = -1;
  private boolean mIsPortrait = true;
  public PaintContext mPaintContext = null;
  /**
   * Set to this in init and passed to initRenderThread as the engine object.
   */
  private PaintEngine mObj = null;
  /**
   * True for a blank board, false when built with paths to load; it decides Ready versus Loading
   * in onInitFinished and is handed to requestSave.
   */
  private boolean mIsNew = true;
  private String mImagePath = null;
  private String mDataPath = null;
  public Paint mPaint = null;
  /**
   * When false, init creates no TrackEngine and does not set mCreateTime, and onLoadFinished
   * records no loading time.
   */
  private boolean mTrackingFlag = true;
  private TrackEngine mTrackEngine = null;
  /**
   * Wall-clock milliseconds; the cost getters treat a zero finish time as a stage not yet reached.
   */
  private long mCreateTime;
  private long mInitFinishTime;
  private long mLoadingFinishTime;

  private PaintEngineListener mPaintEngineListener = new PaintEngineListener() {
    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
      Log.i(TAG, "VFXPaint---onSurfaceCreated-----start");
      // 创建新的线程进行渲染
      mSurface = surfaceHolder.getSurface();
      // getFilesDir() 应用程序内部存储位置，即data/data/packageName/files
      String fontPath = mPaintSurfaceView.getPaintSurfaceViewContext().getFilesDir().getAbsolutePath();
      // Passes the current handle, which is 0 on first creation, and stores what native returns;
      // onInitFinished later overwrites it with the handle it reports.
      mInstance = NativePaint.initRenderThread(mObj, mInstance, mSurface
          , mPaintSurfaceView.getPaintSurfaceViewContext().getAssets(), fontPath, mTrackingFlag);
      Log.i(TAG, "VFXPaint---onSurfaceCreated-----end, mInstance: " + mInstance);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
      Log.i(TAG, "VFXPaint---onSurfaceDestroyed-----");
      // Once the render thread is stopped the context is suspended; the next surface creation and
      // onInitFinished move it from Suspend back to Ready.
      NativePaint.destroyRenderThread(mInstance);
      mSurface = null;
      mPaintContext.toSuspend();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      Log.i(TAG, "VFXPaint---onSurfaceChanged-----" + String.format("width:%d, height:%d", width, height));
      NativePaint.surfaceChanged(mInstance);
    }

    @Override
    public void onDetachedFromWindow() {
      // Drops the references to the view, the control listener and this listener itself.
      mPaintEngineControl = null;
      mPaintSurfaceView = null;
      mPaintEngineListener = null;
    }
  };

  public PaintEngine(PaintSurfaceView paintSurfaceView) {
    init(paintSurfaceView, true, true);
  }

  public PaintEngine(PaintSurfaceView paintSurfaceView, boolean tracking) {
    init(paintSurfaceView, true, tracking);
  }

  /**
   * loadPaint stores the paths before any surface exists, so onInitFinished can start the native
   * load once the render thread reports ready.
   */
  public PaintEngine(PaintSurfaceView paintSurfaceView, String imagePath, String dataPath) {
    init(paintSurfaceView, false, true);
    loadPaint(imagePath, dataPath);
  }

  public PaintEngine(PaintSurfaceView paintSurfaceView, String imagePath, String dataPath, boolean tracking) {
    init(paintSurfaceView, false, tracking);
    loadPaint(imagePath, dataPath);
  }

  public void addEngineControlListener(PaintEngineControl control) {
    if (control == null) {
      return;
    }
    // A null argument leaves the current listener in place; only one listener is held, so a new
    // one replaces the old.
    mPaintEngineControl = control;
    Log.i(TAG, "VFXPaint---App Call----addEngineControlListener-----");
  }

  public void clear() {
    Log.d(TAG, "VFXPaint---App Call:----clear-----currentState: " + mPaintContext.getStateType());
    mPaintContext.clear();
  }

  public Paint createBallPen(int paintSize, int paintColor, int alpha) {
    return new Paint(this, Paint.Type.BallPen, paintSize, paintColor, alpha);
  }

  public Paint createEraser(int paintSize) {
    // The eraser always gets opaque white with alpha 0; only its size is chosen by the caller.
    return new Paint(this, Paint.Type.Eraser, paintSize, 0xFFFFFFFF, 0);
  }

  public Paint createMaker(int paintSize, int paintColor, int alpha) {
    return new Paint(this, Paint.Type.Mark, paintSize, paintColor, alpha);
  }

  public Paint createPencil(int paintSize, int paintColor, int alpha) {
    return new Paint(this, Paint.Type.Pencil, paintSize, paintColor, alpha);
  }

  /**
   * 使能画笔
   */
  public void enablePaint(Paint paint) {
    if (paint == null) {
      return;
    }
    mPaintContext.enablePaint(paint);
    // Kept so the same paint is enabled again when init or loading finishes.
    mPaint = paint;
    Log.d(TAG, "VFXPaint---App Call:----enablePaint-----currentState: " + mPaintContext.getStateType()
        + ", type: " + mPaint.mPaintType + " , size: " + mPaint.mPaintSize + " , color: "
        + mPaint.mPaintColor + " , alpha: " + mPaint.mPaintAlpha);
  }

  public Context getAndroidContext() {
    return mPaintSurfaceView.getPaintSurfaceViewContext();
  }

  /**
   * Example: created at 1000 ms and init finished at 1250 ms gives 250; before onInitFinished runs
   * it returns 0.
   */
  public long getInitCost(){
    if (mInitFinishTime != 0) {
      return mInitFinishTime - mCreateTime;
    }
    return 0;
  }

  public long getInstance() {
    return mInstance;
  }

  public long getLoadingCost(){
    // Only nonzero when tracking is on and a load has finished; measured from init finish, so 1250
    // to 1900 ms gives 650.
    if (mLoadingFinishTime != 0){
      return mLoadingFinishTime - mInitFinishTime;
    }
    return 0;
  }

  public PaintContext getPaintContext() {
    return mPaintContext;
  }
  /**
   * 获取屏幕方向
   */
  public void getScreenDir() {
    // Only updates mIsPortrait from the current configuration; nothing is returned.
    mIsPortrait = mPaintSurfaceView.getPaintSurfaceViewContext().getResources()
        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  public TrackEngine getTrackEngine(){
    return mTrackEngine;
  }

  public String getVersion() {
    return VERSION;
  }

  public boolean isChanged() {
    return NativePaint.isChanged(mInstance);
  }

  public boolean isNew() {
    return mIsNew;
  }

  public boolean isStrokeEmpty() {
    return NativePaint.isStrokeEmpty(mInstance);
  }

  public void onExceptionSave() {
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onExceptionSave();
    }
  }

  /**
   * 初始化回调
   */
  public void onInitFinished(long instance) {
    Log.d(TAG, "VFXPaint---native Call:----onInitFinished-----success, instance: " + instance);
    mInitFinishTime = System.currentTimeMillis();
    mInstance = instance;
    // Only the first init, in state Init, chooses between a blank and a loaded board; a re-init
    // after the surface was destroyed finds Suspend and just returns to Ready, and any other state
    // is left unchanged.
    if (mPaintContext.getStateType() == StateHelper.State.Init) {
      if (mIsNew) {
        mPaintContext.toReady();
        // A paint enabled before the engine was ready is applied again now that native can accept
        // it.
        if (mPaint != null) {
          enablePaint(mPaint);
        }
        if(mTrackingFlag && mTrackEngine != null) {
          mTrackEngine.setInitMemory();
        }
      } else {
        // A loaded board stays in Loading until onLoadFinished moves it on.
        mPaintContext.toLoading();
      }
      // With either path blank or missing, nothing is sent to native; for a blank board both are
      // null, so this always returns here.
      if (mImagePath == null || mImagePath.trim().length() == 0
          || (mDataPath == null || mDataPath.trim().length() == 0)) {
        return;
      }
      Log.d(TAG, "VFXPaint---Call native:----onInitFinished----- to load resource");
      NativePaint.load(mInstance, mImagePath, mDataPath);
    } else if (mPaintContext.getStateType() == StateHelper.State.Suspend) {
      mPaintContext.toReady();
    }
  }

  public void onLoadFinished(long code) {
    Log.d(TAG, "VFXPaint---native Call:----onLoadFinished-----code: " + code);
    // Ready is set only from Loading, so a result that arrives in another state, such as a path
    // error from loadPaint while still in Init, leaves the state alone.
    if (mPaintContext.getStateType() == StateHelper.State.Loading) {
      mPaintContext.toReady();
    }
    if (mPaint != null) {
      enablePaint(mPaint);
    }
    if (mPaintEngineControl != null) {
      // The code is used as an ordinal: 0 gives Success and 7 gives LoadLowMemory, while a value
      // outside 0 to 7 throws ArrayIndexOutOfBoundsException.
      mPaintEngineControl.onLoadFinished(LoadCode.values()[(int)code]);
    }
    if(mTrackingFlag && mTrackEngine != null) {
      // The loading finish time is recorded only with tracking, so getLoadingCost stays 0
      // otherwise.
      mLoadingFinishTime = System.currentTimeMillis();
      mTrackEngine.setInitMemory();
    }
  }

  public void onSaveFinished(long code) {
    Log.d(TAG, "VFXPaint---native Call:----onSaveFinished-----code: " + code);
    // The result is dropped when no control listener is registered. SaveCode ordinals must match
    // native values just as LoadCode's do.
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onSaveFinished(SaveCode.values()[(int)code]);
    }
  }

  public void redo() {
    Log.d(TAG, "VFXPaint---App Call:----redo-----currentState: " + mPaintContext.getStateType());
    mPaintContext.redo();
  }

  /**
   * 无法重做状态
   */
  public void redoDisabled() {
    Log.d(TAG, "VFXPaint---native Call:----redoDisabled-----");
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onRedoStatusChanged(false);
    }
  }

  /**
   * 可以重做状态
   */
  public void redoEnabled() {
    Log.d(TAG, "VFXPaint---native Call:----redoEnabled-----");
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onRedoStatusChanged(true);
    }
  }

  public void removeEngineControlListener() {
    mPaintEngineControl = null;
    Log.i(TAG, "VFXPaint---App Call----removeEngineControlListener-----");
  }

  public void requestSave(String imagePath, String dataPath, int saveMode) {
    // The data path is checked first, so with both paths blank ErrorDataPath is reported; these
    // errors go through onSaveFinished exactly like native results.
    if (dataPath == null || dataPath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----requestSave-----dataPath is null");
      onSaveFinished(SaveCode.ErrorDataPath.ordinal());
      return;
    }
    if (imagePath == null || imagePath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----requestSave-----imagePath is null");
      onSaveFinished(SaveCode.ErrorImagePath.ordinal());
      return;
    }
    // The actual save goes through the state machine, which receives mIsNew along with the paths
    // and mode.
    mPaintContext.requestSave(mIsNew, imagePath, dataPath, saveMode);
    // Logs only the file names: "/a/b/x.png" gives "x.png", and a path with no '/' is logged whole
    // because lastIndexOf returns -1.
    Log.d(TAG, "VFXPaint---App Call:----requestSave-----currentState: " + mPaintContext.getStateType()
        + ", imagePath: " + imagePath.substring(imagePath.lastIndexOf('/') + 1) + ", dataPath: " +
        dataPath.substring(dataPath.lastIndexOf('/') + 1));
  }

  public void resetInstance(){
    // Only zeroes the stored handle; no native call is made here.
    mInstance = 0;
  }

  /**
   * 在UI线程保存文件，同步函数，会阻塞当前线程
   */
  public void saveDataInUIThread(String imagePath, String dataPath, int saveMode) {
    if (dataPath == null || dataPath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----saveDataInUIThread-----dataPath is null");
      onSaveFinished(SaveCode.ErrorDataPath.ordinal());
      return;
    }
    if (imagePath == null || imagePath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----saveDataInUIThread-----imagePath is null");
      onSaveFinished(SaveCode.ErrorImagePath.ordinal());
      return;
    }
    // Blocks until native returns a code, which is then passed through onSaveFinished, so the same
    // SaveCode ordinal mapping applies.
    int error = NativePaint.saveInUIThread(mInstance, imagePath, dataPath, saveMode);
    Log.d(TAG, "VFXPaint---App Call:----saveDataInUIThread-----currentState: " + mPaintContext.getStateType()
        + ",imagePath: " + imagePath.substring(imagePath.lastIndexOf('/') + 1)
        + ", dataPath: " + dataPath.substring(dataPath.lastIndexOf('/') + 1)
        + "error code: " + error);
    onSaveFinished(error);
  }

  public void undo() {
    Log.d(TAG, "VFXPaint---App Call:----undo-----currentState: " + mPaintContext.getStateType());
    mPaintContext.undo();
  }

  /**
   * 无法撤销状态
   */
  public void undoDisabled() {
    Log.d(TAG, "VFXPaint---native Call:----undoDisabled-----");
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onUndoStatusChanged(false);
    }
  }

  /**
   * 可以撤销状态
   */
  public void undoEnabled() {
    Log.d(TAG, "VFXPaint---native Call:----undoEnabled-----");
    if (mPaintEngineControl != null) {
      mPaintEngineControl.onUndoStatusChanged(true);
    }
  }

  public void uploadDCS() {
    // Nothing is uploaded unless tracking was enabled at construction.
    if(mTrackingFlag && mTrackEngine != null){
      mTrackEngine.uploadDCS();
      Log.d(TAG, "VFXPaint----tracking == true");
    }else {
      Log.d(TAG, "VFXPaint----tracking == false");
    }
  }

  /**
   * 枚举：画笔操作返回码
   */
  public enum LoadCode {
    /**
     * Constant order must match the native load codes, since onLoadFinished maps a code by
     * ordinal; for example, code 2 means ErrorDataPath.
     */
    Success,
    ErrorFile,
    ErrorDataPath,
    ErrorImagePath,
    LoadDataFailed,
    LoadImageFailed,
    IncompatibleVersion,
    LoadLowMemory
  }

  /**
   * 枚举：画笔操作返回码
   */
  public enum SaveCode {
    /**
     * Ordinals double as native save codes and as the path errors that requestSave reports itself,
     * for example ErrorImagePath is 3 and code 8 means NoChange.
     */
    Success,
    Empty,
    ErrorDataPath,
    ErrorImagePath,
    SaveDataFailed,
    SaveImageFailed,
    InstanceFailed,
    SaveLowMemory,
    NoChange
  }

  /**
   * 初始化画板
   */
  private void init(PaintSurfaceView paintSurfaceView, boolean isNew, boolean tracking) {
    // Starting at 0 means the first initRenderThread call receives no existing handle.
    mInstance = 0;
    mObj = this;
    mIsNew = isNew;
    mTrackingFlag = tracking;
    mPaintSurfaceView = paintSurfaceView;
    // Registering the listener is what later starts the native render thread when the surface is
    // created.
    mPaintSurfaceView.addListener(mPaintEngineListener); //添加监听
    mPaintSurfaceView.setPaintEngine(this);
    mPaintContext = new PaintContext(this);
    if(mTrackingFlag){
      // The start time for getInitCost is taken only when tracking.
      mCreateTime = System.currentTimeMillis();
      mInitFinishTime = mLoadingFinishTime = 0L;
      mTrackEngine = new TrackEngine(this);
    }
    Log.d(TAG, "VFXPaint---PaintEngine-----init, current Version: " + VERSION + ", mIsNew: " + mIsNew);
  }

  /**
   * 加载画板
   */
  private void loadPaint(String imagePath, String dataPath) {
    // Uses the same order as requestSave, data path first; on failure the paths stay null, so
    // onInitFinished starts no native load.
    if (dataPath == null || dataPath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----loadPaint-----dataPath is null");
      onLoadFinished(LoadCode.ErrorDataPath.ordinal());
      return;
    }

    if (imagePath == null || imagePath.trim().length() == 0) {
      Log.e(TAG, "VFXPaint---App Call:----loadPaint-----imagePath is null");
      onLoadFinished(LoadCode.ErrorImagePath.ordinal());
      return;
    }
    mImagePath = imagePath;
    mDataPath = dataPath;
    Log.d(TAG, "VFXPaint---loadPaint-----imagePath: " +
        mImagePath.substring(mImagePath.lastIndexOf('/') + 1) + ", dataPath: "
        + mDataPath.substring(mDataPath.lastIndexOf('/') + 1));
  }
  //回调接口
  public interface PaintEngineControl {
    /**
     * Receives load, save and undo/redo status from the engine; each of those calls is skipped
     * while no control is registered.
     */
    public void onExceptionSave();

    public void onLoadFinished(LoadCode code);

    public void onRedoStatusChanged(boolean redoable);

    public void onSaveFinished(SaveCode code);

    public void onUndoStatusChanged(boolean undoable);
  }

  // Surface生命周期监听
  public interface PaintEngineListener {
    /**
     * The engine's anonymous implementation is registered with the view in init.
     */
    public void onDetachedFromWindow();

    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    public void onSurfaceCreated(SurfaceHolder holder);

    public void onSurfaceDestroyed(SurfaceHolder holder);
  }
}
