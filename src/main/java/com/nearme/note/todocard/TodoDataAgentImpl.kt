package com.nearme.note.todocard

import android.app.Activity
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.n0
import androidx.lifecycle.x
import androidx.lifecycle.y

import com.nearme.note.MyApplication
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.remind.RepeatManage
import com.nearme.note.remind.bean.RepeatData
import com.nearme.note.util.AlarmUtils
import com.nearme.note.util.CloudSyncTrigger
import com.nearme.note.util.LiveDataOperators
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.logger.a_2.g
import com.nearme.note.db.extra.ToDoExtra
import com.oplus.note.todo.repository.TodoDataAgent
import com.oplus.note.todo.repository.TodoItem

import java.util.ArrayList
import java.util.Date
import java.util.UUID

class TodoDataAgentImpl : TodoDataAgent {
    /**
     * Taken once per instance; every query and write below uses it, except queryTodo, which asks
     * the singleton again.
     */
    private val mTodoRepository: ToDoRepository = ToDoRepository.getInstance()
    /**
     * Non-null only while a dialog started by checkUserPrivacyPolicy is pending.
     */
    private var privacyPolicyHelper: PrivacyPolicyHelper? = null

    companion object {
        const val TAG = "TodoDataAgentImpl"
        /**
         * Handed to createTodo's callback instead of an id when the insert returns a negative
         * value.
         */
        const val INSERT_FAILED = "insert_failed"
    }

    private fun checkAlarmTime(todo: ToDo) {
        if (todo.isAlarmTimeRepeatValid) {
            g.m(3, TAG, "recheckNextAlarmTime isAlarmTimeRepeatValid is true ")
            todo.nextAlarmTime = todo.alarmTime
        } else {
            g.m(3, TAG, "recheckNextAlarmTime isAlarmTimeRepeatValid is false ")
            todo.nextAlarmTime = null
        }
        // A missing alarm maps to -1, but the null check in the next condition stops that value
        // from mattering.
        val alarmTime = todo.alarmTime?.time ?: -1L
        if (todo.isRepeat && todo.alarmTime != null && alarmTime < System.currentTimeMillis()) {
            val nextAlarmTime = RepeatManage.nextAlarmTimeByRepeat(todo.repeatData, todo.alarmTime.time)
            // A non-positive result means no later occurrence, so the values set above are kept.
            if (nextAlarmTime > 0L) {
                g.m(3, TAG, "recheckNextAlarmTime nextAlarmTimeByRepeat")
                todo.nextAlarmTime = Date(nextAlarmTime)
                todo.reminded = false
            }
        }
    }

    private fun checkNeedAddItems(list: ArrayList<TodoItem>, todos: List<ToDo>) {
        for (todo in todos) {
            val todoItem = TodoItem().apply {
                localId = todo.localId.toString()
                content = todo.content
                alarmTime = todo.alarmTime?.time ?: 0L
                colorIndex = todo.colorIndex
                toDoExtraStr = todo.extra?.toString()
                finishTime = todo.finishTime?.time ?: 0L
            }
            list.add(todoItem)
        }
    }

    /**
     * True only if something was done on the given date and nothing is undone; e.g. 3 done and 0
     * undone gives true, while 0 done and 0 undone gives false.
     */
    override fun checkAllDone(date: Date): Boolean {
        return mTodoRepository.getTodayDone(date) > 0 && mTodoRepository.countOfUndone() == 0
    }

    /**
     * Returns at the first check that decides: sell-mode builds and devices without
     * privacy-statement support count as granted, a stored agreement counts as granted, and a
     * first entry counts as not granted.
     */
    override fun checkGrantedPrivacyPolicy(context: Context): Boolean {
        if (UiHelper.isSellModeVersion(context)) {
            g.m(3, TAG, "checkUserPrivacyPolicy,isSellModeVersion,return")
            return true
        }
        if (!PrivacyPolicyHelper.isPrivacyStatementSupport(context)) {
            g.m(3, "checkUserPrivacyPolicy", "SupportPrivacy=false,return")
            return true
        }

        val pref = context.getSharedPreferences("privacy_policy_alert", Context.MODE_PRIVATE)
        val isAgreePrivacy = pref.getBoolean("privacy_policy_is_agree", false)
        g.m(3, TAG, "checkUserPrivacyPolicy,isAgreePrivacy=$isAgreePrivacy")
        if (isAgreePrivacy) {
            return true
        }

        if (PrivacyPolicyHelper.isFirstEntry(context)) {
            g.m(3, TAG, "isFirstEntry...")
            return false
        }

        // Any later entry without a stored agreement is treated as agreed and saved, so the next
        // call returns at the isAgreePrivacy check.
        g.m(3, TAG, "not first time entry...")
        pref.edit().putBoolean("privacy_policy_is_agree", true).apply()
        return true
    }

    override fun checkLastWeekCount(lastWeekFirst: Date, lastWeekLast: Date): Int {
        return mTodoRepository.getLastWeekDone(lastWeekFirst, lastWeekLast)
    }

    override fun checkMileStoneCount(): Int {
        return mTodoRepository.countOfDone()
    }

    override fun checkUserPrivacyPolicy(
        activity: Activity,
        buttonClickBlock: (Boolean) -> Unit,
        interceptClickLink: () -> Boolean
    ): Boolean {
        g.m(3, TAG, "checkUserPrivacyPolicy in...")
        // Dismisses the earlier helper's dialog before the field is overwritten, so that dialog is
        // not left open.
        privacyPolicyHelper?.dismissDialog()
        privacyPolicyHelper = PrivacyPolicyHelper(activity, false, object : PrivacyPolicyHelper.PrivacyPolicyCallback {
            override fun doAfterPermitted(confirm: Boolean) {
                buttonClickBlock(confirm)
                // Clearing the field after the callback lets the next check build a new helper.
                privacyPolicyHelper = null
            }

            override fun interceptClickLink(): Boolean {
                return interceptClickLink.invoke()
            }
        })
        // The field was assigned just above, and the !! is evaluated before the call, so it does
        // not throw here.
        val result = privacyPolicyHelper!!.checkPrivacyPolicy()
        return result
    }

