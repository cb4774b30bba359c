package com.nearme.note.injection;

import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoRepository;

import javax.inject.Provider;

import java.util.Objects;

public final class AppDatabaseModule_ProvideToDoRepositoryFactory implements Provider<ToDoRepository> {
    private final AppDatabaseModule module;

    private final Provider<ToDoDao> toDoDaoProvider;

    public AppDatabaseModule_ProvideToDoRepositoryFactory(AppDatabaseModule module,
                                                          Provider<ToDoDao> toDoDaoProvider) {
        this.module = module;
        this.toDoDaoProvider = toDoDaoProvider;
    }

    @Override
    public ToDoRepository get() {
        // The DAO is fetched per call; behind the DoubleCheck-wrapped DAO provider this is the
        // same DAO each time.
        return provideToDoRepository(module, toDoDaoProvider.get());
    }

    public static AppDatabaseModule_ProvideToDoRepositoryFactory create(AppDatabaseModule module,
                                                                        Provider<ToDoDao> toDoDaoProvider) {
        return new AppDatabaseModule_ProvideToDoRepositoryFactory(module, toDoDaoProvider);
    }

    public static ToDoRepository provideToDoRepository(AppDatabaseModule instance,
                                                       ToDoDao toDoDao) {
        return Objects.requireNonNull(instance.provideToDoRepository(toDoDao),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
