package com.nearme.note.model;

/**
 * Opens the to-do repository (and with it the database) only when first used.
 */
public class ToDoRepositoryLazyWrapper {
    private ToDoRepository mRepository;

    public static ToDoRepository createRepository() {
        return ToDoRepository.getInstance();
    }

    /**
     * Synchronized so that callers racing on first use all get the same repository.
     */
    public synchronized ToDoRepository get() {
        if (mRepository == null) {
            mRepository = createRepository();
        }
        return mRepository;
    }
}
