/*
 * Turns a Retrofit client into an HttpApi through SdkModule.provideUserHttpAdapter. get() resolves
 * the Retrofit supplier and delegates to the static provideProfile.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ProfileFactory implements Provider {
  private final SdkModule module;

  private final Provider retrofitProvider;

  public ProfileFactory(SdkModule module, Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HttpApi get() {
    return provideProfile(module, (Retrofit) retrofitProvider.get());
  }

  public static ProfileFactory create(SdkModule module,
      Provider retrofitProvider) {
    return new ProfileFactory(module, retrofitProvider);
  }

  public static HttpApi provideProfile(SdkModule instance,
      Retrofit retrofit) {
    HttpApi httpApi = instance.provideUserHttpAdapter(retrofit);
    // Throws NullPointerException if the module returns null, so neither get() nor provideProfile
    // returns null.
    Preconditions.checkNotNullFromProvides(httpApi);
    return httpApi;
  }
}
