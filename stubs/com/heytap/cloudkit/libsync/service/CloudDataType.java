/* Stand-in for the CloudKit SDK's kinds of file transfer (outside code). */
package com.heytap.cloudkit.libsync.service;

public enum CloudDataType {
    PRIVATE
}
