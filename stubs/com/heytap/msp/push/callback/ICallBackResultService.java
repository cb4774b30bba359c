package com.heytap.msp.push.callback;

/** Stand-in for the push SDK's result callback (outside code): the calls the app implements. */
public interface ICallBackResultService {
    void onRegister(int code, String registrationId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String message);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message);
}
