package com.nearme.note.guide;

import com.nearme.note.model.ToDoRepository;

/**
 * One Runnable type for two jobs; kind selects which constructor's fields are valid and how run()
 * casts them.
 */
public final class SyncDispatchRunnable implements Runnable {
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;
    public final Object target;
    public final int kind;

    /**
     * kind 0: first and second hold Boolean values and may be null.
     */
    public SyncDispatchRunnable(SyncGuideManager syncGuideManager, boolean isMarqueen, Boolean syncable, Boolean isDataStatusError) {
        this.kind = 0;
        this.target = syncGuideManager;
        this.flag = isMarqueen;
        this.firstArg = syncable;
        this.secondArg = isDataStatusError;
    }

    /**
     * kind 1: first is a String and second a callback.
     */
    public SyncDispatchRunnable(ToDoRepository toDoRepository, String value, boolean flag, ToDoRepository.ResultCallback resultCallback) {
        this.kind = 1;
        this.target = toDoRepository;
        this.firstArg = value;
        this.flag = flag;
        this.secondArg = resultCallback;
    }

    @Override
    public final void run() {
        Object first = this.firstArg;
        int kind = this.kind;
        boolean flag = this.flag;
        Object second = this.secondArg;
        Object target = this.target;
        // Any kind other than 0 is treated as the to-do request, so the casts depend on which
        // constructor built this instance.
        switch (kind) {
            case 0:
                SyncGuideManager.applySyncGuideState((SyncGuideManager) target, flag, (Boolean) first, (Boolean) second);
                return;
            default:
                ToDoRepository.handleTodoRequest((ToDoRepository) target, (String) first, flag, (ToDoRepository.ResultCallback) second);
                return;
        }
    }
}
