package com.nearme.note.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import java.util.Date

/**
 * The to-dos of the to-do tab, grouped by reminder day (expired, today, tomorrow, later, no
 * reminder, done). Each group is read again when the current date changes, so to-dos move between
 * the groups at midnight or when the clock is set.
 */
class ToDoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ToDoRepository get() = ToDoRepository.getInstance()

    /**
     * On each new date value, switchMap drops the previous query's LiveData and reads the
     * repository again; the date itself isn't passed on.
     */
    fun getDataExpired(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.dataExpired }

    fun getToday(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.todayWithAlarmTime }

    fun getTomorrow(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.tomorrow }

    fun getAfterTomorrow(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.afterTomorrow }

    fun getNoAlarmTimeDate(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.noAlarmTimeDate }

    fun getFinished(date: LiveData<Date>): LiveData<List<ToDo>> = date.switchMap { repository.finished }

    /** Marks the to-do done or not done; [callback] gets the number of rows written. */
    fun updateFinishTime(toDo: ToDo, complete: Boolean, callback: ToDoRepository.ResultCallback<Int>?) {
        repository.updateFinishTime(toDo, complete, true, callback)
    }

    /**
     * Deletes the to-dos (a synced one is kept, marked deleted, until the next sync) and cancels
     * their alarms. [callback] gets the number deleted and the to-dos, or -1 when the list is empty.
     */
    fun deleteAll(toDos: List<ToDo>?, callback: (Int, Any?) -> Unit) {
        if (toDos.isNullOrEmpty()) {
            // For null or empty input the callback gets -1 and null, and no transaction is opened.
            callback(-1, null)
            return
        }
        repository.runInTransaction {
            var count = 0
            for (toDo in toDos) {
                // The count is the sum of what each markDeleteSync reports.
                count += repository.markDeleteSync(toDo.localId)
            }
            // Alarms and widgets are updated only after every to-do has been marked, inside the
            // same block as the callback.
            com.nearme.note.util.AlarmUtils.resetSystemAlarms(com.nearme.note.util.AlarmUtils.ControllerType.TODO)
            com.nearme.note.appwidget.WidgetUtils.sendTodoDataChangedBroadcast(getApplication())
            callback(count, toDos)
        }
    }

    /** The number of to-dos not done and done, for statistics. */
    fun sumToDoDistribution(callback: ToDoRepository.ResultCallback<List<Int>>) {
        // The list holds the undone count, then the done count. The callback runs on the new
        // thread, not the main thread.
        runAsync { callback.onResult(listOf(repository.countOfUndone(), repository.countOfDone())) }
    }

    /** The text length of each to-do, for statistics. */
    fun sumToDoContentLengthDistribution(callback: ToDoRepository.ResultCallback<List<Int>?>) {
        // Rows marked deleted are left out; a null content counts as length 0.
        runAsync { callback.onResult(repository.allData.filter { !it.isDelete }.map { it.content?.length ?: 0 }) }
    }

    private fun runAsync(work: () -> Unit) {
        // Starts one new thread per call.
        Thread(work, "ToDoViewModel").start()
    }
}
