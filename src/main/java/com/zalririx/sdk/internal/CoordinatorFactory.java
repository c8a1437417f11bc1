package com.zalririx.sdk.internal;

import android.content.Context;

/**
 * Supplies the w70.c_2 from CoordinatorModule. ServiceFactory takes a w70.c_2 to derive the
 * Database, so the Database depends on this value.
 */
public final class CoordinatorFactory implements javax.inject.Provider {
    private final CoordinatorModule module;
    private final javax.inject.Provider contextProvider;

    public CoordinatorFactory(CoordinatorModule module, javax.inject.Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public w70.c_2 get() {
        return provide(module, (Context) contextProvider.get());
    }

    public static CoordinatorFactory create(CoordinatorModule module, javax.inject.Provider contextProvider) {
        return new CoordinatorFactory(module, contextProvider);
    }

    public static w70.c_2 provide(CoordinatorModule module, android.content.Context context) {
        w70.c_2 coordinator = module.provideCoordinator(context);
        ac.k_2.p(coordinator);
        return coordinator;
    }
}
