package com.platform.usercenter.account.ams;

/** Stand-in for the user-centre account SDK (outside code): the app's id and how long a blocking request may wait. */
public class AcAccountConfig {
    public String appId;
    public long timeout = 10_000L;
}
