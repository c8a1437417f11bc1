/*
 * Dagger factory that builds the TelemetryService. get() reads four suppliers and casts their
 * values to the event store, work manager scheduler, lifecycle monitor and coroutine scope types.
 * It passes them to the static provider, which delegates to SdkModule and rejects null. The
 * product is the telemetry service itself, whatever the provider name suggests.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the telemetry TelemetryService. It passes event storage, the background uploader, the lifecycle
 * monitor and the scope to SdkModule.provideTelemetryService, in that order.
 */
public final class TelemetryUploaderFactory implements Factory {
    private final SdkModule serviceModule;
    /**
     * Must yield a TelemetrySqliteAdapter; only the cast in get() checks this.
     */
    private final Provider eventStorage;
    private final Provider backgroundUploader;
    private final Provider lifeCycle;
    private final Provider scope;

    public TelemetryUploaderFactory(SdkModule serviceModule, Provider eventStorage,
                                    Provider backgroundUploader, Provider lifeCycle,
                                    Provider scope) {
        this.serviceModule = serviceModule;
        this.eventStorage = eventStorage;
        this.backgroundUploader = backgroundUploader;
        this.lifeCycle = lifeCycle;
        this.scope = scope;
    }

    @Override public TelemetryService get() {
        // Argument order must match provideTelemetryUploader, and a supplier of the wrong type
        // throws ClassCastException. Every call reads all four suppliers again.
        return provideTelemetryUploader(serviceModule, (TelemetrySqliteAdapter) eventStorage.get(),
                (TelemetryWorkmanager) backgroundUploader.get(),
                (LifeCycleMonitor) lifeCycle.get(), (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    /**
     * Keeps the suppliers without reading them.
     */
    public static TelemetryUploaderFactory create(SdkModule serviceModule,
                                                  Provider eventStorage,
                                                  Provider backgroundUploader,
                                                  Provider lifeCycle,
                                                  Provider scope) {
        return new TelemetryUploaderFactory(serviceModule, eventStorage, backgroundUploader,
                lifeCycle, scope);
    }

    public static TelemetryService provideTelemetryUploader(SdkModule instance,
                                                    TelemetrySqliteAdapter eventStorage,
                                                    TelemetryWorkmanager backgroundUploader,
                                                    LifeCycleMonitor lifeCycle,
                                                    kotlinx.coroutines.CoroutineScope scope) {
        TelemetryService reporter = instance.provideTelemetryService(eventStorage,
                backgroundUploader, lifeCycle, scope);
        // Throws NullPointerException if the module returns null, so get() never yields null.
        Preconditions.checkNotNullFromProvides(reporter);
        return reporter;
    }
}
