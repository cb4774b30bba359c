package com.coloros.cloud.sync.todo;

import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.sync.SyncOperator;
import com.coloros.cloud.sync.todo.strategy.ToDoConditionJudgeStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoConflictStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoDelConditionStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoDeleteConflictStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoDeleteStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoNewStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoSameContentStrategy;
import com.coloros.cloud.sync.todo.strategy.ToDoUpdateStrategy;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

/**
 * todo backup and recover operate class
 */
public class TodoSyncOperator extends SyncOperator<ToDo, Anchor> {
    public static final String TAG = "TodoSyncOperator";

    public TodoSyncOperator() {
       super(new TodoSyncViewModel());
       ToDoRepository toDoRepository = ToDoRepository.getInstance();
       // Update strategies are registered in this order: null guard, insert of items with no local
       // row, merge of same-content rows, overwrite of unchanged local rows, then conflict
       // handling that keeps both versions.
       registerUpdateStrategy(new ToDoConditionJudgeStrategy(toDoRepository));
       registerUpdateStrategy(new ToDoNewStrategy(toDoRepository));
       registerUpdateStrategy(new ToDoSameContentStrategy(toDoRepository));
       registerUpdateStrategy(new ToDoUpdateStrategy(toDoRepository));
       registerUpdateStrategy(new ToDoConflictStrategy(toDoRepository));
       // Remove strategies are registered in this order: global-id guard, delete of local rows not
       // live-and-modified, then conflict handling that renews locally changed rows instead of
       // deleting them.
       registerRemoveStrategy(new ToDoDelConditionStrategy(toDoRepository));
       registerRemoveStrategy(new ToDoDeleteStrategy(toDoRepository));
       registerRemoveStrategy(new ToDoDeleteConflictStrategy(toDoRepository));
    }

    /**
     * Holder idiom: INSTANCE is created when the JVM first initializes this class on the first
     * getInstance call, so the constructor and its strategy registration run once per process.
     */
    public static class SingletonHolder {
        private static final TodoSyncOperator INSTANCE = new TodoSyncOperator();

        private SingletonHolder() {}
    }

    public static TodoSyncOperator getInstance() { return SingletonHolder.INSTANCE; }

    @Override
    public String getTag() {
        return TAG;
    }
}
