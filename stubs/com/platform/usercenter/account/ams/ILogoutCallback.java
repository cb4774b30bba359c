package com.platform.usercenter.account.ams;

/** Stand-in for the user-centre account SDK (outside code): told when the account signs out. */
public interface ILogoutCallback {
}
