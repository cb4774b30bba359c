package com.nearme.note.util;

import android.os.Message;

/** Receives the messages that a handler forwards to it. */
public interface HandleMessageInterface {
    void handleMessage(Message msg);
}
