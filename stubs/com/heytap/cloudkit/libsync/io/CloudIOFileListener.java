/* Stand-in for the CloudKit SDK's listener of a file transfer (outside code). */
package com.heytap.cloudkit.libsync.io;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;

public interface CloudIOFileListener {
    void onProgress(CloudIOFile file, CloudDataType cloudDataType, double progress);

    void onFinish(CloudIOFile file, CloudDataType cloudDataType, CloudKitError error);
}
