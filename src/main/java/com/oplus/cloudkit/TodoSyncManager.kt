/*
 * Runs the to-do side of a cloud sync through BaseSyncManager hooks. On backup, dirty to-dos get a
 * random global id if they lack one and are converted to records. When a backed-up page returns,
 * replaced or recycled entries are deleted locally and the rest are marked UNCHANGE with the
 * server version. On recovery, each record is sent by its sysStatus to MergerHelper's update or
 * delete strategy chain, whose buffered results are flushed once per page. hasNewData is set
 * during recovery and consumed by the next onStartBackup to notify widgets.
 */
package com.oplus.cloudkit

import com.nearme.note.MyApplication
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.model.ToDoRepository
import com.coloros.cloud.sync.todo.TodoStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoConditionJudgeStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoConflictStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoDelConditionStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoDeleteConflictStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoDeleteStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoNewStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoSameContentStrategy
import com.coloros.cloud.sync.todo.strategy.ToDoUpdateStrategy
import com.oplus.cloudkit.view.CloudKitInfoController
import com.nearme.note.model.ToDo
import com.oplus.cloudkit.transformer.ToDoDataTransformer
import com.oplus.note.logger.AppLogger as AppLog
import record.BackupErrorRecord
import record.BackupRecord
import record.SyncRecord

import java.util.UUID

class TodoSyncManager : BaseSyncManager("todo", "todo") {

    private val transformer = ToDoDataTransformer()
    private val mergerHelper = MergerHelper()
    private var hasNewData = false

    /**
     * Items in NEW status are subtracted from the total, so only the remaining items are reported.
     */
    override fun getSyncCount(): Int {
        return ToDoRepository.getInstance().run {
            countOfAll() - countOf(ToDo.StatusEnum.NEW)
        }
    }

    override fun queryDirtyData(): List<SyncRecord> {
        val todoDirtyList : List<ToDo> = ToDoRepository.getInstance().dirtyData.also {
            AppLog.cloudSync.log(TAG, "onQueryDirtyData: ${it.size}")
        }
        // Ids are assigned and persisted before conversion, so each converted record carries a
        // global id.
        assignMissingGlobalIds(todoDirtyList)
        return todoDirtyList.mapNotNull { transformer.convertToDoToRecord(it) }
    }

    /**
     * Only entries with a null globalId are touched, and updateAll is skipped when there are none.
     */
    private fun assignMissingGlobalIds(list : List<ToDo?>?) {
        list?.mapNotNull {
            it?.takeIf { it.globalId == null }
        }?.onEach {
            it.globalId = UUID.randomUUID()
        }?.takeIf { it.isNotEmpty() }?.also {
            ToDoRepository.getInstance().updateAll(it, false)
        }
    }

