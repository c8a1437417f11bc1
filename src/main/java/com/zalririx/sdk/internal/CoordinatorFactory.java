/*
 * Asks CoordinatorModule for the SqlDriver each time get runs, using the Context read from
 * contextProvider. It throws NullPointerException if the module returns null. The factory keeps no
 * driver itself, so whether callers share one driver is up to the module or the caller.
 */
package com.zalririx.sdk.internal;

import com.squareup.sqldelight.db.SqlDriver;
import dagger.internal.Preconditions;

import android.content.Context;

/**
 * Supplies the SqlDriver from CoordinatorModule. ServiceFactory takes a SqlDriver to derive the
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
    public SqlDriver get() {
        return provide(module, (Context) contextProvider.get());
    }

    public static CoordinatorFactory create(CoordinatorModule module, javax.inject.Provider contextProvider) {
        return new CoordinatorFactory(module, contextProvider);
    }

    public static SqlDriver provide(CoordinatorModule module, android.content.Context context) {
        SqlDriver coordinator = module.provideCoordinator(context);
        Preconditions.checkNotNullFromProvides(coordinator);
        return coordinator;
    }
}
