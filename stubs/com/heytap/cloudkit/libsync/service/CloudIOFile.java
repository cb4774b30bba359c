/*
 * Stand-in for the CloudKit SDK's file transfer (outside code): an upload of the local file at
 * [filePath], or a download of the cloud file [cloudId] to [filePath]. After a download the SDK names
 * the fetched file in [url] (a file URI); after an upload it fills [cloudId], [md5] and [checkPayload].
 */
package com.heytap.cloudkit.libsync.service;

public class CloudIOFile {
    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_DOWNLOAD = 2;

    public final int type;
    public String filePath;
    public String cloudId;
    public String md5;
    public String checkPayload;
    public String url;

    public CloudIOFile(int type, String filePath, String cloudId) {
        this.type = type;
        this.filePath = filePath;
        this.cloudId = cloudId;
    }
}
