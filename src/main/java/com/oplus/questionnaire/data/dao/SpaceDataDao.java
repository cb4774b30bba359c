package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.oplus.questionnaire.data.entity.SpaceDataEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Metadata;

import kotlinx.coroutines.flow.Flow;

@Metadata(d1 = {
    "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0016\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\t\bg\u0018\u00002\u00020\u0001J\u0016\u0010\u0006\u001a\u00020\u00052\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H'J\u000e\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H'J\u0012\u0010\n\u001a\u0004\u0018\u00010\u00032\u0006\u0010\t\u001a\u00020\bH'J\u0014\u0010\f\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u00020\u000bH'J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\bH'J\u0016\u0010\u0010\u001a\u00020\r2\f\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\b0\u0002H'J\b\u0010\u0011\u001a\u00020\rH'J\u0010\u0010\u0013\u001a\u00020\r2\u0006\u0010\u0012\u001a\u00020\u0003H'J\u0016\u0010\u0015\u001a\u00020\b2\f\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H'¨\u0006\u0016"}, d2 = {"Lcom/oplus/questionnaire/data/dao/SpaceDataDao;", "", "", "Lcom/oplus/questionnaire/data/entity/SpaceDataEntity;", "dataList", "", "insertSpaceDataList", "getAllSpaceData", "", "serviceId", "getSpaceDataByServiceId", "Lkotlinx/coroutines/flow/e;", "getSpaceDataNeedToShowFlow", "", "deleteSpaceDataByServiceId", "servicesIdList", "deleteSpaceDataNotInServiceIdList", "deleteAllSpaceData", "dataEntity", "deleteSpaceData", "guide", "updateSpaceData", "Feedback_cdpRelease"}, k = 1, mv = {1, 5, 1})
@Dao
public interface SpaceDataDao {
    @Query("DELETE FROM spaceData")
    void deleteAllSpaceData();

    @Delete
    void deleteSpaceData(@NotNull SpaceDataEntity dataEntity);

    @Query("DELETE FROM spaceData WHERE serviceId = :serviceId")
    void deleteSpaceDataByServiceId(int serviceId);

    @Query("DELETE FROM spaceData WHERE serviceId NOT IN (:servicesIdList)")
    void deleteSpaceDataNotInServiceIdList(@NotNull List<Integer> servicesIdList);

    @Query("SELECT * FROM spaceData ORDER BY priority, timestamp DESC")
    @NotNull
    List<SpaceDataEntity> getAllSpaceData();

    @Query("SELECT * FROM spaceData WHERE serviceId == :serviceId")
    @Nullable
    SpaceDataEntity getSpaceDataByServiceId(int serviceId);

    @Query("SELECT * FROM spaceData WHERE priority = (SELECT MIN(priority) FROM spaceData) ORDER BY timestamp DESC")
    @NotNull
    Flow<List<SpaceDataEntity>> getSpaceDataNeedToShowFlow();

    @Insert(onConflict = 1)
    @NotNull
    long[] insertSpaceDataList(@NotNull List<SpaceDataEntity> dataList);

    @Update
    int updateSpaceData(@NotNull List<SpaceDataEntity> guide);
}
