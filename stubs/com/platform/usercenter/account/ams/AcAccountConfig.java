package com.platform.usercenter.account.ams;

/** Stand-in for the user-centre account SDK (outside code): the app's id and key, and how long a blocking request may wait. */
public class AcAccountConfig {
    public String appId;
    public String appKey;
    public long timeout = 10_000L;

    public static class Builder {
        private final AcAccountConfig config = new AcAccountConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public AcAccountConfig create() {
            return config;
        }
    }
}
