/*
 * Room access to ignored-service records: an insert replaces any conflicting row, and a lookup
 * returns every record stored for one serviceId, or an empty list when none exist.
 */
package com.oplus.questionnaire.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.oplus.questionnaire.data.entity.IgnoredRecord

@Dao
interface IgnoredServiceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIgnoredService(ignoredServiceEntity: IgnoredRecord): Long

    @Query("SELECT * FROM ignoredRecord WHERE serviceId == :serviceId")
    fun getIgnoredServiceByServiceId(serviceId: Int): List<IgnoredRecord>

}
