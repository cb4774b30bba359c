package com.oplus.questionnaire.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.oplus.questionnaire.data.entity.UserOperationEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Metadata;

@Dao
@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H'J(\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\n2\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u0004H'J \u0010\f\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\n2\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u0004H'J\b\u0010\u000e\u001a\u00020\rH'\u00a8\u0006\u000f"},
   d2 = {"Lcom/oplus/questionnaire/data/dao/UserOperationDao;", "", "Lcom/oplus/questionnaire/data/entity/UserOperationEntity;", "userOperation", "", "insertUserOperation", "", "contentType", "operationType", "timestamp", "", "querySpecificOperationInSpecificTimeAgo", "queryAllOperationInSpecificTimeAgo", "", "deleteAllOperations", "Feedback_cdpRelease"},
   k = 1,
   mv = {1, 5, 1}
)
public interface UserOperationDao {
   @Insert(
      onConflict = 5
   )
   long insertUserOperation(@NotNull UserOperationEntity userOperation);

   @Query("SELECT * FROM UserOperation WHERE contentType == :contentType AND operationType == :operationType AND timestamp > :timestamp ORDER BY timestamp desc")
   @Nullable
   List<UserOperationEntity> querySpecificOperationInSpecificTimeAgo(int contentType, int operationType, long timestamp);

   @Query("SELECT * FROM UserOperation WHERE contentType == :contentType AND timestamp > :timestamp ORDER BY timestamp desc")
   @Nullable
   List<UserOperationEntity> queryAllOperationInSpecificTimeAgo(int contentType, long timestamp);

   @Query("DELETE FROM UserOperation")
   void deleteAllOperations();
}
