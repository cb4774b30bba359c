package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.AntiFatigueEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {
    "\u0000(\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0016\n\u0000\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\u0016\u0010\u0006\u001a\u00020\u00052\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H'J\u0012\u0010\t\u001a\u0004\u0018\u00010\u00032\u0006\u0010\b\u001a\u00020\u0007H'J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H'J\b\u0010\f\u001a\u00020\u000bH'¨\u0006\r"}, d2 = {"Lcom/oplus/questionnaire/data/dao/AntiFatigueDao;", "", "", "Lcom/oplus/questionnaire/data/entity/AntiFatigueEntity;", "strategyList", "", "insertAntiFatigueStrategy", "", "contentTypeId", "getAntiFatigueStrategyByContentType", "getAllAntiFatigueStrategy", "", "clearAntiFatigueStrategy", "Feedback_cdpRelease"}, k = 1, mv = {1, 5, 1})
@Dao
public interface AntiFatigueDao {
    @Query("DELETE FROM antiFatigueStrategy")
    void clearAntiFatigueStrategy();

    @Query("SELECT * FROM antiFatigueStrategy")
    @NotNull
    List<AntiFatigueEntity> getAllAntiFatigueStrategy();

    @Query("SELECT * FROM antiFatigueStrategy WHERE contentTypeId == :contentTypeId")
    @Nullable
    AntiFatigueEntity getAntiFatigueStrategyByContentType(int contentTypeId);

    @Insert(onConflict = 1)
    @NotNull
    long[] insertAntiFatigueStrategy(@NotNull List<AntiFatigueEntity> list);
}
