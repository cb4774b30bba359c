package com.nearme.note.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.clients.AcAccountScheduler;

import kotlin.jvm.functions.Function1;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DelayedTask(View view, TodoOfflineGuiderHelper todoOfflineGuiderHelper, View anchorView, ViewGroup viewGroup, Context context) {
        this.kind = 0;
        this.first = view;
        this.second = todoOfflineGuiderHelper;
        this.third = anchorView;
        this.fourth = viewGroup;
        this.fifth = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                TodoOfflineGuiderHelper.showTipsAfterMeasure$lambda$9$lambda$8((View) first, (TodoOfflineGuiderHelper) second, (View) third, (ViewGroup) fourth, (Context) fifth);
                return;
            // Any kind other than 0 lands here; only the two constructors set kind, to 0 or 1.
            default:
                AcAccountScheduler.dispatchRequest((AcAccountScheduler) first, (String) second, (String) third, (AcCallback) fourth, (Function1) fifth);
                return;
        }
    }

    public DelayedTask(AcAccountScheduler acAccountScheduler, String firstValue, String secondValue, AcCallback callback, Function1 function) {
        this.kind = 1;
        this.first = acAccountScheduler;
        this.second = firstValue;
        this.third = secondValue;
        this.fourth = callback;
        this.fifth = function;
    }
}
