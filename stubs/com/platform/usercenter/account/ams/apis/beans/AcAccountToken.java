package com.platform.usercenter.account.ams.apis.beans;

/** Stand-in for the user-centre account SDK (outside code): a signed-in account's token. */
public class AcAccountToken {
    public final String accessToken;
    public final String deviceId;
    public final String id;
    public final String secondaryToken;
    public final String country;
    public final String extra;

    public AcAccountToken(String token, String deviceId, String id, String secondaryToken, String country, String extra) {
        this.accessToken = token;
        this.deviceId = deviceId;
        this.id = id;
        this.secondaryToken = secondaryToken;
        this.country = country;
        this.extra = extra;
    }
}
