/*
 * Dagger factory that turns a Database from its supplier into the telemetry SQLite adapter through
 * SdkModule.provideTelemetrySqliteAdapter; get() casts the supplied value and delegates to the
 * static provider, which rejects a null adapter.
 */
package com.zalririx.sdk.internal;

public final class TelemetryEventStoreFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    private final javax.inject.Provider database;

    public TelemetryEventStoreFactory(SdkModule serviceModule, javax.inject.Provider database) {
        this.serviceModule = serviceModule;
        this.database = database;
    }

    @Override public TelemetrySqliteAdapter get() {
        // Reads the supplier on every call and throws ClassCastException if it does not yield a
        // Database.
        return provideTelemetryEventStore(serviceModule, (Database) database.get());
    }

    public static TelemetryEventStoreFactory create(SdkModule serviceModule,
                                                    javax.inject.Provider database) {
        return new TelemetryEventStoreFactory(serviceModule, database);
    }

    public static TelemetrySqliteAdapter provideTelemetryEventStore(SdkModule instance,
                                                                    Database database) {
        TelemetrySqliteAdapter adapter = instance.provideTelemetrySqliteAdapter(database);
        dagger.internal.Preconditions.checkNotNullFromProvides(adapter);
        return adapter;
    }
}
