/*
 * Wraps the skin DAO for reading and storing skin summaries and their JSON content, and reconciles
 * the local summary list with one fetched from the cloud. The reconcile step inserts new or newer
 * summaries and removes those missing from the cloud, along with their note references and
 * unpacked files. It then applies any skin lists left in preferences by a restore. Each call works
 * on the summaries that match one condition string.
 */
package com.nearme.note.skin.core

import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.coloros.cloud.utils.SharedPreferencesUtil
import com.nearme.note.MyApplication
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.daos.NoteDao
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.skin.bean.Skin
import com.nearme.note.skin.bean.SkinDao
import com.oplus.note.repo.skin.bean.SkinSummary
import com.nearme.note.util.FileUtil
import com.oplus.note.logger.AppLogger
import java.lang.reflect.Modifier

class SkinRepository(

    private val mNoteDao: NoteDao = AppDatabase.getInstance().noteDao(),
    private val mSkinDao: SkinDao = AppDatabase.getInstance().skinDao(),

    ) {


    fun getSkinSummaries(condition: String): LiveData<List<SkinSummary>> {
        return mSkinDao.getSkinSummaries(condition)
    }

    fun getSkinSummary(skinId: String, condition: String): SkinSummary? {
        return mSkinDao.getSkinSummarySync(skinId, condition)
    }

    fun getOtherSkinSummariesSync(skin: String, condition: String): List<SkinSummary> {
        return mSkinDao.getOtherSkinSummariesSync(skin, condition)
    }

    /**
     * Returns null both when no row matches and when the stored JSON fails to parse.
     */
    fun getSkin(id: String, condition: String): Skin? {
        val content = mSkinDao.getSkin(id, condition)
        return if (content != null) {
            SkinParser().parser(content)
        } else {
            AppLogger.DETAIL.warning("SkinDownloader", "no match $id in db")
            null
        }
    }

    fun hasSkin(): Boolean {
        val content = mSkinDao.hasSkin()
        // Only a non-null, non-empty result from the DAO counts as having a skin.
        return !content.isNullOrEmpty()
    }

    fun saveSkin(id: String, condition: String, skin: String) {
        mSkinDao.saveSkin(id, condition, skin)
    }

    fun clean() {
        mSkinDao.deleteAll()
    }

    /**
     * Example: local A v1 and B v1 against cloud A v2 and C v1 gives A and C to insert and B to
     * delete. An equal or lower cloud version leaves the local row untouched.
     */
    internal fun addSkinList(cloudSkinSummaries: List<SkinSummary>, condition: String) {
        AppLogger.DEFAULT.info("SkinDownloader", "addSkinList=$cloudSkinSummaries")
        val newSkinSummaries = ArrayList<SkinSummary>()
        val deleteSkinSummaries = ArrayList<String>()
        val localSkinSummaries = mSkinDao.getSkinSummariesSync(condition)
        // Each cloud item scans the whole local list, so the cost grows with the product of the
        // two list sizes.
        cloudSkinSummaries.forEach {
            val localSkinSummary = localSkinSummaries.find { item -> item.id == it.id }
            if (localSkinSummary != null) {
                if (localSkinSummary.versionCode < it.versionCode) {
                    newSkinSummaries.add(it)
                }
            } else {
                newSkinSummaries.add(it)
            }
        }
        localSkinSummaries.forEach {
            val index = cloudSkinSummaries.indexOfFirst { item -> item.id == it.id }
            if (index < 0) {
                deleteSkinSummaries.add(it.id)
            }
        }

        mSkinDao.insertSkinSummaryList(newSkinSummaries)
        if (deleteSkinSummaries.isNotEmpty()) {
            // Notes are cleared of the deleted ids first, then the summaries are removed, then
            // each skin's folder from SkinManager.getSkinPath is deleted.
            mNoteDao.clearSkin(deleteSkinSummaries)
            mSkinDao.deleteSkinSummaryList(deleteSkinSummaries)
            for (item in deleteSkinSummaries) {
                val skinPath = SkinManager.getSkinPath(item)
                AppLogger.DEFAULT.debug("SkinDownloader", "delete skin data: $skinPath")
                FileUtil.deleteDirectory(skinPath)
            }
        }

        // Runs on every call, even when the cloud list brought no change.
        updateSkinSummaryForMigration()
    }

    /**
     * Applies the skin lists that a restore stored under "note_migration". Each entry of the
     * update list has its detail saved as its skin content, with a null detail stored as "". The
     * entries of the download list are then downloaded. An empty pref string skips its step.
     */
    private fun updateSkinSummaryForMigration() {
        // Passing only STATIC replaces Gson's default exclusions, so transient fields of
        // SkinSummary are read as well.
        val gson = GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC)
            .create()
        val type = object : TypeToken<List<SkinSummary?>?>() {}.type
        val prfHelper: SharedPreferencesUtil = SharedPreferencesUtil.getInstance()
        // The !! throws if the lookup returns null, which aborts this step and the addSkinList
        // call that reached it.
        val updateSkinListString = prfHelper.getString(
            MyApplication.appContext,
            "note_migration",
            "note_migration_key_update_skin"
        )!!
        if (updateSkinListString.isNotEmpty()) {
            val updateSkinList = gson.fromJson<List<SkinSummary>>(updateSkinListString, type)
            updateSkinList.forEach { item ->
                mSkinDao.saveSkin(item.id, item.condition, item.detail ?: "")
            }
        }
        // The skins restored for another screen class are downloaded again for this one.
        val allSkinListString = prfHelper.getString(
            MyApplication.appContext,
            "note_migration",
            "note_migration_key_download_skin"
        )!!
        if (allSkinListString.isNotEmpty()) {
            val allSkinList = gson.fromJson<List<SkinSummary>>(allSkinListString, type)
            allSkinList.forEach { item -> // 下载皮肤包
                SkinManager.downSkin(item, null, false)
            }
        }
    }

}
