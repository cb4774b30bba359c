/*
 * Handles each message with the account SDK handler first, then forwards it to a receiver held
 * only weakly, so this handler does not keep that receiver alive.
 */
package com.nearme.note.util;

import android.os.Message;

import com.heytap.usercenter.accountsdk.helper.UCReqHandler;

import java.lang.ref.WeakReference;

public class StaticUCReqHandler extends UCReqHandler implements HandleMessageInterface {

    private WeakReference<HandleMessageInterface> mHandler;

    public StaticUCReqHandler(HandleMessageInterface handler) {
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HandleMessageInterface handler = mHandler.get();
        // Once the receiver has been collected, messages get only the SDK handling.
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

}
