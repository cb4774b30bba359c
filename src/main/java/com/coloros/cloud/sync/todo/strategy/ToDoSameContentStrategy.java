/*
 * Merges an incoming to-do into a local row with the same content and the same finished-or-not
 * state, keeping one row. The local row takes the server's global id, update time and finish time,
 * and is marked UNCHANGE and not deleted. Alarm time, forced reminder and repeat rule are each
 * taken from the server only if the local value still equals its saved previous value; otherwise
 * the row is marked MODIFIED. Changed local rows are buffered, written in batches of 500, and the
 * rest are written by mergeDataListBuffer.
 */
package com.coloros.cloud.sync.todo.strategy;

import android.text.TextUtils;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

import java.util.Objects;

public class ToDoSameContentStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoSameContentStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public void mergeDataListBuffer() {
        if (mTodoList.size() > 0) {
            mToDoRepository.updateListSync(mTodoList);
            mTodoList.clear();
        }
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        //内容相同且完成状态一致时合并
        boolean isSameFirstKey =
                TextUtils.equals(oriObj.getContent(), mergeObj.getContent());
        // Both finish times set, or both null, counts as the same state; the times need not match,
        // so a row finished at 10 locally and at 20 on the server still merges.
        boolean isSameSecondKey =
                oriObj.getFinishTime() != null && mergeObj.getFinishTime() != null
                || (oriObj.getFinishTime() == null  && mergeObj.getFinishTime() == null);
        if (!isSameFirstKey || !isSameSecondKey) {
            return false;
        }
        AppLogger.CLOUD.d(TAG, "ToDoSameContentStrategy syncAction: " + mergeObj);
        //内容为一的数据， globalId保持为一致，updatetime保持一致
        oriObj.setGlobalId(mergeObj.getGlobalId());
        oriObj.setStatus(ToDo.StatusEnum.UNCHANGE);
        oriObj.setIsDelete(false);
        oriObj.setUpdateTime(mergeObj.getUpdateTime());
        oriObj.setFinishTime(mergeObj.getFinishTime());

        // Any single field that differs from its previous value leaves the status MODIFIED, even
        // when later fields are taken from the server.
        if (!Objects.equals(oriObj.getAlarmTime(),
                oriObj.getAlarmTimePre())) {
            // 本地有修改，上传字段赋值
            oriObj.setStatus(ToDo.StatusEnum.MODIFIED);
        } else {
            // 本地没有修改，下载字段赋值
            oriObj.setAlarmTime(mergeObj.getAlarmTime());
            oriObj.setNextAlarmTime(mergeObj.getNextAlarmTime());
            oriObj.setAlarmTimePre(mergeObj.getAlarmTime());
        }

        if (oriObj.getForceReminder()
                != oriObj.getForceReminderPre()) {
            // 本地有修改，上传字段赋值
            oriObj.setStatus(ToDo.StatusEnum.MODIFIED);
        } else {
            // 本地没有修改，下载字段赋值
            oriObj.setForceReminder(
                    mergeObj.getForceReminder());
            oriObj.setForceReminderPre(
                    mergeObj.getForceReminder());
        }

        if (!Objects.equals(oriObj.getRepeatRule(),
                oriObj.getRepeatRulePre())) {
            // 本地有修改，上传字段赋值
            oriObj.setStatus(ToDo.StatusEnum.MODIFIED);
        } else {
            // 本地没有修改，下载字段赋值
            oriObj.setRepeatRule(mergeObj.getRepeatRule());
            // No alarm field has changed since the first check, so this test repeats it: when
            // alarm time was untouched, the next alarm time that branch set is set again from the
            // server; otherwise the local next alarm time stays.
            if (Objects.equals(oriObj.getAlarmTime(),
                    oriObj.getAlarmTimePre())) {
                // alarmTime本地没有修改
                oriObj.setNextAlarmTime(mergeObj.getNextAlarmTime());
            }
            oriObj.setRepeatRulePre(mergeObj.getRepeatRule());
        }
        mTodoList.add(oriObj);
        if (mTodoList.size() >= 500) {
            mToDoRepository.updateListSync(mTodoList);
            mTodoList.clear();
        }
        return true;
    }
}
