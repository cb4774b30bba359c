package com.heytap.usercenter.accountsdk;

import android.content.Context;

/** Stand-in for the account SDK's settings (outside code): the context and an extension object. */
public final class AccountSDKConfig {
    public final Context context;
    public final Object extension;

    private AccountSDKConfig(Builder builder) {
        this.context = builder.mContext;
        this.extension = builder.mExtension;
    }

    public Builder newBuilder() {
        return new Builder().context(context).extension(extension);
    }

    public static final class Builder {
        private Context mContext;
        private Object mExtension;

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public Builder extension(Object extension) {
            mExtension = extension;
            return this;
        }

        public AccountSDKConfig create() {
            return new AccountSDKConfig(this);
        }
    }
}
