package com.zalririx.sdk.internal;

public final class ApiServiceFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 retrofitProvider;

    public ApiServiceFactory(ServiceModule module, ea0.a_2 retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        return provide(module, (retrofit2.Retrofit) retrofitProvider.get());
    }

    public static ApiServiceFactory create(ServiceModule module, ea0.a_2 retrofitProvider) {
        return new ApiServiceFactory(module, retrofitProvider);
    }

    /**
     * The ApiService comes from provideCustomerCareHttpAdapter on the given retrofit2.Retrofit.
     * CustomerCareFactory takes an ApiService as its input.
     */
    public static ApiService provide(ServiceModule module, retrofit2.Retrofit retrofit) {
        ApiService service = module.provideCustomerCareHttpAdapter(retrofit);
        ac.k_2.p(service);
        return service;
    }
}
