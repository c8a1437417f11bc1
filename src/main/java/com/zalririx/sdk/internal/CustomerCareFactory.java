package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider;

/**
 * Turns an CustomerCareService, the type ApiServiceFactory builds, into the public CustomerCareProvider
 * through SdkModule.
 */
public final class CustomerCareFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider apiServiceProvider;

    public CustomerCareFactory(SdkModule module, javax.inject.Provider apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public CustomerCareProvider get() {
        // apiServiceProvider must yield an CustomerCareService, or the cast fails on each get.
        return provide(module, (CustomerCareService) apiServiceProvider.get());
    }

    public static CustomerCareFactory create(SdkModule module, javax.inject.Provider apiServiceProvider) {
        return new CustomerCareFactory(module, apiServiceProvider);
    }

    public static CustomerCareProvider provide(SdkModule module, CustomerCareService apiService) {
        CustomerCareProvider provider = module.provideCustomerCareProvider(apiService);
        Preconditions.checkNotNullFromProvides(provider);
        return provider;
    }
}
