package com.oplus.cloudkit.lib;

import com.heytap.cloudkit.libsync.service.CloudIOFile;

/**
 * A file transfer of the CloudKit SDK as the app sees it: the local path, and after the transfer the
 * cloud id, digest and check payload of an upload or the fetched file's URI of a download.
 */
public final class CloudIOFileProxy {
    public final CloudIOFile file;

    public CloudIOFileProxy(CloudIOFile file) {
        this.file = file;
    }

    public String getFilePath() {
        return file.filePath;
    }

    public String getCloudId() {
        return file.cloudId;
    }

    public String getMd5() {
        return file.md5;
    }

    public String getCheckPayload() {
        return file.checkPayload;
    }

    public String getUrl() {
        return file.url;
    }
}
