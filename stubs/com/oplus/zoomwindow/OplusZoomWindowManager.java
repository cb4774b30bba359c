/*
 * Stand-in for the vendor OS's zoom (floating) window manager (outside code that can't be had): it
 * keeps the registered observers; a device without the vendor OS opens no zoom windows, so none is
 * ever called.
 */
package com.oplus.zoomwindow;

import java.util.ArrayList;
import java.util.List;

public final class OplusZoomWindowManager {
    private static final OplusZoomWindowManager INSTANCE = new OplusZoomWindowManager();

    private final List<IOplusZoomWindowObserver> observers = new ArrayList<>();

    private OplusZoomWindowManager() {
    }

    public static OplusZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean registerZoomWindowObserver(IOplusZoomWindowObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public synchronized boolean unregisterZoomWindowObserver(IOplusZoomWindowObserver observer) {
        return observers.remove(observer);
    }
}
