package com.zalririx.sdk.internal;

/**
 * Provides the telemetry Reporter. It passes event storage, the background uploader, the lifecycle
 * monitor and the scope to SdkModule.provideTelemetryService, in that order.
 */
public final class TelemetryUploaderFactory implements Factories.Provider {
    private final SdkModule serviceModule;
    private final Providers.Supplier eventStorage;
    private final Providers.Supplier backgroundUploader;
    private final Providers.Supplier lifeCycle;
    private final Providers.Supplier scope;

    public TelemetryUploaderFactory(SdkModule serviceModule, Providers.Supplier eventStorage,
                                    Providers.Supplier backgroundUploader, Providers.Supplier lifeCycle,
                                    Providers.Supplier scope) {
        this.serviceModule = serviceModule;
        this.eventStorage = eventStorage;
        this.backgroundUploader = backgroundUploader;
        this.lifeCycle = lifeCycle;
        this.scope = scope;
    }

    @Override public Reporter get() {
        // All four suppliers are read and cast on every get(). A mismatched supplier shows up here
        // as ClassCastException, not at construction.
        return provideTelemetryUploader(serviceModule, (TelemetrySqliteAdapter) eventStorage.get(),
                (TelemetryWorkmanager) backgroundUploader.get(),
                (LifeCycleMonitor) lifeCycle.get(), (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    public static TelemetryUploaderFactory create(SdkModule serviceModule,
                                                  Providers.Supplier eventStorage,
                                                  Providers.Supplier backgroundUploader,
                                                  Providers.Supplier lifeCycle,
                                                  Providers.Supplier scope) {
        return new TelemetryUploaderFactory(serviceModule, eventStorage, backgroundUploader,
                lifeCycle, scope);
    }

    /**
     * Static, so it can be used without a factory instance. The result is passed to checkNotNull
     * before it is returned.
     */
    public static Reporter provideTelemetryUploader(SdkModule instance,
                                                    TelemetrySqliteAdapter eventStorage,
                                                    TelemetryWorkmanager backgroundUploader,
                                                    LifeCycleMonitor lifeCycle,
                                                    kotlinx.coroutines.CoroutineScope scope) {
        Reporter reporter = instance.provideTelemetryService(eventStorage,
                backgroundUploader, lifeCycle, scope);
        Checks.Provision.checkNotNull(reporter);
        return reporter;
    }
}
