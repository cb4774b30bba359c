/*
 * Provider that calls the module's provideToDoDatabase on each get() and rejects a null result
 * with a NullPointerException. It has no upstream provider, so it is the root of the chain
 * DaggerAppComponent builds.
 */
package com.nearme.note.injection;

import com.nearme.note.db.AppDatabase;

import javax.inject.Provider;

import java.util.Objects;

public final class AppDatabaseModule_ProvideToDoDatabaseFactory
        implements Provider<AppDatabase> {
    private final AppDatabaseModule module;

    public AppDatabaseModule_ProvideToDoDatabaseFactory(AppDatabaseModule module) {
        this.module = module;
    }

    @Override
    public AppDatabase get() {
        return provideToDoDatabase(module);
    }

    public static AppDatabaseModule_ProvideToDoDatabaseFactory create(
            AppDatabaseModule module) {
        return new AppDatabaseModule_ProvideToDoDatabaseFactory(module);
    }

    public static AppDatabase provideToDoDatabase(AppDatabaseModule instance) {
        return Objects.requireNonNull(instance.provideToDoDatabase(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
