package com.zalririx.sdk.internal;

/**
 * Provides the TelemetrySqliteAdapter over a Database. The database supplier is read on every
 * get(), and a value that is not a Database throws ClassCastException.
 */
public final class TelemetryEventStoreFactory implements Factories.Provider {
    private final SdkModule serviceModule;
    private final Providers.Supplier database;

    public TelemetryEventStoreFactory(SdkModule serviceModule, Providers.Supplier database) {
        this.serviceModule = serviceModule;
        this.database = database;
    }

    @Override public TelemetrySqliteAdapter get() {
        return provideTelemetryEventStore(serviceModule, (Database) database.get());
    }

    public static TelemetryEventStoreFactory create(SdkModule serviceModule,
                                                    Providers.Supplier database) {
        return new TelemetryEventStoreFactory(serviceModule, database);
    }

    public static TelemetrySqliteAdapter provideTelemetryEventStore(SdkModule instance,
                                                                    Database database) {
        TelemetrySqliteAdapter adapter = instance.provideTelemetrySqliteAdapter(database);
        // checkNotNull is applied to the module's result before it is returned.
        Checks.Provision.checkNotNull(adapter);
        return adapter;
    }
}
