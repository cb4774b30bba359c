/*
 * Stand-in for the vendor OS's zoom (floating) window observer interface (outside code that can't be
 * had): the callbacks the zoom window service makes when a floating window shows, hides or dies.
 */
package com.oplus.zoomwindow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOplusZoomWindowObserver extends IInterface {
    void onInputMethodChanged(boolean isShown);

    void onZoomWindowDied(String packageName);

    void onZoomWindowHide(OplusZoomWindowInfo info);

    void onZoomWindowShow(OplusZoomWindowInfo info);

    abstract class Stub extends Binder implements IOplusZoomWindowObserver {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
