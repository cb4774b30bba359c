/*
 * Describes one queued sync job for a module and the callback that performs the sync. It records
 * the job's conditions (network type, charging), its timing (commit time, delay), its retry count
 * and why it was requested. Requests are created only through Builder, which requires a callback;
 * after that only the sync type can change. Equality compares almost every field, with a missing
 * account id matching any.
 */
package com.coloros.cloud.policy;

import android.os.Bundle;

import java.util.Arrays;

public class SyncRequest {

    /**
     * These retry reasons fit in the low 16 bits of source, which RETRY_SOURCE_BIT_MASK covers;
     * the high 16 bits hold the original source.
     */
    public static final int REQUEST_SOURCE_ANCHOR_NOT_MATCH = 0x2001;
    public static final int REQUEST_SOURCE_ACCOUNT_LOGIN_ERROR = 0x2002;

    public static final int REQUEST_SOURCE_AUTH_ERROR = 0x1003;

    public static final int REQUEST_SOURCE_NETWORK_BAD_EXCEPTION = 0x2003;
    public static final int REQUEST_SOURCE_WAIT_MIGRATE_DATA_EXCEPTION = 0x2004;
    public static final int REQUEST_SOURCE_COMMON_EXCEPTION = 0x2005;
    public static final int REQUEST_SOURCE_MANUAL_RETRY = 0x2006;

    /**
     * Lifecycle state; build() always starts a request at WAIT.
     */
    public static final int RUNNING_STATE_WAIT = 0;
    public static final int RUNNING_STATE_IN_QUEUE = 1;
    public static final int RUNNING_STATE_OVER = 2;
    public static final int REQUEST_SOURCE_AUTO = 0x10000;
    public static final int REQUEST_SOURCE_MANUAL = 0x20000;
    /**
     * Keeps only the original source, dropping any retry reason in the low 16 bits.
     */
    public static final int ORIGINAL_SOURCE_BIT_MASK = 0xFFFF0000;
    private static final int RETRY_SOURCE_BIT_MASK = 0xFFFF;

    /**
     * Set once by the constructor; the fields below are copied in by Builder.build().
     */
    private final String module;
    private int id;
    private int networkType;
    private boolean charging;
    private long commitTime;
    private long executeDelay;
    private int retryTimes;
    private int runningState;
    /**
     * Runs the actual sync; build() refuses null, so every built request has one.
     */
    private DoSyncCallback doSyncCallback;
    private int syncType;
    private int source;
    private String accountId;

    /**
     * Private, so only Builder creates requests.
     */
    private SyncRequest(String module) {
        this.module = module;
    }

    public int getId() {
        return id;
    }

    public int getRequiredNetworkType() {
        return networkType;
    }

    public int getSource() {
        return source;
    }

    public int getSyncType() {
        return syncType;
    }

    /**
     * Example: source 0x22006 (MANUAL plus MANUAL_RETRY) masked gives 0x20000, so this returns
     * true; 0x12006 masks to 0x10000, the auto source, so it returns false.
     */
    public boolean isManualSource() {
        return (source & ORIGINAL_SOURCE_BIT_MASK) == REQUEST_SOURCE_MANUAL;
    }

    /**
     * This is the only field with a public setter after build. Changing it alters equality while
     * hashCode stays the same, since the sync type is not hashed.
     */
    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    public DoSyncCallback getDoSyncCallback() {
        return doSyncCallback;
    }

    public String getModule() {
        return module;
    }

    /**
     * Hashes the fields compared by equals, except the account id (a null one matches any) and the
     * mutable sync type.
     */
    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, so equal requests always hash alike.
        return Arrays.hashCode(new Object[] {module, id, commitTime, executeDelay, networkType, charging, retryTimes, source});
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof SyncRequest)) {
            return false;
        }
        SyncRequest request = (SyncRequest) obj;
        // Two distinct requests with a null module are never equal; only the identity check above
        // matches them.
        if (module == null  || !module.equals(request.module)) {
            return false;
        }
        if (this.id != request.id) {
            return false;
        }
        if (this.commitTime != request.commitTime) {
            return false;
        }
        if (this.executeDelay != request.executeDelay) {
            return false;
        }
        if (this.networkType != request.networkType) {
            return false;
        }
        if (this.charging != request.charging) {
            return false;
        }
        if (this.retryTimes != request.retryTimes) {
            return false;
        }
        if (this.syncType != request.syncType) {
            return false;
        }
        if (this.source != request.source) {
            return false;
        }
        // Account ids are compared only when both are set, so a request without one equals an
        // otherwise identical request for any account.
        if (this.accountId != null && request.accountId != null) {
            if (!this.accountId.equals(request.accountId)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        // Lists every field except the callback and the running state.
        return new StringBuffer("SyncRequest: ")
                .append("Module: [").append(module).append("], ")
                .append("Id: [").append(id).append("], ")
                .append("NetworkType: [").append(networkType).append("], ")
                .append("Charging: [").append(charging).append("], ")
                .append("CommitTime: [").append(commitTime).append("], ")
                .append("ExecuteDelay: [").append(executeDelay).append("], ")
                .append("RetryTimes: [").append(retryTimes).append("], ")
                .append("SyncType: [").append(syncType).append("], ")
                .append("requestSource: [").append(source).append("], ")
                .append("accountId: [").append(accountId).append("]").toString();
    }

    /**
     * Collects fields through chainable setters; any value left unset stays zero, false or null.
     */
    public static class Builder {
        private final String module;
        private int id;
        private int networkType;
        private boolean charging;
        private long commitTime;
        private long executeDelay;
        private DoSyncCallback doSyncCallback;
        private int retryTimes;
        private int syncType;
        private int source;
        private String accountId;

        public Builder(String module) {
            this.module = module;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setRequiredNetworkType(int networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setRequiredCharging(boolean charging) {
            this.charging = charging;
            return this;
        }

        public Builder setCommitTime(long commitTime) {
            this.commitTime = commitTime;
            return this;
        }

        public Builder setExecuteDelay(long executeDelay) {
            this.executeDelay = executeDelay;
            return this;
        }

        public Builder setDoSyncCallback(DoSyncCallback doSyncCallback) {
            this.doSyncCallback = doSyncCallback;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        /**
         * Throws IllegalArgumentException without a callback. The builder can be reused, and each
         * build gives a new request with the current values.
         */
        public SyncRequest build(){
            if (doSyncCallback == null) {
                throw new IllegalArgumentException("doSyncCallback must not be null");
            }
            SyncRequest request = new SyncRequest(module);
            request.id = this.id;
            request.commitTime = this.commitTime;
            request.executeDelay = this.executeDelay;
            request.networkType = this.networkType;
            request.charging = this.charging;
            request.retryTimes = this.retryTimes;
            request.syncType = this.syncType;
            request.source = this.source;
            request.accountId = this.accountId;
            // The running state cannot be set through the builder.
            request.runningState = RUNNING_STATE_WAIT;
            request.doSyncCallback = this.doSyncCallback;
            return request;
        }

        public Builder setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
            return this;
        }

        public Builder setSyncType(int syncType) {
            this.syncType = syncType;
            return this;
        }
    }

    /**
     * Called to perform the sync with the given extras; the returned SyncResult carries success or
     * per-category failure codes.
     */
    public interface DoSyncCallback {
        SyncResult doSync(Bundle extras);
    }

}
