package com.zalririx.sdk.internal;

/**
 * Supplies the Database, which CoordinatorModule derives from a w70.c_2, the type that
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
        return provide(module, (w70.c_2) coordinatorProvider.get());
    }

    public static ServiceFactory create(CoordinatorModule module, javax.inject.Provider coordinatorProvider) {
        return new ServiceFactory(module, coordinatorProvider);
    }

    public static Database provide(CoordinatorModule module, w70.c_2 coordinator) {
        Database database = module.provideDatabase(coordinator);
        ac.k_2.p(database);
        return database;
    }
}
