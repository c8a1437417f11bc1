/*
 * Supplies the FusedPositionProvider through PermissionModule, from a Context, an
 * android.os.Handler, the ServerClock and a LocationVerifier. get reads all four providers in that
 * order on every call and casts each value. provide rejects a null result with
 * NullPointerException. ServerClock is also an input to SyncServiceFactory, TrackerServiceFactory
 * and TrackingServiceFactory.
 */
package com.zalririx.sdk.internal;

import android.content.Context;
import android.os.Handler;

public final class ScannerFactory implements javax.inject.Provider {
    private final PermissionModule module;
    private final javax.inject.Provider contextProvider;
    /**
     * Must yield an android.os.Handler. Which Looper that handler is bound to is decided by
     * whoever supplies it, not here.
     */
    private final javax.inject.Provider handlerProvider;
    private final javax.inject.Provider serverClockProvider;
    private final javax.inject.Provider locationVerifierProvider;

    public ScannerFactory(PermissionModule module, javax.inject.Provider contextProvider, javax.inject.Provider handlerProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider locationVerifierProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.handlerProvider = handlerProvider;
        this.serverClockProvider = serverClockProvider;
        this.locationVerifierProvider = locationVerifierProvider;
    }

    @Override
    public FusedPositionProvider get() {
        // Argument order follows the provide signature: context, handler, serverClock,
        // locationVerifier.
        return provide(module, (Context) contextProvider.get(), (Handler) handlerProvider.get(), (ServerClock) serverClockProvider.get(), (LocationVerifier) locationVerifierProvider.get());
    }

    public static ScannerFactory create(PermissionModule module, javax.inject.Provider contextProvider, javax.inject.Provider handlerProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider locationVerifierProvider) {
        return new ScannerFactory(module, contextProvider, handlerProvider, serverClockProvider, locationVerifierProvider);
    }

    public static FusedPositionProvider provide(PermissionModule module, android.content.Context context, android.os.Handler handler, ServerClock serverClock, LocationVerifier locationVerifier) {
        FusedPositionProvider scanner = module.provideFusedPositionProvider(context, handler, serverClock, locationVerifier);
        dagger.internal.Preconditions.checkNotNullFromProvides(scanner);
        return scanner;
    }
}
