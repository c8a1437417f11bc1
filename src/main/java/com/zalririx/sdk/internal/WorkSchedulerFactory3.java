/*
 * Supplies a TrackerListener on demand. get reads a LifeCycleMonitor, a TrackerCoordinator and a
 * WorkManager from three suppliers and passes them to the static provide. provide calls
 * provideTrackingFlusher on the SdkModule and rejects a null result. Construction only stores
 * references.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkSchedulerFactory3 implements Provider {
    private final SdkModule module;

    /**
     * Despite its name, this supplier must give a LifeCycleMonitor, the type get casts its value
     * to.
     */
    private final Provider sessionProvider;

    /**
     * Must give a TrackerCoordinator, which provide receives as signalChangeUseCase.
     */
    private final Provider trackerProvider;

    private final Provider workManagerProvider;

    public WorkSchedulerFactory3(SdkModule module, Provider sessionProvider, Provider trackerProvider, Provider workManagerProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.trackerProvider = trackerProvider;
        this.workManagerProvider = workManagerProvider;
    }

    @Override
    public TrackerListener get() {
        return provide(module, (LifeCycleMonitor) sessionProvider.get(), (TrackerCoordinator) trackerProvider.get(), (WorkManager) workManagerProvider.get());
    }

    public static WorkSchedulerFactory3 create(SdkModule module, Provider sessionProvider, Provider trackerProvider, Provider workManagerProvider) {
        return new WorkSchedulerFactory3(module, sessionProvider, trackerProvider, workManagerProvider);
    }

    public static TrackerListener provide(SdkModule instance, LifeCycleMonitor store, TrackerCoordinator signalChangeUseCase, WorkManager workManager) {
        TrackerListener flusher = instance.provideTrackingFlusher(store, signalChangeUseCase, workManager);

        // Throws if provideTrackingFlusher returns null, so get never yields a null listener.
        Preconditions.checkNotNullFromProvides(flusher);
        return flusher;
    }
}
