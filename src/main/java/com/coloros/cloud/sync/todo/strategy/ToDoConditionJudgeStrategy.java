/*
 * Guards the update strategies against a null incoming to-do: it logs an error and returns true
 * without touching the repository. Any non-null item returns false and nothing is written.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

public class ToDoConditionJudgeStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoConditionJudgeStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        if (mergeObj == null) {
            AppLogger.BASIC.e(TAG, "ToDoConditionJudgeStrategy syncAction condition judge parameter error");
            return true;
        }
        return false;
    }
}
