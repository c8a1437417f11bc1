/*
 * Offers a static helper that forwards three ready dependencies to
 * SdkModule.provideHistoricalDataProvider and null-checks what comes back. Concrete subclasses
 * decide how get() resolves those dependencies.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.HistoricalDataProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Abstract: get() is left to subclasses. The static method builds from an already resolved
 * RemoteApi, TransactionClient and TrackerCache.
 */
public abstract class HistoricalDataProviderFactory implements Provider {
    @Override
    public abstract Object get();

    public static HistoricalDataProvider provideHistoricalDataProvider(SdkModule module,
                                                                        RemoteApi remoteApi,
                                                                        TransactionClient transactionClient,
                                                                        TrackerCache journeyTracking) {
        // Arguments pass through in declared order, with journeyTracking as the TrackerCache in
        // third place. A null result makes the next line throw NullPointerException.
        HistoricalDataProvider provider = module.provideHistoricalDataProvider(remoteApi, transactionClient, journeyTracking);
        Preconditions.checkNotNullFromProvides(provider);
        return provider;
    }
}
