/*
 * Stand-in for the vendor OS's description of a zoom (floating) window (outside code that can't be
 * had): the package it shows and whether it is shown.
 */
package com.oplus.zoomwindow;

public class OplusZoomWindowInfo {
    public String zoomPkg;
    public boolean windowShown;
}
