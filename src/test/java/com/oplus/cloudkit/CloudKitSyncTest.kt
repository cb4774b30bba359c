package com.oplus.cloudkit

import com.coloros.cloud.sync.note.NoteSyncViewModel
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.bottomnavigation.COUINavigationView
import com.nearme.note.launchMain
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.waitFor
import com.oplus.note.R
import com.nearme.note.data.NoteAttribute
import com.nearme.note.data.NoteInfo
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.NoteInfoDBUtil
import com.nearme.note.model.Attachment
import com.nearme.note.model.ToDo
import com.nearme.note.model.absolutePath
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.ToDoRepository
import com.oplus.cloudkit.util.CloudKitSyncStatus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import record.BackupRecord
import record.SyncRecord
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * J40: the CloudKit SDK hands the note and to-do sync managers the cloud's records through its
 * recovery callback; the app's merge rules write them into the database. Without an account a sync
 * that a change of the user starts ends as not signed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CloudKitSyncTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun cloudNotesAreAddedAndCloudDeletesRemoveSyncedNotes() {
        NoteInfoDBUtil.insertNote(NoteInfo().apply {
            guid = "local-1"; globalId = "g-old"; state = NoteInfo.STATE_RECOVERED
            wholeContentAttribute = NoteAttribute.TextAttribute("synced before")
        }, null)
        val fields = JSONObject().put("guid", "cloud-1").put("content", "From the cloud").put("updated", 5000L)

        NoteSyncManager(NoteSyncViewModel(context)).onRecoveryPage(
            listOf(SyncRecord("g-new", 0, 3, fields.toString()), SyncRecord("g-old", SyncRecord.STATUS_DELETED, 4, null))
        )

        val added = NoteInfoDBUtil.queryNoteInfoByGlobleId("g-new")!!
        assertEquals("cloud-1", added.guid)
        assertEquals("From the cloud", AppDatabase.getInstance().richNoteDao().getByLocalId("cloud-1")!!.richNote.text)
        assertNull(NoteInfoDBUtil.queryNoteInfoByGlobleId("g-old"))
    }

    @Test
    fun cloudToDosAreAddedAndDeleted() {
        val gone = ToDo().apply { globalId = UUID.randomUUID(); content = "old"; status = ToDo.StatusEnum.UNCHANGE }
        ToDoRepository.getInstance().insertListSync(listOf(gone))
        val newId = UUID.randomUUID()
        val localId = UUID.randomUUID()
        val fields = JSONObject().put("itemId", localId.toString()).put("content", "Buy milk")

        TodoSyncManager().onRecoveryPage(
            listOf(
                SyncRecord(newId.toString(), 0, 7, fields.toString()),
                SyncRecord(gone.globalId.toString(), SyncRecord.STATUS_DELETED, 8, null),
                SyncRecord("not-an-id", 0, 9, fields.toString()),
            )
        )

        val added = ToDoRepository.getInstance().getByGlobalIdSync(newId)!!
        assertEquals(localId, added.localId)
        assertEquals("Buy milk", added.content)
        assertNull(ToDoRepository.getInstance().getByGlobalIdSync(gone.globalId))
        assertEquals(1, ToDoRepository.getInstance().countOfAll())
    }

    @Test
    fun backupResultsMarkToDosSyncedAndDropReplacedOnes() {
        val kept = ToDo().apply { globalId = UUID.randomUUID(); status = ToDo.StatusEnum.MODIFIED }
        val replaced = ToDo().apply { globalId = UUID.randomUUID(); status = ToDo.StatusEnum.MODIFIED }
        val repository = ToDoRepository.getInstance()
        repository.insertListSync(listOf(kept, replaced))

        TodoSyncManager().onBackupFinish(
            listOf(BackupRecord(kept.globalId.toString(), 9, "update"), BackupRecord(replaced.globalId.toString(), 10, "deleteAndReplace")),
            emptyList(), CloudKitError.NO_ERROR
        )

        var synced = repository.getByGlobalIdSync(kept.globalId)!!
        for (i in 0 until 100) {
            if (synced.status == ToDo.StatusEnum.UNCHANGE) break
            Thread.sleep(20)
            synced = repository.getByGlobalIdSync(kept.globalId)!!
        }
        assertEquals(ToDo.StatusEnum.UNCHANGE, synced.status)
        assertEquals(9L, synced.sysVersion)
        assertNull(repository.getByGlobalIdSync(replaced.globalId))
    }

    @Test
    fun recoveryDoneNoteSyncSendsAttachmentsFirst() {
        val note = RichNote(title = "Trip", text = "see")
        val picture = Attachment(richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val lost = Attachment(richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        File(picture.absolutePath(context)).apply { parentFile!!.mkdirs() }.writeBytes(byteArrayOf(1, 2, 3))
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(note)
        dao.insert(listOf(picture, lost))

        NoteSyncManager(NoteSyncViewModel(context)).onRecoveryFinish(CloudKitError.NO_ERROR)
        ShadowLooper.idleMainLooper()

        // No account here: the picture's upload fails and the sync says so; the attachment whose
        // file is gone and never went up is marked as done.
        assertEquals(CloudKitSyncStatus.SYNC_CODE_FINISHED_ATTACHMENT_UPLOAD_FAILED, SyncManager.syncStatus.value)
        val states = dao.getAttachments(note.localId).associate { it.attachmentId to it.state }
        assertEquals(Attachment.STATE_NEW, states[picture.attachmentId])
        assertEquals(Attachment.STATE_UNCHANGE, states[lost.attachmentId])
    }

    @Test
    fun tickingAToDoStartsASyncThatEndsNotSignedIn() {
        ToDoRepository.getInstance().insertListSync(listOf(ToDo().apply { content = "Buy milk" }))
        PrivacyPolicyHelper.agreeAll(context)
        val seen = mutableListOf<CloudKitSyncStatus>()
        launchMain().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            waitFor { row(list, "Buy milk") != null }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            SyncManager.syncStatus.observeForever { seen.add(it) }
            seen.clear()

            // The user ticks the to-do: the change goes to the cloud, and with no account the sync ends as not signed in.
            row(list, "Buy milk")!!.findViewById<CheckBox>(R.id.check_box).performClick()
            waitFor { seen.lastOrNull() == CloudKitSyncStatus.SYNC_CODE_FINISHED_NOT_LOGIN }
            assertTrue(ToDoRepository.getInstance().allData.single().isComplete)
        }
    }

    @Test
    fun toDoListHeadTellsWhatRemindersLackAndOpensItsSetting() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        ToDoRepository.getInstance().insertListSync(listOf(ToDo().apply { content = "Buy milk" }, ToDo().apply { content = "Call Anna" }))
        PrivacyPolicyHelper.agreeAll(context)
        launchMain().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            waitFor { row(list, "Call Anna") != null }

            // The user comes back to the list: its head tells that exact alarms are off, with a way to their setting.
            controller.pause().resume()
            waitFor { shown(list, activity.getString(R.string.todo_tips_alarm_off)) != null }
            shown(list, activity.getString(R.string.todo_tips_go_setting))!!.performClick()
            assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).nextStartedActivity.action)
        }
    }

    private fun shown(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView -> view.takeIf { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    private fun row(list: RecyclerView, text: String): View? {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.todo_text_view)?.text == text }
    }
}
