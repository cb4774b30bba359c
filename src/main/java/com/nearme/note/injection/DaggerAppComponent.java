package com.nearme.note.injection;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoRepository;

import j.a.a;

import java.util.Objects;

public final class DaggerAppComponent implements AppComponent {
    private a<ToDoRepository> provideToDoRepositoryProvider;

    private a<ToDoDao> provideToDoDaoProvider;

    private a<AppDatabase> provideToDoDatabaseProvider;

    private DaggerAppComponent(AppDatabaseModule appDatabaseModuleParam) {

        initialize(appDatabaseModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final AppDatabaseModule appDatabaseModuleParam) {
        this.provideToDoDatabaseProvider = i.a.a.a(AppDatabaseModule_ProvideToDoDatabaseFactory.create(appDatabaseModuleParam));
        this.provideToDoDaoProvider =
                i.a.a.a(AppDatabaseModule_ProvideToDoDaoFactory.create(appDatabaseModuleParam, provideToDoDatabaseProvider));
        this.provideToDoRepositoryProvider =
                i.a.a.a(AppDatabaseModule_ProvideToDoRepositoryFactory
                        .create(appDatabaseModuleParam, provideToDoDaoProvider));
    }

    @Override
    public ToDoRepository toDoRepository() {
        return provideToDoRepositoryProvider.get();
    }

    public static final class Builder {
        private AppDatabaseModule appDatabaseModule;

        private Builder() {
        }

        public Builder appDatabaseModule(AppDatabaseModule appDatabaseModuleParam) {
            this.appDatabaseModule = Objects.requireNonNull(appDatabaseModuleParam);
            return this;
        }

        public AppComponent build() {
            if (appDatabaseModule == null) {
                throw new IllegalStateException(AppDatabaseModule.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerAppComponent(appDatabaseModule);
        }
    }
}
