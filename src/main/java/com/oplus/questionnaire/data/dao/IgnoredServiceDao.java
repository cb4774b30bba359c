package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.IgnoredRecord;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {
    "\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\t\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H'J\u0016\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00020\b2\u0006\u0010\u0007\u001a\u00020\u0006H'J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00060\bH'J\b\u0010\f\u001a\u00020\u000bH'¨\u0006\r"}, d2 = {"Lcom/oplus/questionnaire/data/dao/IgnoredServiceDao;", "", "Lcom/oplus/questionnaire/data/entity/IgnoredRecord;", "ignoredServiceEntity", "", "insertIgnoredService", "", "serviceId", "", "getIgnoredServiceByServiceId", "getAllIgnoredServiceId", "", "deleteAllIgnoredData", "Feedback_cdpRelease"}, k = 1, mv = {1, 5, 1})
@Dao
public interface IgnoredServiceDao {
    @Query("DELETE FROM ignoredRecord")
    void deleteAllIgnoredData();

    @Query("SELECT serviceId FROM ignoredRecord")
    @NotNull
    List<Integer> getAllIgnoredServiceId();

    @Query("SELECT * FROM ignoredRecord WHERE serviceId == :serviceId")
    @NotNull
    List<IgnoredRecord> getIgnoredServiceByServiceId(int serviceId);

    @Insert(onConflict = 1)
    long insertIgnoredService(@NotNull IgnoredRecord ignoredRecord);
}
