/*
 * Dagger factory that builds a TrackerController from an events SQLite adapter and a single-batch
 * flusher. get() casts both supplied values and hands them to the static provider, which calls the
 * module and rejects a null controller. Neither the factory nor the provider keeps the result.
 */
package com.zalririx.sdk.internal;

/**
 * Provides a TrackerController by calling SdkModule.provideEventsFlushingService with an
 * EventsSqliteAdapter and a SingleEventsBatchFlusher. Both suppliers are read again on each get().
 */
public final class TrackerControllerFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    /**
     * Must yield an EventsSqliteAdapter; only the cast in get() checks this.
     */
    private final javax.inject.Provider eventsSqliteAdapter;
    /**
     * Must yield a SingleEventsBatchFlusher; only the cast in get() checks this.
     */
    private final javax.inject.Provider singleEventsBatchFlusher;

    public TrackerControllerFactory(SdkModule serviceModule, javax.inject.Provider eventsSqliteAdapter,
                                    javax.inject.Provider singleEventsBatchFlusher) {
        this.serviceModule = serviceModule;
        this.eventsSqliteAdapter = eventsSqliteAdapter;
        this.singleEventsBatchFlusher = singleEventsBatchFlusher;
    }

    @Override public TrackerController get() {
        // Argument order must match provideTrackerController: events adapter first, flusher second. A
        // supplier of the wrong type throws ClassCastException here.
        return provideTrackerController(serviceModule, (EventsSqliteAdapter) eventsSqliteAdapter.get(),
                (SingleEventsBatchFlusher) singleEventsBatchFlusher.get());
    }

    /**
     * Stores the suppliers without calling them.
     */
    public static TrackerControllerFactory create(SdkModule serviceModule,
                                                  javax.inject.Provider eventsSqliteAdapter,
                                                  javax.inject.Provider singleEventsBatchFlusher) {
        return new TrackerControllerFactory(serviceModule, eventsSqliteAdapter, singleEventsBatchFlusher);
    }

    /**
     * Can be called directly with both dependencies, bypassing the suppliers and the casts.
     */
    public static TrackerController provideTrackerController(SdkModule instance,
                                                             EventsSqliteAdapter eventsSqliteAdapter,
                                                             SingleEventsBatchFlusher singleEventsBatchFlusher) {
        TrackerController controller = instance.provideEventsFlushingService(eventsSqliteAdapter,
                singleEventsBatchFlusher);
        // Throws NullPointerException if the module returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(controller);
        return controller;
    }
}
