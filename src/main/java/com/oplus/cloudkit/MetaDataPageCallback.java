/*
 * Handles one page of a CloudKit metadata fetch for a CloudSyncController and moves paging
 * forward. Each result is logged. Any returned records are converted and handed to the
 * controller's saveItems. The callback then either asks the controller to fetch the next page of
 * the same item list or tells it that paging is finished. Pages are 100 items wide, so the item
 * list's size and the page index decide when paging stops.
 */
package com.oplus.cloudkit;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.bean.CloudGetMetaDataResult;
import com.heytap.cloudkit.libsync.ext.ICloudGetMetaDataCallback;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.oplus.cloudkit.lib.CloudRecordConverter;
import com.oplus.note.logger.Logger2;
import com.oplus.note.logger.LoggerTags;

import java.util.Collection;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class MetaDataPageCallback implements ICloudGetMetaDataCallback {
    public final CloudDataType dataType;
    /**
     * The full list being paged through; only its size is read here, to decide whether another
     * page exists.
     */
    public final List items;
    public final CloudSyncController owner;
    /**
     * Zero-based index of the page this callback answers.
     */
    public final int pageIndex;

    public MetaDataPageCallback(CloudSyncController cloudSyncController, int pageIndex, List items, CloudDataType cloudDataType) {
        this.owner = cloudSyncController;
        this.pageIndex = pageIndex;
        this.items = items;
        this.dataType = cloudDataType;
    }

    @Override
    public final void onResult(CloudGetMetaDataResult cloudGetMetaDataResult) {
        Object saveResult;
        List<CloudMetaDataRecord> cloudMetaDataRecords;
        Logger2 logger2 = LoggerTags.notesCloudKit;
        CloudSyncController cloudSyncController = this.owner;
        String tag = cloudSyncController.getTag();
        // A null result is logged with a null size and error, then treated as an empty page.
        Integer recordCount = (cloudGetMetaDataResult == null || (cloudMetaDataRecords = cloudGetMetaDataResult.getCloudMetaDataRecords()) == null) ? null : Integer.valueOf(cloudMetaDataRecords.size());
        CloudKitError cloudKitError = cloudGetMetaDataResult == null ? null : cloudGetMetaDataResult.getCloudKitError();
        StringBuilder sb = new StringBuilder();
        sb.append("fetchItems success size ");
        sb.append(recordCount);
        sb.append(" error ");
        sb.append(cloudKitError);
        logger2.log(3, tag, sb.toString());
        Collection<CloudMetaDataRecord> cloudMetaDataRecords2 = cloudGetMetaDataResult == null ? null : cloudGetMetaDataResult.getCloudMetaDataRecords();
        // Only a non-empty record list is saved; a null result, null records or an empty list go
        // straight to the paging decision.
        if (cloudMetaDataRecords2 != null && !cloudMetaDataRecords2.isEmpty()) {
            // Conversion or save failures are caught and logged, not thrown, so one bad page does
            // not stop the later pages from being fetched.
            try {
                Result.Companion companion = Result.Companion;
                cloudSyncController.saveItems(CloudRecordConverter.convert(cloudGetMetaDataResult.getCloudMetaDataRecords()));
                saveResult = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion2 = Result.Companion;
                saveResult = Result.constructor_impl(ResultKt.createFailure(th));
            }
            Throwable saveError = Result.exceptionOrNull_impl(saveResult);
            if (saveError != null) {
                Logger2 logger22 = LoggerTags.notesCloudKit;
                androidx.appcompat.widget.w.b("featItems onPagingRecoveryEnd error ", saveError.getMessage(), logger22, cloudSyncController.getTag());
            }
        }
        // The paging decision runs whatever the fetch result or error was.
        int nextPage = this.pageIndex + 1;
        List pageItems = this.items;
        // Example with 250 items: page 0 gives 100 < 250, so page 1 is fetched. Page 1 gives 200 <
        // 250, so page 2 is fetched. Page 2 gives 300, which is not below 250, so finishPaging
        // runs.
        if (nextPage * 100 < pageItems.size()) {
            cloudSyncController.fetchPage(this.dataType, pageItems, nextPage);
        } else {
            cloudSyncController.finishPaging();
        }
    }
}
