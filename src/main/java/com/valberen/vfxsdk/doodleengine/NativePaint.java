/*
 * Declares the Java side of a native painting engine, whose code lives in the "paint" library that
 * is loaded once when the class initializes. initRenderThread returns a long, and every other
 * method takes a long named nativePaintInstance as its first argument. The methods cover render
 * setup, touch input, brush, eraser and colour settings, undo and redo, save and load, and queries
 * for a selection menu's geometry.
 */
package com.valberen.vfxsdk.doodleengine;

import android.content.res.AssetManager;
import android.view.Surface;

/**
 * 图层涂鸦，JNI层接口类
 */
class NativePaint {
    static {
        // Runs once at class initialization; if the library cannot be found, loading throws
        // UnsatisfiedLinkError, the class fails to initialize, and none of the native methods can
        // be called.
        System.loadLibrary("paint");
    }

    /**
     * Holds no state, since every member is static.
     */
    public NativePaint() {}

    /**
     * Takes both a texture id as a long and a Surface, plus the paint view's size and scale
     * factors. The returned long is the value later calls pass as nativePaintInstance.
     */
    public static native long initRenderThread(long textureId, PaintInstance instance, Surface surface, AssetManager assets, String filePath, int paintViewWidth, int paintViewHeight, float scaleX, float scaleY);

    public static native void destroyRenderThread(long nativePaintInstance);

    public static native void surfaceChanged(long nativePaintInstance, int format, int width, int height, int get_gl_version_num);

    public static native void touchEvent(long nativePaintInstance, int touchAction, int pointId, int touchCount, float[] pos);

    public static native void undo(long nativePaintInstance);

    public static native void redo(long nativePaintInstance);

    public static native void clear(long nativePaintInstance);

    public static native void exit(long nativePaintInstance);

    public static native void setAlpha(long nativePaintInstance, float alpha);

    /**
     * Channels are passed in blue, green, red order, not red, green, blue.
     */
    public static native void setColor(long nativePaintInstance, float b, float g, float r);

    public static native void setPaintType(long nativePaintInstance, int paintType, float sp_val_, float sp_val_0, float sp_val_1, float sp_val_2, float sp_val_3);

    public static native void setSize(long nativePaintInstance, float size);
    /**
     * 应用橡皮擦功能
     */
    public static native void setEraser(long nativePaintInstance, int eraserType, float eraserValue);

    public static native void setBackground(long nativePaintInstance, String backgroundImgPath);

    public static native boolean isRenderThread(long nativePaintInstance);

    public static native boolean getUndoStatus(long nativePaintInstance);

    public static native boolean getRedoStatus(long nativePaintInstance);

    /**
     * Loaded and saved status come back as ints rather than booleans, so they can report more than
     * two states.
     */
    public static native int getLoadedStatus(long nativePaintInstance);

    public static native int getSavedStatus(long nativePaintInstance);

    public static native boolean isStrokeEmpty(long nativePaintInstance);

    public static native boolean isChanged(long nativePaintInstance);

    /**
     * Returns an int status instead of throwing; what each value means is decided in native code.
     */
    public static native int save(long nativePaintInstance, String folderLocation, String fileName, int width);

    public static native int load(long nativePaintInstance, String folderLocation, String fileName);
    /**
     * 设置输入类型
     */
    public static native void setInputType(long nativePaintInstance, boolean are);
    /**
     * 获取菜单旋转
     */
    public static native float menuRotateValue(long nativePaintInstance);
    /**
     * 设置选择器
     */
    public static native void setSelector(long nativePaintInstance);

    /**
     * The menu getters below each return a single value per call, so reading a whole menu
     * rectangle takes several JNI calls.
     */
    public static native int menuType(long nativePaintInstance);

    public static native float menuPositionY(long nativePaintInstance);

    public static native float menuPositionX(long nativePaintInstance);

    public static native float menuWidthValue(long nativePaintInstance);

    public static native float menuHeightValue(long nativePaintInstance);

    public static native float rotateIconPositionX(long nativePaintInstance);

    public static native float rotateIconPositionY(long nativePaintInstance);
    /**
     * 设置选择操作
     */
    public static native void setSelectorOperation(long nativePaintInstance, int index);

}
