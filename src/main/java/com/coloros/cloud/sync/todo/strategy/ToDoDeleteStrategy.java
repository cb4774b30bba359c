/*
 * Applies a server delete to the local row when that row is already deleted or has any status
 * except MODIFIED, including NEW, by calling deleteSync and returning true. No local row, or a
 * live MODIFIED row, returns false with no write.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

public class ToDoDeleteStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoDeleteStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        if (oriObj == null) {
            return false;
        }
        boolean isOldDelete = oriObj.isDelete();
        boolean isOldUnchange = !ToDo.StatusEnum.MODIFIED.equals(oriObj.getStatus());
        if (!isOldDelete && !isOldUnchange) {
            return false;
        }
        AppLogger.BASIC.d(TAG, "ToDoDeleteStrategy syncAction");
        mToDoRepository.deleteSync(oriObj);
        return true;
    }
}
