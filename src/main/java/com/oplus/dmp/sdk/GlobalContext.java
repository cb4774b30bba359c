/*
 * Process-wide holder of the application Context and its package name. setContext must run before
 * getContext, getContentResolver or getPackageConst. Until then those methods throw
 * IllegalStateException.
 */
package com.oplus.dmp.sdk;

import android.content.ContentResolver;
import android.content.Context;

import app.sync.util.StringBuilderUtil;

public class GlobalContext {
    private static final String EXCEPTION_NOT_ATTACH_CONTEXT = "Context not attached";
    private static volatile Context sAppContext;
    private static String sPackageName;

    private static void checkContextAttached() {
        if (sAppContext == null) {
            throw new IllegalStateException(EXCEPTION_NOT_ATTACH_CONTEXT);
        }
    }

    public static ContentResolver getContentResolver() {
        checkContextAttached();
        return sAppContext.getContentResolver();
    }

    public static Context getContext() {
        checkContextAttached();
        return sAppContext;
    }

    public static String getPackageConst(String s) {
        checkContextAttached();
        // Puts the stored package name in front of s.
        return StringBuilderUtil.concat(new StringBuilder(), sPackageName, s);
    }

    /**
     * Not checked, so it returns null before setContext instead of throwing.
     */
    public static String getPackageName() {
        return sPackageName;
    }

    public static synchronized void setContext(Context context) {
        // Stores the application context taken from the argument, so any Context may be passed in.
        sAppContext = context.getApplicationContext();
        sPackageName = sAppContext.getPackageName();
    }
}
