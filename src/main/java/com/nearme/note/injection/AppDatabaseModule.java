/*
 * Supplies the to-do chain in three steps: the database, its DAO, then a repository wrapping that
 * DAO, with each method taking the previous one's result.
 */
package com.nearme.note.injection;

import android.app.Application;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoRepository;

public class AppDatabaseModule {

    private Application mApplication;

    public AppDatabaseModule(Application application) {
        mApplication = application;
    }

    public AppDatabase provideToDoDatabase() {
        // The database is not built here; it comes from AppDatabase's own getInstance accessor.
        return AppDatabase.getInstance();
    }

    public ToDoDao provideToDoDao(AppDatabase appDatabase) {
        return appDatabase.toDoDao();
    }

    public ToDoRepository provideToDoRepository(ToDoDao toDoDao) {
        return new ToDoRepository(toDoDao);
    }
}
