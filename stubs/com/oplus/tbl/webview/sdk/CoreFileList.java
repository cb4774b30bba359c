package com.oplus.tbl.webview.sdk;

/**
 * Stand-in for the TBL web kernel's file manifest (the kernel is not to be had, and no line of the tree names
 * its files): it lists no file. Called members only.
 */
public final class CoreFileList {
    public static final String[] files = new String[0];

    private CoreFileList() {
    }
}
