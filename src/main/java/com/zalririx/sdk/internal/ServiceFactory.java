package com.zalririx.sdk.internal;

/**
 * Supplies the Database, which CoordinatorModule derives from a w70.c_2, the type that
 * CoordinatorFactory produces.
 */
public final class ServiceFactory implements z80.c_2 {
    private final CoordinatorModule module;
    private final ea0.a_2 coordinatorProvider;

    public ServiceFactory(CoordinatorModule module, ea0.a_2 coordinatorProvider) {
        this.module = module;
        this.coordinatorProvider = coordinatorProvider;
    }

    @Override
    public Database get() {
        return provide(module, (w70.c_2) coordinatorProvider.get());
    }

    public static ServiceFactory create(CoordinatorModule module, ea0.a_2 coordinatorProvider) {
        return new ServiceFactory(module, coordinatorProvider);
    }

    public static Database provide(CoordinatorModule module, w70.c_2 coordinator) {
        Database database = module.provideDatabase(coordinator);
        ac.k_2.p(database);
        return database;
    }
}
