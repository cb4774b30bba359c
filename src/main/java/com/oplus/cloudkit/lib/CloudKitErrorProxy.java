package com.oplus.cloudkit.lib;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

/** The CloudKit SDK's error of a file transfer as the app sees it. */
public final class CloudKitErrorProxy {
    private final CloudKitError error;

    public CloudKitErrorProxy(CloudKitError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error.isSuccess();
    }

    public int getCode() {
        return error.getCode();
    }

    @Override
    public String toString() {
        return error.toString();
    }
}
