/*
 * Holds the outcome of a space request. @Keep stops code shrinking from removing or renaming the
 * fields.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;

import androidx.annotation.Keep;

@Keep
public class CloudSpaceApplyResult {
    public String applyId;  //申请空间的ID
    public long freeSpace = 0;
    public boolean applyResult;
    public boolean alert = false;   //是否是警告
}
