package com.nearme.note.injection;

import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoRepository;

import j.a.a;

import java.util.Objects;

public final class AppDatabaseModule_ProvideToDoRepositoryFactory implements a<ToDoRepository> {
    private final AppDatabaseModule module;

    private final a<ToDoDao> toDoDaoProvider;

    public AppDatabaseModule_ProvideToDoRepositoryFactory(AppDatabaseModule module,
                                                          a<ToDoDao> toDoDaoProvider) {
        this.module = module;
        this.toDoDaoProvider = toDoDaoProvider;
    }

    @Override
    public ToDoRepository get() {
        return provideToDoRepository(module, toDoDaoProvider.get());
    }

    public static AppDatabaseModule_ProvideToDoRepositoryFactory create(AppDatabaseModule module,
                                                                        a<ToDoDao> toDoDaoProvider) {
        return new AppDatabaseModule_ProvideToDoRepositoryFactory(module, toDoDaoProvider);
    }

    public static ToDoRepository provideToDoRepository(AppDatabaseModule instance,
                                                       ToDoDao toDoDao) {
        return Objects.requireNonNull(instance.provideToDoRepository(toDoDao),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
