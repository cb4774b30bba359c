/*
 * Room queries over the questionnaires table: a bulk upsert, reads of the questionnaires due to be
 * shown, and deletes by service.
 */
package com.oplus.questionnaire.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.oplus.questionnaire.data.entity.Questionnaire

import kotlinx.coroutines.flow.Flow

@Dao
interface QuestionnaireDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuestionnaireList(questionnaireList: List<Questionnaire>): LongArray

    /**
     * Returns only the rows that share the smallest sort value, newest timestamp first; for
     * example, sorts 2, 1, 1 yield the two sort-1 rows. The Flow re-emits whenever the table
     * changes.
     */
    @Query("SELECT * FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC")
    fun getQuestionnaireNeedToShowFlow(): Flow<List<Questionnaire>>

    @Query("SELECT * FROM questionnaires WHERE sort = (SELECT MIN(sort) FROM questionnaires) ORDER BY timestamp DESC")
    fun getQuestionnaireNeedToShow(): List<Questionnaire>

    @Query("DELETE FROM questionnaires WHERE serviceId = :serviceId")
    fun deleteQuestionnaireByServiceId(serviceId: Int)

    @Query("DELETE FROM questionnaires")
    fun deleteAllQuestionnaire()

    /**
     * Keeps only the questionnaires whose serviceId appears in the given list.
     */
    @Query("DELETE FROM questionnaires WHERE serviceId NOT IN (:servicesIdList)")
    fun deleteQuestionnaireNotInServiceIdList(servicesIdList: List<Int>)

}
