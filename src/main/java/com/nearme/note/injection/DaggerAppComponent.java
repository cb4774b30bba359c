package com.nearme.note.injection;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.ToDoDao;
import com.nearme.note.model.ToDoRepository;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import java.util.Objects;

public final class DaggerAppComponent implements AppComponent {
    private Provider<ToDoRepository> provideToDoRepositoryProvider;

    private Provider<ToDoDao> provideToDoDaoProvider;

    private Provider<AppDatabase> provideToDoDatabaseProvider;

    private DaggerAppComponent(AppDatabaseModule appDatabaseModuleParam) {

        initialize(appDatabaseModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The order matters: each provider field must be assigned before it is passed to the next
     * factory, or the later factory would receive null.
     */
    private void initialize(final AppDatabaseModule appDatabaseModuleParam) {
        this.provideToDoDatabaseProvider = DoubleCheck.provider(AppDatabaseModule_ProvideToDoDatabaseFactory.create(appDatabaseModuleParam));
        this.provideToDoDaoProvider =
                DoubleCheck.provider(AppDatabaseModule_ProvideToDoDaoFactory.create(appDatabaseModuleParam, provideToDoDatabaseProvider));
        this.provideToDoRepositoryProvider =
                DoubleCheck.provider(AppDatabaseModule_ProvideToDoRepositoryFactory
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
            // A null module is rejected here with a NullPointerException, as soon as it is set.
            this.appDatabaseModule = Objects.requireNonNull(appDatabaseModuleParam);
            return this;
        }

        public AppComponent build() {
            // Calling build() without ever setting the module throws IllegalStateException.
            if (appDatabaseModule == null) {
                throw new IllegalStateException(AppDatabaseModule.class.getCanonicalName()
                        + " must be set");
            }
            return new DaggerAppComponent(appDatabaseModule);
        }
    }
}
