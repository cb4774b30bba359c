package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Stand-in for the push SDK's data-message service (outside code): the push channel starts it
 * (action {@link #ACTION_DATA_MESSAGE}) with the message in the intent ("messageID", "content"), and it hands the message to
 * {@link #processMessage}.
 */
public class DataMessageCallbackService extends Service {
    public static final String ACTION_DATA_MESSAGE = "com.heytap.msp.push.DATA_MESSAGE";
    public static final String EXTRA_MESSAGE_ID = "messageID";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            DataMessage message = new DataMessage();
            message.setMessageID(intent.getStringExtra(EXTRA_MESSAGE_ID));
            message.setContent(intent.getStringExtra(EXTRA_CONTENT));
            processMessage(getApplicationContext(), message);
        }
        return START_NOT_STICKY;
    }

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