    override fun createTodo(todoItem: TodoItem, result: (String) -> Unit) {
        val todo = ToDo().apply {
            content = todoItem.content
            alarmTime = todoItem.alarmTime?.toLong()?.let { Date(it) }
            localId = UUID.randomUUID()
            status = ToDo.StatusEnum.NEW
            createTime = Date()
            updateTime = Date()
            extra = todoItem.todoExtra
        }
        // Must run after alarmTime is set, because it reads it to derive nextAlarmTime.
        checkAlarmTime(todo)

        mTodoRepository.insert(todo) { insertResult ->
            if (insertResult < 0L) {
                result(INSERT_FAILED)
            } else {
                // System alarms are reset only after a successful insert.
                AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
                result(todo.localId.toString())
            }
            // The broadcasts are sent on both success and failure.
            CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.appContext)
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.appContext)
        }
    }

    override fun deleteTodo(todoItem: TodoItem, result: (Int) -> Unit) {
        // The repository's result goes to the caller before the broadcasts are sent.
        mTodoRepository.markDelete(todoItem.localId) {
            result(it)
            CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.appContext)
            WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.appContext)
        }
    }

    override fun dismissPrivacyPolicyDialog() {
        privacyPolicyHelper?.dismissDialog()
        privacyPolicyHelper = null
    }

    override fun doneTodo(todoItem: TodoItem, result: (Int) -> Unit) {
        // A missing id reports 0 without calling the repository or sending broadcasts.
        if (todoItem.localId == null) {
            result(0)
        } else {
            mTodoRepository.updateFinishTime(todoItem.localId.toString()) {
                result(it)
                CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.appContext)
                WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.appContext)
            }
        }
    }

    override fun getRepeatHintStr(extra: ToDoExtra?): String {
        // With no extra, a default RepeatData is used; otherwise the stored repeat rule is parsed
        // first.
        val repeatData = if (extra == null) {
            RepeatData()
        } else {
            RepeatManage.analyzing(extra.repeatRule)
        }

        return RepeatManage.getRepeatHintStr(MyApplication.appContext, repeatData)
    }

    override fun getTodayDoneList(date: Date, tomorrow: Date): List<TodoItem> {
        return mTodoRepository.getTodayDoneList(date, tomorrow)
    }

    override fun getUndoneTodoCount(): LiveData<Int> {
        return mTodoRepository.undoneTodoCount
    }

    /**
     * Only the lambda's first five values reach the result, concatenated in the order the sources
     * are listed: expired, today with alarm, no alarm time, tomorrow, after tomorrow. The sixth
     * parameter is ignored.
     */
    override fun getUndoneTodoList(dateLiveData: y<Date>): LiveData<List<TodoItem>> {
        return LiveDataOperators.zipNew(
            getDataExpired(dateLiveData), getToday(dateLiveData), getNoAlarmTimeDate(dateLiveData),
            getTomorrow(dateLiveData), getAfterTomorrow(dateLiveData), getFinished(dateLiveData), y(true)
        ) { t1, t2, t3, t4, t5, _ ->
            val result = ArrayList<TodoItem>()
            checkNeedAddItems(result, t1)
            checkNeedAddItems(result, t2)
            checkNeedAddItems(result, t3)
            checkNeedAddItems(result, t4)
            checkNeedAddItems(result, t5)
            result
        }
    }

    override fun queryTodo(localId: String): LiveData<TodoItem> {
        val todoItemLiveData = x<TodoItem>()
        todoItemLiveData.a(ToDoRepository.getInstance().getTodoLiveDataByLocalId(localId)) { todo: ToDo? ->
            g.m(3, TAG, "queryTodo todo=$todo")
            if (todo == null) {
                todoItemLiveData.value = null
            } else {
                // Same field mapping as checkNeedAddItems.
                todoItemLiveData.value = TodoItem().apply {
                    this.localId = todo.localId.toString()
                    content = todo.content
                    alarmTime = todo.alarmTime?.time ?: 0L
                    colorIndex = todo.colorIndex
                    toDoExtraStr = todo.extra?.toString()
                    finishTime = todo.finishTime?.time ?: 0L
                }
            }
        }
        return todoItemLiveData
    }

    /**
     * The whole item is handed to updateTodoItem, which decides which fields are stored.
     */
    override fun updateTodoColorIndex(todoItem: TodoItem) {
        mTodoRepository.updateTodoItem(todoItem)
    }

    override fun updateTodoColorIndexList(todoItem: List<TodoItem>) {
        mTodoRepository.updateTodoItemList(todoItem)
    }

    /**
     * Each helper below pairs the date source with a lambda that returns one repository list; the
     * lambdas do not read the date value they receive.
     */
    private fun getAfterTomorrow(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.afterTomorrow }
    }

    private fun getDataExpired(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.dataExpired }
    }

    private fun getFinished(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.finished }
    }

    private fun getNoAlarmTimeDate(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.noAlarmTimeDate }
    }

    private fun getToday(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.todayWithAlarmTime }
    }

    private fun getTomorrow(data: LiveData<Date>): LiveData<List<ToDo>> {
        return n0.c(data) { mTodoRepository.tomorrow }
    }
}
