/*
 * Provides an androidx WorkManager built by CoreModule.provideWorkManager from a Context that an
 * upstream provider resolves on each get().
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkManagerFactory implements Provider {
    private final CoreModule module;
    private final Provider contextProvider;

    public WorkManagerFactory(CoreModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public WorkManager get() {
        // A non-Context value from the provider throws ClassCastException, while null passes the
        // cast and reaches the module.
        return WorkManagerFactory.provideWorkManager(module,
                (Context) contextProvider.get());
    }

    public static WorkManagerFactory create(CoreModule module, Provider contextProvider) {
        return new WorkManagerFactory(module, contextProvider);
    }

    /**
     * Throws NullPointerException if the module returns null, so dependents always receive a
     * WorkManager.
     */
    public static WorkManager provideWorkManager(CoreModule module, Context context) {
        WorkManager manager = module.provideWorkManager(context);
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
