/*
 * Supplies a CommunityHttpAdapter on demand. get reads a Retrofit from the stored supplier and
 * passes it with the SdkModule to the static provide, which calls provideCommunityHttpAdapter and
 * rejects null.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitServiceFactory3 implements Provider {
    private final SdkModule module;
    private final Provider retrofitProvider;

    public RetrofitServiceFactory3(SdkModule module, Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CommunityHttpAdapter get() {
        return provide(module, (Retrofit) retrofitProvider.get());
    }

    public static RetrofitServiceFactory3 create(SdkModule module, Provider retrofitProvider) {
        return new RetrofitServiceFactory3(module, retrofitProvider);
    }

    public static CommunityHttpAdapter provide(SdkModule instance, Retrofit retrofit) {
        CommunityHttpAdapter httpAdapter = instance.provideCommunityHttpAdapter(retrofit);
        // Throws instead of returning null, so get never yields a null adapter.
        Preconditions.checkNotNullFromProvides(httpAdapter);
        return httpAdapter;
    }
}
