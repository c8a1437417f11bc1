package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider;

/**
 * Turns an ApiService, the type ApiServiceFactory builds, into the public CustomerCareProvider
 * through ServiceModule.
 */
public final class CustomerCareFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 apiServiceProvider;

    public CustomerCareFactory(ServiceModule module, ea0.a_2 apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public CustomerCareProvider get() {
        // apiServiceProvider must yield an ApiService, or the cast fails on each get.
        return provide(module, (ApiService) apiServiceProvider.get());
    }

    public static CustomerCareFactory create(ServiceModule module, ea0.a_2 apiServiceProvider) {
        return new CustomerCareFactory(module, apiServiceProvider);
    }

    public static CustomerCareProvider provide(ServiceModule module, ApiService apiService) {
        CustomerCareProvider provider = module.provideCustomerCareProvider(apiService);
        ac.k_2.p(provider);
        return provider;
    }
}
