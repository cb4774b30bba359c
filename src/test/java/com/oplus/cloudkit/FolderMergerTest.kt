package com.oplus.cloudkit

import com.coloros.cloud.agent.BaseSyncAgent.FolderBean
import com.nearme.note.db.AppDatabase
import com.oplus.note.repo.note.entity.Folder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The CloudKit merge rules for notebooks: what a recovery from the cloud leaves in the folders table. */
@RunWith(RobolectricTestRunner::class)
class FolderMergerTest {
    private val dao get() = AppDatabase.getInstance().foldersDao()

    private fun merger() = FolderMerger(RuntimeEnvironment.getApplication()).apply { reset() }

    private fun bean(name: String, guid: String, state: Int, modified: Long) =
        FolderBean(name, guid, 1000L, "cloud-device", state, 0, modified, null)

    private fun local(name: String, guid: String, modified: Long) =
        dao.insert(Folder(name = name, guid = guid, state = 1, createTime = Date(1000L), modifyTime = Date(modified)))

    @Test
    fun newerSideWinsForTheSameGuidAndNewCloudFoldersAreAdded() {
        local("Work", "g-older-here", 2000L)
        local("Home", "g-newer-here", 9000L)
        merger().onRecoveryFolders(
            listOf(
                bean("Office", "g-older-here", 0, 5000L),
                bean("House", "g-newer-here", 0, 5000L),
                bean("Trips", "g-new", 0, 5000L),
            )
        )

        val older = dao.findByGuid("g-older-here")!!
        assertEquals("Office", older.name)
        assertEquals(2, older.state)
        val newer = dao.findByGuid("g-newer-here")!!
        assertEquals("Home", newer.name)
        assertEquals(1, newer.state)
        assertEquals("Trips", dao.findByGuid("g-new")!!.name)
        assertEquals(2, dao.findByGuid("g-new")!!.state)
    }

    @Test
    fun sameNameUnderAnotherGuidTakesTheCloudGuid() {
        local("Ideas", "g-local", 2000L)
        merger().onRecoveryFolders(listOf(bean("Ideas", "g-cloud", 0, 5000L)))

        assertNull(dao.findByGuid("g-local"))
        val merged = dao.findByGuid("g-cloud")!!
        assertEquals("Ideas", merged.name)
        assertEquals(2, merged.state)
        assertEquals(1, dao.getAllFolders().count { it.name == "Ideas" })
    }

    @Test
    fun bothRecordsOfAnEncryptedNotebookAreMergedAsOnePair() {
        local("Secret", "g-secret", 2000L)
        val live = bean("Secret", "g-secret", 2, 5000L).apply {
            mEncrypted = 1
            mSysRecordType = "encrypt_folder_info"
            mSysVersion = 9
        }
        val removed = bean("Secret", "g-secret", 3, 5000L).apply {
            mSysRecordType = "folder_info"
            mSysVersion = 7
        }
        val merger = merger()
        merger.onRecoveryFolders(listOf(removed, live))
        assertEquals(0, dao.findByGuid("g-secret")!!.encrypted)

        var backedUp = false
        merger.runWithBackUp { backedUp = true }

        val merged = dao.findByGuid("g-secret")!!
        assertEquals(1, merged.encrypted)
        assertEquals(1, merged.encryptedPre)
        assertEquals(7L, merged.sysVersion)
        assertEquals(9L, merged.encryptSysVersion)
        assertEquals(true, backedUp)
    }
}
