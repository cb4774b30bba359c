/*
 * Buffers incoming to-dos that have no local row and inserts them in batches. merge adds the item
 * and writes the whole buffer once it holds 500 items; mergeDataListBuffer inserts whatever
 * remains. An item with a local row returns false and is not buffered.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

public class ToDoNewStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoNewStrategy(ToDoRepository repository) {
        super(repository);
    }

    @Override
    public void mergeDataListBuffer() {
        if (mTodoList.size() > 0) {
            mToDoRepository.insertListSync(mTodoList);
            mTodoList.clear();
        }
    }

    @Override
    public boolean merge(ToDo mergeObj, ToDo oriObj) {
        if (oriObj != null) {
            return false;
        }
        AppLogger.CLOUD.d(TAG, "ToDoNewStrategy syncAction: " + mergeObj);
        // 目前数据全部是新增
        mTodoList.add(mergeObj);
        // Example: the 500th buffered item triggers insertListSync for all 500 and empties the
        // buffer; the 501st waits for the next batch or the final flush.
        if (mTodoList.size() >= 500) {
            mToDoRepository.insertListSync(mTodoList);
            mTodoList.clear();
        }
        return true;
    }
}
