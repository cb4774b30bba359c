// Stand-in for the doodle engine SDK (outside code): zoom gestures on the canvas.
package com.valberen.vfxsdk.doodleengine.stylusapi

interface ZoomingListener {
    fun onZoomStart() {}
    fun onZoomEnd() {}
    fun onZooming(zoomX: Float, zoomY: Float, zoomScale: Float, centreType: Int) {}
}
