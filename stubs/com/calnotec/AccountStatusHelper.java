package com.calnotec;

import android.content.Context;

/**
 * Stand-in for the account SDK adapter (outside code): the sign-in status that the account app last broadcast (1 signed in, 2 signed out, 0 none
 * known). No account app runs here, so none is known.
 */
public final class AccountStatusHelper {
    private AccountStatusHelper() {
    }

    public static int getStatus(Context context) {
        return 0;
    }
}
