/*
 * Stand-in for the vendor OS's description of a zoom (floating) window (outside code that can't be
 * had), handed to the zoom window observers.
 */
package com.oplus.zoomwindow;

public class OplusZoomWindowInfo {
}
