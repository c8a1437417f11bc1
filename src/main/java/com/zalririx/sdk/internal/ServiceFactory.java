/*
 * get reads a SqlDriver from coordinatorProvider and passes it through provide to
 * CoordinatorModule.provideDatabase, which throws NullPointerException on a null Database. Because
 * nothing is stored here, two gets can yield two Database objects unless the module or the driver
 * provider returns shared ones.
 */
package com.zalririx.sdk.internal;

import com.squareup.sqldelight.db.SqlDriver;
import dagger.internal.Preconditions;

/**
 * Supplies the Database, which CoordinatorModule derives from a SqlDriver, the type that
 * CoordinatorFactory produces.
 */
public final class ServiceFactory implements javax.inject.Provider {
    private final CoordinatorModule module;
    private final javax.inject.Provider coordinatorProvider;

    public ServiceFactory(CoordinatorModule module, javax.inject.Provider coordinatorProvider) {
        this.module = module;
        this.coordinatorProvider = coordinatorProvider;
    }

    @Override
    public Database get() {
        // coordinatorProvider must yield a SqlDriver, or this cast throws ClassCastException.
        return provide(module, (SqlDriver) coordinatorProvider.get());
    }

    public static ServiceFactory create(CoordinatorModule module, javax.inject.Provider coordinatorProvider) {
        return new ServiceFactory(module, coordinatorProvider);
    }

    public static Database provide(CoordinatorModule module, SqlDriver coordinator) {
        Database database = module.provideDatabase(coordinator);
        Preconditions.checkNotNullFromProvides(database);
        return database;
    }
}
