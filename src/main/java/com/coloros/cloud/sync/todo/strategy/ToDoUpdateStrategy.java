/*
 * Overwrites a local to-do that is live and has status UNCHANGE with the incoming server version.
 * The incoming item itself is marked UNCHANGE and buffered, then written with updateListSync once
 * 500 items accumulate or when mergeDataListBuffer runs. A missing row, a deleted row or any other
 * status returns false with no write.
 */
package com.coloros.cloud.sync.todo.strategy;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.sync.todo.TodoStrategy;
import com.coloros.cloud.sync.todo.TodoSyncOperator;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

public class ToDoUpdateStrategy extends TodoStrategy {

    private static final String TAG = TodoSyncOperator.TAG;

    public ToDoUpdateStrategy(ToDoRepository repository) {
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
        if (oriObj == null) {
            return false;
        }
        boolean unchange = !oriObj.isDelete()
                && ToDo.StatusEnum.UNCHANGE.equals(oriObj.getStatus());
        if (!unchange) {
            return false;
        }
        AppLogger.CLOUD.d(TAG, "ToDoUpdateStrategy syncAction: " + mergeObj);
        //内容不同的数据，更新
        mergeObj.setStatus(ToDo.StatusEnum.UNCHANGE);
        mTodoList.add(mergeObj);
        // Example: with 499 items already buffered, this add makes 500 and writes all of them at
        // once.
        if (mTodoList.size() >= 500) {
            mToDoRepository.updateListSync(mTodoList);
            mTodoList.clear();
        }
        return true;
    }
}
