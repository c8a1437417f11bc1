/*
 * Dagger factory that produces the TelemetryWorkmanager scheduler: get() casts the supplied value
 * to WorkManager, and the static provider passes it to the module and returns the result after a
 * null check.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;

/**
 * Provides the TelemetryWorkmanager by handing an androidx WorkManager to
 * SdkModule.provideWorkManagerScheduler. The WorkManager supplier is read again on each get().
 */
public final class TelemetryWorkerFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    private final javax.inject.Provider workManager;

    public TelemetryWorkerFactory(SdkModule serviceModule, javax.inject.Provider workManager) {
        this.serviceModule = serviceModule;
        this.workManager = workManager;
    }

    @Override public TelemetryWorkmanager get() {
        // A supplier that does not yield an androidx WorkManager makes this cast throw
        // ClassCastException.
        return provideTelemetryWorker(serviceModule, (WorkManager) workManager.get());
    }

    public static TelemetryWorkerFactory create(SdkModule serviceModule,
                                                javax.inject.Provider workManager) {
        return new TelemetryWorkerFactory(serviceModule, workManager);
    }

    public static TelemetryWorkmanager provideTelemetryWorker(SdkModule instance,
                                                              WorkManager workManager) {
        TelemetryWorkmanager worker = instance.provideWorkManagerScheduler(workManager);
        // Throws NullPointerException if the module returns null, so callers never receive null.
        dagger.internal.Preconditions.checkNotNullFromProvides(worker);
        return worker;
    }
}
