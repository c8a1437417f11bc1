/*
 * Supplies a StationProvider on demand. get reads seven dependencies from untyped suppliers: a
 * PositionMonitor, StationHttpAdapter, WallClock, LifeCycleMonitor, BeaconScanFlow, CoroutineScope
 * and DispatcherProvider2. The static provide forwards them with the SdkModule to
 * provideStationProvider and rejects null. The casts in get fix each supplier's position, so the
 * constructor and create must receive the suppliers in that same order.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class TrackingCoordinatorFactory implements Provider {
    private final SdkModule module;

    private final Provider firstProvider;

    private final Provider secondProvider;

    private final Provider thirdProvider;

    private final Provider fourthProvider;

    private final Provider fifthProvider;

    /**
     * Holds the CoroutineScope that provide receives as sdkScope, not a DispatcherProvider2; that
     * value comes from sixthProvider.
     */
    private final Provider dispatcherProvider;

    /**
     * The field order does not follow the name numbering. dispatcherProvider sits between
     * fifthProvider and sixthProvider, matching the position of the CoroutineScope argument in provide.
     */
    private final Provider sixthProvider;

    /**
     * Each parameter is stored into the field of the same name. A supplier passed in the wrong
     * slot compiles, but it throws ClassCastException on the first get.
     */
    public TrackingCoordinatorFactory(SdkModule module, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider dispatcherProvider, Provider sixthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public StationProvider get() {
        // Every call reads all seven suppliers again, in argument order.
        return provide(module, (PositionMonitor) firstProvider.get(), (StationHttpAdapter) secondProvider.get(), (WallClock) thirdProvider.get(), (LifeCycleMonitor) fourthProvider.get(), (BeaconScanFlow) fifthProvider.get(), (CoroutineScope) dispatcherProvider.get(), (DispatcherProvider2) sixthProvider.get());
    }

    public static TrackingCoordinatorFactory create(SdkModule module, Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider, Provider dispatcherProvider, Provider sixthProvider) {
        return new TrackingCoordinatorFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, dispatcherProvider, sixthProvider);
    }

    /**
     * bleFlow receives the BeaconScanFlow from fifthProvider, and dispatcherProvider here is the
     * DispatcherProvider2 from sixthProvider.
     */
    public static StationProvider provide(SdkModule instance, PositionMonitor positionMonitor, StationHttpAdapter stationHttpAdapter, WallClock wallClock, LifeCycleMonitor lifeCycleMonitor, BeaconScanFlow bleFlow, CoroutineScope sdkScope, DispatcherProvider2 dispatcherProvider) {
        StationProvider provider = instance.provideStationProvider(positionMonitor, stationHttpAdapter, wallClock, lifeCycleMonitor, bleFlow, sdkScope, dispatcherProvider);

        // Throws instead of returning a null StationProvider.
        Preconditions.checkNotNullFromProvides(provider);
        return provider;
    }
}
