/*
 * Supplies a SingleEventsBatchFlusher on demand. It reads an EventsSqliteAdapter, an
 * EventsHttpAdapter and a TrackerCache from three untyped suppliers, then passes them with the
 * SdkModule to the static provide. provide calls provideSingleEventsBatchFlusher and rejects a
 * null result. The constructor and create only store references, and every get call reads all
 * three suppliers again.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionServiceFactory implements Provider {
    private final SdkModule module;

    private final Provider firstProvider;

    private final Provider secondProvider;

    private final Provider thirdProvider;

    public SessionServiceFactory(SdkModule module, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public SingleEventsBatchFlusher get() {
        // Provider order is fixed: first gives EventsSqliteAdapter, second EventsHttpAdapter,
        // third TrackerCache. The suppliers are untyped, so swapping them in create
        // compiles but fails at these casts.
        return provide(module, (EventsSqliteAdapter) firstProvider.get(), (EventsHttpAdapter) secondProvider.get(), (TrackerCache) thirdProvider.get());
    }

    public static SessionServiceFactory create(SdkModule module, Provider firstProvider, Provider secondProvider, Provider thirdProvider) {
        return new SessionServiceFactory(module, firstProvider, secondProvider, thirdProvider);
    }

    /**
     * The TrackerCache arrives under the parameter name journeyTracking and is passed through
     * unchanged as the third argument.
     */
    public static SingleEventsBatchFlusher provide(SdkModule instance, EventsSqliteAdapter eventsSqliteAdapter, EventsHttpAdapter eventsHttpAdapter, TrackerCache journeyTracking) {
        SingleEventsBatchFlusher flusher = instance.provideSingleEventsBatchFlusher(eventsSqliteAdapter, eventsHttpAdapter, journeyTracking);

        // Throws rather than returning a null flusher to get or to direct callers.
        Preconditions.checkNotNullFromProvides(flusher);
        return flusher;
    }
}
