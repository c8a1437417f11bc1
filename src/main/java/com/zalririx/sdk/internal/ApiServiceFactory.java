/*
 * Yields the CustomerCareService as a javax.inject.Provider. get pulls a retrofit2.Retrofit from
 * retrofitProvider and the static provide asks SdkModule for the service, rejecting a null result.
 * Nothing is cached, so every get reaches both the Retrofit provider and the module again.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class ApiServiceFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider retrofitProvider;

    public ApiServiceFactory(SdkModule module, javax.inject.Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CustomerCareService get() {
        return provide(module, (retrofit2.Retrofit) retrofitProvider.get());
    }

    public static ApiServiceFactory create(SdkModule module, javax.inject.Provider retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * The CustomerCareService comes from provideCustomerCareHttpAdapter on the given retrofit2.Retrofit.
     * CustomerCareFactory takes a CustomerCareService as its input.
     */
    public static CustomerCareService provide(SdkModule module, retrofit2.Retrofit retrofit) {
        CustomerCareService service = module.provideCustomerCareHttpAdapter(retrofit);
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so
        // callers never receive null from this path.
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }
}
