/*
 * Runs the cloud sync against an in-memory cloud, signing an account in when a test needs one and
 * out again after every test. backUpFromAnotherDevice writes records into the cloud as if another
 * device had. syncAndWait starts a sync and waits for the status it should end on, and
 * cloudRecords reads a zone back in full. Notes, attachments and to-dos are seeded in the
 * database, synced, and compared with what the cloud holds; the last two tests drive the to-do
 * list on the main screen.
 */
package com.oplus.cloudkit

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
import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libsync.ext.CloudSyncManager
import com.heytap.cloudkit.libsync.ext.ICloudRecoveryCallback
import com.oplus.cloudkit.transformer.ToDoDataTransformer
import org.junit.After
import record.BackupRecord
import record.SyncRecord
import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * With an account (signed in by the test; the SDK stand-in is signed out otherwise) a sync sends
 * the local changes into the SDK stand-in's in-memory cloud and merges the cloud's records into the
 * database with the app's merge rules.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CloudKitSyncTest {
    /**
     * This is a getter, so each access reads the current application rather than one captured when
     * the test object was made.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Signing out after every test keeps an account from carrying over, which the not-signed-in
     * sync in the attachment test depends on.
     */
    @After
    fun signOut() = CloudAccountManager.getInstance().signOut()

    @Test
    fun aSyncAddsTheCloudsNotesAndDeletesWhatTheCloudDeleted() {
        CloudAccountManager.getInstance().signIn("user-" + UUID.randomUUID())
        NoteInfoDBUtil.insertNote(NoteInfo().apply {
            // The global id marks this note as synced before, which is what lets the cloud's
            // deletion of g-old remove it locally.
            guid = "local-1"; globalId = "g-old"; state = NoteInfo.STATE_RECOVERED
            wholeContentAttribute = NoteAttribute.TextAttribute("synced before")
        }, null)
        val gone = ToDo().apply { globalId = UUID.randomUUID(); content = "old"; status = ToDo.StatusEnum.UNCHANGE }
        ToDoRepository.getInstance().insertListSync(listOf(gone))
        // Another device of the account added a note, and deleted the note and the to-do that were synced before.
        val fields = JSONObject().put("guid", "cloud-1").put("content", "From the cloud").put("updated", 5000L)
        backUpFromAnotherDevice("note", "note_item_info", SyncRecord("g-new", 0, 0, fields.toString()),
            SyncRecord("g-old", SyncRecord.STATUS_DELETED, 0, null))
        // The to-do record is keyed by the to-do's UUID as a string, the same id that
        // getByGlobalIdSync looks up.
        backUpFromAnotherDevice("todo", "todo", SyncRecord(gone.globalId.toString(), SyncRecord.STATUS_DELETED, 0, null))

        syncAndWait()

        assertEquals("cloud-1", NoteInfoDBUtil.queryNoteInfoByGlobleId("g-new")!!.guid)
        assertEquals("From the cloud", AppDatabase.getInstance().richNoteDao().getByLocalId("cloud-1")!!.richNote.text)
        assertNull(NoteInfoDBUtil.queryNoteInfoByGlobleId("g-old"))
        assertNull(ToDoRepository.getInstance().getByGlobalIdSync(gone.globalId))
    }

    @Test
    fun backupResultsDropToDosTheCloudReplaced() {
        val replaced = ToDo().apply { globalId = UUID.randomUUID(); status = ToDo.StatusEnum.MODIFIED }
        ToDoRepository.getInstance().insertListSync(listOf(replaced))

        // The backup callback is called directly, with no account and no sync. A deleteAndReplace
        // result for a local to-do's global id must remove that row.
        TodoSyncManager().onBackupFinish(
            listOf(BackupRecord(replaced.globalId.toString(), 10, "deleteAndReplace")), emptyList(), CloudKitError.NO_ERROR
        )

        assertNull(ToDoRepository.getInstance().getByGlobalIdSync(replaced.globalId))
    }

    @Test
    fun noteSyncSendsAttachmentsUpAndBringsMissingFilesBack() {
        val note = RichNote(title = "Trip", text = "see")
        val picture = Attachment(richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val lost = Attachment(richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val file = File(picture.absolutePath(context)).apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(note)
        dao.insert(listOf(picture, lost))
        // Rereads one attachment by id from the database on each call, so every assertion sees the
        // state left by the last sync.
        fun state(attachment: Attachment) = dao.getAttachments(note.localId).single { it.attachmentId == attachment.attachmentId }

        // Signed out, the sync ends as not signed in and nothing goes up.
        syncAndWait(CloudKitSyncStatus.SYNC_CODE_FINISHED_NOT_LOGIN)
        assertEquals(Attachment.STATE_NEW, state(picture).state)

        // Signed in, the picture goes up; the attachment whose file is gone and never went up is marked as done.
        CloudAccountManager.getInstance().signIn("user-" + UUID.randomUUID())
        syncAndWait()
        assertEquals(Attachment.STATE_UNCHANGE, state(picture).state)
        // A url starting with "/" is what the upload leaves on the attachment.
        assertTrue(state(picture).url!!.startsWith("/"))
        assertEquals(Attachment.STATE_UNCHANGE, state(lost).state)

        // The picture's file is lost here: the next sync brings it back from the cloud.
        file.delete()
        syncAndWait()
        assertTrue(byteArrayOf(1, 2, 3).contentEquals(file.readBytes()))
    }

    @Test
    fun tickingAToDoSendsItUpAndBringsDownAnotherDevicesToDo() {
        CloudAccountManager.getInstance().signIn("user-" + UUID.randomUUID())
        // The other device's to-do goes up in the record form the app's own transformer produces,
        // so the app can read it back.
        backUpFromAnotherDevice("todo", "todo",
            ToDoDataTransformer().convertToDoToRecord(ToDo().apply { globalId = UUID.randomUUID(); content = "Call Anna" })!!)
        ToDoRepository.getInstance().insertListSync(listOf(ToDo().apply { content = "Buy milk" }))
        // Consent is stored before launching so the main screen opens without the statement
        // dialog.
        PrivacyPolicyHelper.agreeAll(context)
        launchMain().use { controller ->
            val activity = controller.get()
            activity.findViewById<COUINavigationView>(R.id.main_navigation).selectedItemId = R.id.navigation_todo
            val list = activity.findViewById<RecyclerView>(R.id.todo_list)
            waitFor { row(list, "Buy milk") != null }
            // Advancing the looper by a second lets delayed list work settle before the checkbox
            // is clicked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

            // The user ticks the to-do: a sync sends it to the cloud and brings the other device's to-do into the list.
            row(list, "Buy milk")!!.findViewById<CheckBox>(R.id.check_box).performClick()
            waitFor { row(list, "Call Anna") != null }
            // UNCHANGE on the ticked to-do shows that the sync has finished uploading it.
            waitFor { ToDoRepository.getInstance().allData.single { it.content == "Buy milk" }.status == ToDo.StatusEnum.UNCHANGE }
            val mine = ToDoRepository.getInstance().allData.single { it.content == "Buy milk" }
            val inCloud = cloudRecords("todo", "todo").single { it.sysRecordId == mine.globalId.toString() }
            // Equal sysVersion values show that the local row took the version the cloud gave it
            // on upload.
            assertEquals(mine.sysVersion, inCloud.sysVersion)
            // A finish_time above zero shows that the ticked state went up with the record.
            assertTrue(JSONObject(inCloud.fields).getLong("finish_time") > 0)
        }
    }

    /** Another device of the signed-in account backs [records] up to the cloud. */
    private fun backUpFromAnotherDevice(module: String, zone: String, vararg records: SyncRecord) =
        CloudSyncManager.getInstance().startBackup(module, zone, 0, records.toList()) { _, _, _ -> }

    /** All records of a zone of the cloud, as a new device would fetch them. */
    private fun cloudRecords(module: String, zone: String): List<SyncRecord> {
        val records = mutableListOf<SyncRecord>()
        // Clearing the sys version first makes the recovery start from the beginning, so it
        // returns every record of the zone rather than only those newer than the last fetch.
        CloudSyncManager.getInstance().clearSysVersion(module, zone)
        CloudSyncManager.getInstance().startRecovery(module, zone, 0, object : ICloudRecoveryCallback {
            override fun onRecoveryPage(page: List<SyncRecord>) { records.addAll(page) }
            override fun onRecoveryFinish(error: CloudKitError) {}
        })
        // The list is returned straight after startRecovery, so it holds only the pages delivered
        // during that call.
        return records
    }

    private fun syncAndWait(end: CloudKitSyncStatus = CloudKitSyncStatus.SYNC_CODE_FINISHED_SUCCESS) {
        val seen = mutableListOf<CloudKitSyncStatus>()
        // observeForever delivers the current value at once; clearing right after registering
        // drops that old status, so only this sync's statuses count.
        SyncManager.syncStatus.observeForever { seen.add(it) }
        seen.clear()
        SyncManager.startSync()
        // Waits until the latest status is the expected end, for example
        // SYNC_CODE_FINISHED_NOT_LOGIN when no account is signed in.
        waitFor { seen.lastOrNull() == end }
    }

    @Test
    fun toDoListHeadTellsWhatRemindersLackAndOpensItsSetting() {
        // Exact alarms are denied so that the list head has a missing-permission tip to show.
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

    /**
     * A depth-first search that stops at any view not shown, so text inside a hidden parent is
     * ignored; the text must match exactly.
     */
    private fun shown(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView -> view.takeIf { it.text.toString() == text }
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Laying the list out by hand makes the RecyclerView bind rows. Only attached children are
     * searched, so a row below the 2000-pixel height is not found.
     */
    private fun row(list: RecyclerView, text: String): View? {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.todo_text_view)?.text == text }
    }
}
