/*
 * Base for the to-do merge strategies: it gives each one the shared repository and its own list
 * buffer. Subclasses fill the buffer in merge and may write it out in mergeDataListBuffer, which
 * does nothing here.
 */
package com.coloros.cloud.sync.todo;

import com.coloros.cloud.sync.MergeStrategy;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;

import java.util.ArrayList;
import java.util.List;

public abstract class TodoStrategy implements MergeStrategy<ToDo> {

    public final ToDoRepository mToDoRepository;
    public List<ToDo> mTodoList;

    public TodoStrategy(ToDoRepository toDoRepository) {
        mToDoRepository = toDoRepository;
        mTodoList = new ArrayList<>();
    }

    @Override
    public void mergeDataListBuffer() {

    }
}
