package com.calnotec;

/** Stand-in for the account SDK adapter (outside code): whether the account manager was initialised. */
public final class AccountSettings {
    public static volatile boolean initialized;

    private AccountSettings() {
    }
}
