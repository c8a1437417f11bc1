/*
 * Provides a TrackingScheduler by passing a WorkManager from an upstream provider to
 * SdkModule.provideFlushingScheduler, then rejecting a null result.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkSchedulerFactory2 implements Provider {
    private final SdkModule module;
    private final Provider managerProvider;

    public WorkSchedulerFactory2(SdkModule module, Provider managerProvider) {
        this.module = module;
        this.managerProvider = managerProvider;
    }

    @Override
    public TrackingScheduler get() {
        // The WorkManager is fetched again on every call. A provider of another type makes the
        // cast throw ClassCastException.
        return WorkSchedulerFactory2.provideWorkScheduler(module,
                (WorkManager) managerProvider.get());
    }

    public static WorkSchedulerFactory2 create(SdkModule module, Provider managerProvider) {
        return new WorkSchedulerFactory2(module, managerProvider);
    }

    /**
     * Static form for callers that already hold a WorkManager. A null from the module throws
     * NullPointerException.
     */
    public static TrackingScheduler provideWorkScheduler(SdkModule module, WorkManager workManager) {
        TrackingScheduler scheduler = module.provideFlushingScheduler(workManager);
        Preconditions.checkNotNullFromProvides(scheduler);
        return scheduler;
    }
}
