package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the account SDK's helper (outside code): there is no account app, so no settings page. */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static Intent getUserCenterIntent(Context context) {
        return null;
    }
}
