/*
 * Room access to the note_skin table, where skins are read and written by id together with
 * condition. Inserts replace conflicting rows, while saveSkin only updates existing ones.
 */
package com.nearme.note.skin.bean

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.oplus.note.repo.skin.bean.SkinSummary

@Dao
interface SkinDao {

    @Query("SELECT * FROM note_skin")
    fun getAllData(): List<SkinSummary>

    /**
     * Room reruns this query and emits again whenever note_skin changes; the Sync variant returns
     * a single snapshot.
     */
    @Query("SELECT * FROM note_skin WHERE condition = :condition")
    fun getSkinSummaries(condition: String): LiveData<List<SkinSummary>>

    // 同步查询
    @Query("SELECT * FROM note_skin WHERE condition = :condition")
    fun getSkinSummariesSync(condition: String): List<SkinSummary>

    /**
     * Null when no row matches both id and condition.
     */
    @Query("SELECT detail FROM note_skin WHERE id = :id AND condition = :condition")
    fun getSkin(id: String, condition: String): String?

    @Query("SELECT * FROM note_skin WHERE id = :skinId AND condition = :condition")
    fun getSkinSummarySync(skinId: String, condition: String): SkinSummary?

    // 查询其他模式的同套肤信息
    @Query("SELECT * FROM note_skin WHERE id = :skinId AND condition != :condition")
    fun getOtherSkinSummariesSync(skinId: String, condition: String): List<SkinSummary>

    /**
     * Writes nothing when no matching row exists yet.
     */
    @Query("UPDATE note_skin SET detail = :detail WHERE id = :id AND condition = :condition")
    fun saveSkin(id: String, condition: String, detail: String)

    /**
     * Null only when the table is empty, which allows a presence check without loading rows.
     */
    @Query("SELECT aid FROM note_skin LIMIT 1")
    fun hasSkin(): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSkinSummary(skinSummary: SkinSummary)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSkinSummaryList(list: List<SkinSummary>)

    @Query("DELETE FROM note_skin")
    fun deleteAll()

    /**
     * Removes every row for each listed id, across all conditions.
     */
    @Query("DELETE FROM note_skin where id in (:list)")
    fun deleteSkinSummaryList(list: List<String>)
}
