/*
 * Runnable that holds a receiver, two arguments and a kind tag, so one class can queue any of
 * three deferred calls. Kind 0 hands them to AlarmUtils.AlarmReceiver's receive handler, and kind
 * 1 hands them to PreOrderQueryHandler's request executor. Any other kind passes them to
 * BaseProtocolTokenHandleParse.handleTokenCallback, with the two arguments left untyped. Each kind
 * needs matching argument types, or run fails with a ClassCastException.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.chain.PreOrderQueryHandler;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolTokenHandleParse;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;

    public SwitchRunnable(Object receiver, int kind, Object first, Object second) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                AlarmUtils.AlarmReceiver.onReceive$lambda$0((AlarmUtils.AlarmReceiver) receiver, (Context) first, (Intent) second);
                return;
            case 1:
                PreOrderQueryHandler.executeRequest$lambda$5((PreOrderQueryHandler) receiver, (okhttp3.e) first, (PreOrderQueryHandler.PreOrderCallback) second);
                return;
            default:
                BaseProtocolTokenHandleParse.handleTokenCallback((BaseProtocolTokenHandleParse) receiver, first, second);
                return;
        }
    }
}
