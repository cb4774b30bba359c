/*
 * Gson target for server replies that implements Result. It maps errCode, errMsg, newItem, last
 * and failIds from the reply, and keeps the raw reply text separately through setResponseContent.
 */
package com.coloros.cloud.protocol;

import com.coloros.cloud.transport.Result;
import com.google.gson.annotations.SerializedName;

public class ResponseBean implements Result {
    @SerializedName(value = "errCode")
    private int mErrCode;
    @SerializedName(value = "errMsg")
    private String mErrMsg;
    @SerializedName(value = "newItem")
    private int mNewItem;
    @SerializedName(value = "last")
    private long mAnchorTime;
    /**
     * Comma-separated list; getFailIds splits it, so "a,b" gives ["a","b"], and a missing field
     * gives null.
     */
    @SerializedName(value = "failIds")
    public String mFailIds;

    /**
     * Set by ProtocolResponse.parse after deserialization, not taken from a JSON key.
     */
    private String mContent;

    public void setErrCode(int errCode) {
        mErrCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        mErrMsg = errMsg;
    }

    public void setNewItem(int newItem) {
        mNewItem = newItem;
    }

    public void setAnchorTime(long anchorTime) {
        mAnchorTime = anchorTime;
    }

    public void setFailIds(String failIds) {
        mFailIds = failIds;
    }

    @Override
    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String getErrMsg() {
        return mErrMsg;
    }

    /**
     * Gson leaves an absent errCode at 0, so a reply without that field counts as a success.
     */
    @Override
    public boolean isSuccess() {
        return mErrCode == 0;
    }

    @Override
    public long getAnchorTime() {
        return mAnchorTime;
    }

    @Override
    public String[] getFailIds() {
        return mFailIds != null ? mFailIds.split(",") : null;
    }

    @Override
    public String getResponseContent() {
        return mContent;
    }

    public void setResponseContent(String response){
        mContent = response;
    }
}
