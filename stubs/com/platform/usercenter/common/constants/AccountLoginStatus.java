package com.platform.usercenter.common.constants;

/** Stand-in for the user-centre account SDK (outside code): signed in or out. */
public enum AccountLoginStatus {
    LOGIN,
    LOGOUT
}
