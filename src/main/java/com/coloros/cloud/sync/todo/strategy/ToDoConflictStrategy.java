/*
 * Resolves an incoming server to-do against an existing local row. A locally deleted row is
 * removed and the incoming item is inserted in its place. A live row whose status is NEW or
 * MODIFIED is moved to a random new local id and the current date, and the incoming item is then
 * inserted, so both versions remain. No local row, or any other status, returns false with no
 * write.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

import java.util.Date;
import java.util.UUID;

public class ToDoConflictStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoConflictStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        if (oriObj == null) {
            return false;
        }
        AppLogger.BASIC.d(TAG, "ToDoConflictStrategy syncAction: " + mergeObj);
        //本地数据已删除时，删除本地数据后插入云端数据
        if (oriObj.isDelete()) {
            mToDoRepository.deleteSync(oriObj);
            mToDoRepository.insertSync(mergeObj);
            return true;
        }

        boolean oriObjNew = !oriObj.isDelete()
                && ToDo.StatusEnum.NEW.equals(oriObj.getStatus());
        boolean oriObjModify = !oriObj.isDelete()
                && ToDo.StatusEnum.MODIFIED.equals(oriObj.getStatus());

        if (oriObjNew || oriObjModify) {
            AppLogger.BASIC.d(TAG, "ToDoConflictStrategy syncAction");
            mToDoRepository.reNewByLocalIdSync(
                    oriObj.getLocalId(), UUID.randomUUID(), new Date());
            mToDoRepository.insertSync(mergeObj);
            return true;
        }
        return false;
    }
}