    override fun onStartBackup() {
        AppLog.cloudSync.log(TAG,"onStartBackup")
        // The flag is cleared before broadcasting, so widgets are notified once per batch of
        // recovered data.
        if (hasNewData) {
            hasNewData = false
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.appContext)
        }
    }

    override fun onPagingBackupStart(data : List<SyncRecord>?) {
        AppLog.cloudSync.log(TAG,"onPagingBackupStart: ${data?.size}")
    }

    override fun onPagingBackupEnd(successData : List<BackupRecord>?, errorData : List<BackupErrorRecord>?) {
        AppLog.cloudSync.log(TAG,"onPagingBackupEnd")
        successData?.filter {
            it.operatorType == "deleteAndReplace" ||
                it.operatorType == "recycleAndReplace" ||
                it.operatorType == "createAndRecycle"
        }?.forEach {
            ToDoRepository.getInstance().deleteByGlobalId(it.globalId)
        }

        // createAndRecycle is not excluded here, so such rows are deleted above and then looked up
        // again; mapNotNull drops any that are no longer found.
        successData?.filterNot {
            it.operatorType == "deleteAndReplace" ||
                it.operatorType == "recycleAndReplace"
        }?.mapNotNull {
            ToDoRepository.getInstance().getByGlobalIdSync(it.globalId)?.also { todo ->
                todo.apply {
                    sysVersion = it.sysVersion
                    status = ToDo.StatusEnum.UNCHANGE
                    // The current alarm, repeat rule and force-reminder values are copied into the
                    // Pre fields, recording the state that was just backed up.
                    alarmTimePre = alarmTime
                    repeatRulePre = repeatRule
                    forceReminderPre = forceReminder
                }
            }
        }?.also {
            ToDoRepository.getInstance().updateAll(it, false)
        }
    }

    override fun onStartRecovery() {
        AppLog.cloudSync.log(TAG,"onStartRecovery")
    }

    override fun onPagingRecoveryStart() {
        AppLog.cloudSync.log(TAG,"onPagingRecoveryStart")
    }

    override fun onPagingRecoveryEnd(data : List<SyncRecord>?) {
        // A non-empty page sets the flag and an empty page clears it, so only the last page
        // decides.
        hasNewData = !data.isNullOrEmpty()
        AppLog.cloudSync.log(TAG, "onPagingRecoveryEnd:${data?.size}")
        var insertCount = 0
        // Records with sysStatus 1 or 2 are deletions and add 1 to the sum; all others add 0 and
        // bump insertCount instead. For example, statuses 0, 1 and 2 give insertCount 1 and
        // deleteCount 2.
        val deleteCount = data?.sumOf { record ->
            record.takeIf { it.sysStatus != 1 && it.sysStatus != 2 }?.let {
                insertCount++
                transformer.convertRecordToToDo(it)?.also {
                    // Updates find the local row by localId, while deletions below find it by
                    // globalId.
                    var existToDo = ToDoRepository.getInstance().getByLocalIdSync(it.localId)
                    mergerHelper.mergeWithUpdateStrategies(it, existToDo)

                    // A null alarm time becomes 0, so willAlarm is true only for an alarm strictly
                    // in the future.
                    val willAlarm = (it.alarmTime?.time ?: 0) > System.currentTimeMillis()
                    val isCreate = existToDo == null && willAlarm
                    val isUpdate = existToDo != null && !existToDo.isDelete && willAlarm
                    AppLog.cloudSync.log(TAG," isCreate = $isCreate isUpdate $isUpdate")
                    // The warnings and cards are hidden only for a new to-do, or an existing one
                    // that is not deleted, that has a future alarm.
                    resetInfoFlags(isCreate, isUpdate)
                }
                return@sumOf 0.toInt()
            } ?: run {
                transformer.convertDeleteRecordToToDo(record)?.also {
                    var deleteTodo =
                        ToDoRepository.getInstance().getByGlobalIdSync(record.globalId)
                    mergerHelper.mergeWithDeleteStrategies(it, deleteTodo)
                }
                return@sumOf 1.toInt()
            }
        } ?: 0
        // Strategies buffer their changes per record, so nothing is fully applied until this flush
        // after the whole page.
        mergerHelper.mergeBuffers()
        AppLog.cloudSync.log(TAG,"onPagingRecoveryEnd: $insertCount, $deleteCount")
    }

    private fun resetInfoFlags(isCreate: Boolean, isUpdate: Boolean) {
        if (isCreate || isUpdate) {
            CloudKitInfoController.apply {
                showScheduleReminderWarning(false)
                showTodoChangePowerWarning(false)
                showScheduleReminderCard(false)
                showTodoChangePowerCard(false)
            }
        }
    }

    /**
     * The backup callback runs before the log line, so a recovery is always followed by a backup
     * pass.
     */
    override fun onRecoveryEnd(backUp : () -> Unit) {
        backUp()
        AppLog.common.log(TAG,"onRecoveryEnd")
    }

    /**
     * Each chain is tried in list order, and any() stops at the first strategy whose merge returns
     * true. Reordering the lists changes which strategy handles a record.
     */
    class MergerHelper() {
        private var toDoRepository : ToDoRepository = ToDoRepository.getInstance()

        private val updateMergers: MutableList<TodoStrategy> by lazy {
            mutableListOf<TodoStrategy>(
                ToDoConditionJudgeStrategy(toDoRepository),
                ToDoNewStrategy(toDoRepository),             // 处理新创建
                ToDoSameContentStrategy(toDoRepository),     // 处理相同内容更新
                ToDoUpdateStrategy(toDoRepository),          // 处理标准更新
                ToDoConflictStrategy(toDoRepository)         // 处理冲突
            )
        }

        private val deleteMergers: MutableList<TodoStrategy> by lazy {
            mutableListOf<TodoStrategy>(
                ToDoDelConditionStrategy(toDoRepository),
                ToDoDeleteStrategy(toDoRepository),               // 处理标准删除
                ToDoDeleteConflictStrategy(toDoRepository)        // 处理删除冲突
            )
        }

        /**
         * 合并各策略缓存的数据, 完成后调用
         */
        fun mergeBuffers() {
            // Update buffers are flushed before delete buffers.
            updateMergers.forEach { updateTodo -> updateTodo.mergeDataListBuffer() }
            deleteMergers.forEach { deleteTodo -> deleteTodo.mergeDataListBuffer() }
        }

        /**
         * 进行更新逻辑合并, success表示 本条更新已达最终状态,后续不再处理
         */
        fun mergeWithUpdateStrategies(remote: ToDo, relate: ToDo?): Boolean {
            // A true result means an update strategy claimed the record; false means no strategy
            // handled it.
            return updateMergers.any { it.merge(remote, relate) }
        }

        /**
         * 进行删除逻辑合并
         */
        fun mergeWithDeleteStrategies(remote: ToDo, relate: ToDo?) : Boolean {
            return deleteMergers.any { it.merge(remote, relate) }
        }
    }

    companion object {
        private const val TAG = "TodoSyncManager"
    }
}
