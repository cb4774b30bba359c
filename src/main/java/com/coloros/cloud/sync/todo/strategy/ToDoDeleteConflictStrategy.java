/*
 * Handles a server delete that meets a local row. With no local row, or a local row whose status
 * is UNCHANGE, it returns false. Otherwise the local row is kept but renewed with a random new
 * local id and the current date through reNewByLocalIdSync, and it returns true.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

import java.util.Date;
import java.util.UUID;

public class ToDoDeleteConflictStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;
    public ToDoDeleteConflictStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public boolean merge(ToDo todo, ToDo oriTodo) {
        if (oriTodo == null) {
            return false;
        }
        if (ToDo.StatusEnum.UNCHANGE.equals(oriTodo.getStatus())) {
            return false;
        }
        AppLogger.BASIC.d(TAG, "ToDoDeleteConflictStrategy syncAction");
        mToDoRepository.reNewByLocalIdSync(
                oriTodo.getLocalId(), UUID.randomUUID(), new Date());
        return true;
    }
}
