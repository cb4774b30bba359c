/*
 * Generic contract that a sync component implements for one data type and one anchor type. It
 * looks up local records, gathers failed ("dirty") records as a list or as sync packets, and reads
 * and stores the anchor. Backup and recover report their outcome through a ResultCallback rather
 * than a return value. Default helpers build responses that carry only an anchor.
 */
package com.coloros.cloud.sync;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.policy.SyncResult;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 同步通用接口
 */
public interface SyncViewModel<Data, Anchor> {
    // get the local data matching the given data asynchronously
    LiveData<Data> getByDataAsync(Data data);

    Data getByData(Data data);

    Data getRelatedData(Data data);

    /**
     * Runs the given Runnable inside one transaction, so a group of local writes is applied
     * together.
     */
    void runInTransaction(final Runnable r);

    // get all the failed record
    List<Data> getDirtyDataList();

    // get the failed data as sync packets
    SyncData<PacketArray<?>> getDirtyData();

    Anchor getAnchor();

    void setAnchor(Anchor anchor);

    // clear the invalid dirty data
    void clearInvalidDirtyData();

    interface ResultCallback<Result> {
        void onResult(Result result);
    }

    /**
     * Sends new or updated packets and the records to delete. The response, which holds the latest
     * anchor, arrives through the callback.
     */
    void backup(Bundle bundle, SyncResult syncResult, Anchor n,
            SyncData<PacketArray<?>> newUpdate, Set<Data> toDelete,
            ResultCallback<BackupResponse<Data, Anchor>> callback);

    /**
     * Fetches remote changes made since the given anchor. The callback gets the updated and
     * removed records along with the new anchor.
     */
    void recover(Bundle bundle, SyncResult syncResult, Anchor before,
            ResultCallback<RecoverResponse<Data, Anchor>> callback);

    boolean areContentsTheSame(Data a, Data b);

    /**
     * 封装下数据状态返回的结果
     */
    interface BackupResponse<Data, Anchor> {
        /**
         * the latest Anchor
         *
         * @return the latest Anchor
         */
        Anchor getAnchor();
    }

    interface RecoverResponse<Data, Anchor> {

        /**
         * the latest Anchor
         *
         * @return the latest Anchor
         */
        Anchor getAnchor();

        List<Data> getUpdatedDataList();

        List<Data> getRemovedDataList();
    }

    /**
     * BackupResponse has one abstract method, so a lambda that returns the captured anchor is
     * enough.
     */
    default BackupResponse<Data, Anchor> generateDefaultBackupResponse(Anchor anchor
    ) {
        return () -> anchor;
    }

    /**
     * Builds a response with the given anchor and no updated or removed records.
     * Collections.emptyList is immutable, so callers must not add to these lists.
     */
    default RecoverResponse<Data, Anchor> generateDefaultRecoverResponse(Anchor anchor) {
        return new RecoverResponse<Data, Anchor>() {
            @Override
            public Anchor getAnchor() {
                return anchor;
            }

            @Override
            public List<Data> getUpdatedDataList() {
                return Collections.emptyList();
            }

            @Override
            public List<Data> getRemovedDataList() {
                return Collections.emptyList();
            }
        };
    }
}
