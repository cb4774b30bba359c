/*
 * Guards the remove strategies. Returns true and does nothing else when the incoming item is null
 * or has no global id, or when the local row is null or lacks a global id; only the last two cases
 * log an error. Returns false when both global ids are present.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

public class ToDoDelConditionStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoDelConditionStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        if (mergeObj == null) {
            return true;
        }
        if (mergeObj.getGlobalId() == null) {
            return true;
        }
        if (oriObj == null || oriObj.getGlobalId() == null) {
            AppLogger.BASIC.e(TAG, "delete condition judge parameter error");
            return true;
        }
        return false;
    }
}
