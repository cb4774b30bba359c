package com.heytap.usercenter.accountsdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Stand-in for the account SDK's reply handler (outside code): a handler on the main thread. */
public class UCReqHandler extends Handler {
    public UCReqHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
