/*
 * Provider that produces the to-do DAO on each get() by pulling the database from its upstream
 * provider and passing it to the module's provideToDoDao. The static provideToDoDao turns a null
 * result into a NullPointerException with a fixed message. Nothing is cached here;
 * DaggerAppComponent adds caching by wrapping this provider with DoubleCheck.
 */
package com.nearme.note.injection;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.ToDoDao;

import javax.inject.Provider;

import java.util.Objects;

public final class AppDatabaseModule_ProvideToDoDaoFactory implements Provider<ToDoDao> {
    private final AppDatabaseModule module;

    private final Provider<AppDatabase> appDatabaseProvider;

    public AppDatabaseModule_ProvideToDoDaoFactory(AppDatabaseModule module,
                                                   Provider<AppDatabase> appDatabaseProvider) {
        this.module = module;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public ToDoDao get() {
        // The database is requested again on every call, so whether it is shared depends on the
        // upstream provider.
        return provideToDoDao(module, appDatabaseProvider.get());
    }

    public static AppDatabaseModule_ProvideToDoDaoFactory create(AppDatabaseModule module,
                                                                 Provider<AppDatabase> appDatabaseProvider) {
        return new AppDatabaseModule_ProvideToDoDaoFactory(module, appDatabaseProvider);
    }

    public static ToDoDao provideToDoDao(AppDatabaseModule instance,
                                         AppDatabase appDatabase) {
        return Objects.requireNonNull(instance.provideToDoDao(appDatabase),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
