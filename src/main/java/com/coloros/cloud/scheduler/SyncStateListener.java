package com.coloros.cloud.scheduler;

import com.coloros.cloud.policy.SyncRequest;
import com.coloros.cloud.policy.SyncResult;

/**
 * Told when a queued sync request starts running and when it ends, with its result (null when
 * none was produced).
 */
public interface SyncStateListener {
    void onSyncStart(SyncRequest syncRequest);

    void onSyncEnd(SyncRequest syncRequest, SyncResult syncResult);
}
