package com.zalririx.sdk.internal;

/**
 * Provides a TrackerController by calling SdkModule.provideEventsFlushingService with an
 * EventsSqliteAdapter and a SingleEventsBatchFlusher. Both suppliers are read again on each get().
 */
public final class TrackerControllerFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    private final javax.inject.Provider vehicle;
    private final javax.inject.Provider singleEventsBatchFlusher;

    public TrackerControllerFactory(SdkModule serviceModule, javax.inject.Provider vehicle,
                                    javax.inject.Provider singleEventsBatchFlusher) {
        this.serviceModule = serviceModule;
        this.vehicle = vehicle;
        this.singleEventsBatchFlusher = singleEventsBatchFlusher;
    }

    @Override public TrackerController get() {
        // Argument order must match provideTrackerController: vehicle first, flusher second. A
        // supplier of the wrong type throws ClassCastException here.
        return provideTrackerController(serviceModule, (EventsSqliteAdapter) vehicle.get(),
                (SingleEventsBatchFlusher) singleEventsBatchFlusher.get());
    }

    public static TrackerControllerFactory create(SdkModule serviceModule,
                                                  javax.inject.Provider vehicle,
                                                  javax.inject.Provider singleEventsBatchFlusher) {
        return new TrackerControllerFactory(serviceModule, vehicle, singleEventsBatchFlusher);
    }

    public static TrackerController provideTrackerController(SdkModule instance,
                                                             EventsSqliteAdapter vehicle,
                                                             SingleEventsBatchFlusher singleEventsBatchFlusher) {
        TrackerController controller = instance.provideEventsFlushingService(vehicle,
                singleEventsBatchFlusher);
        // The module's result goes through checkNotNull before callers see it.
        dagger.internal.Preconditions.checkNotNullFromProvides(controller);
        return controller;
    }
}
