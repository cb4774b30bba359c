/*
 * Holds a target, an argument and an extra, and picks one of four calls at run time from id. Ids 0
 * to 2 forward the fields to an account task, a drawable-loaded callback or skin loading. Any
 * other id marks a download as failed. Each constructor fixes which types the fields hold, and run
 * casts them back, so a mismatched id and field types throws ClassCastException.
 */
package com.heytap.usercenter.accountsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.skin.api.SkinManager;
import com.oplus.pay.opensdk.download.DownloadHelper;
import com.oplus.pay.opensdk.download.DownloadTask;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

// Runs one of several callbacks, selected by id.
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0, 1 and 2 have their own branch, and every other value goes to the download-failure
     * branch.
     */
    public final int id;
    public final Object target;
    public final Serializable argument;
    public final Object extra;

    /**
     * Fixes id to 1, so run passes the fragment, URL-like string and drawable to onDrawableLoaded.
     */
    public DispatchRunnable(WVNoteViewEditFragment target, String argument, Drawable extra) {
        id = 1;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        int id = this.id;
        Serializable argument = this.argument;
        Object extra = this.extra;
        Object target = this.target;
        switch (id) {
            case 0:
                AccountAgentWrapper.handleTask((AccountAgentWrapper) target, (Context) extra, (String) argument);
                return;
            case 1:
                WVNoteViewEditFragment.onDrawableLoaded((WVNoteViewEditFragment) target, (String) argument,
                        (Drawable) extra);
                return;
            case 2:
                SkinManager.loadSkin((String) argument, (Activity) target, (Function1) extra);
                return;
            default: {
                // The default branch expects a DownloadTask target, an Activity as extra and an
                // Exception as argument.
                DownloadTask task = (DownloadTask) target;
                Activity activity = (Activity) extra;
                Throwable e = (Exception) argument;
                DownloadHelper helper = task.helper;
                // A cancelled download is left untouched. Otherwise state 3 is applied through
                // updateState and stored on the field, and then the failure is reported with the
                // exception message and -1.
                if (!helper.canceled) {
                    helper.updateState(3, activity);
                    helper.state = 3;
                    DownloadHelper.notifyFailure(helper, activity, e.getMessage(), -1);
                }
                return;
            }
        }
    }

    /**
     * The caller supplies id. Id 0 needs an AccountAgentWrapper target. The default branch needs
     * the Context to be an Activity and the argument to be an Exception.
     */
    public DispatchRunnable(Object target, Context extra, Serializable argument, int id) {
        this.id = id;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    /**
     * Fixes id to 2, so run calls SkinManager.loadSkin with the string, the activity and the
     * callback.
     */
    public DispatchRunnable(String argument, Activity target, Function1 extra) {
        id = 2;
        this.argument = argument;
        this.target = target;
        this.extra = extra;
    }
}
