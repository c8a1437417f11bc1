/*
 * Supplies a DeviceIdRepository: get() casts the preferencesProvider value to SharedPreferences,
 * and provide hands it to SdkModule.provideDeviceIdRepository, throwing NullPointerException if
 * that returns null. Each get() calls both the provider and the module again, since nothing is
 * kept between calls.
 */
package com.zalririx.sdk.internal;

import android.content.SharedPreferences;

import dagger.internal.Preconditions;

public final class PreferencesStoreFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider preferencesProvider;

  public PreferencesStoreFactory(SdkModule module, javax.inject.Provider preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DeviceIdRepository get() {
    return provide( module, (SharedPreferences) preferencesProvider.get() );
  }

  public static PreferencesStoreFactory create(SdkModule module,
      javax.inject.Provider preferencesProvider) {
    return new PreferencesStoreFactory( module, preferencesProvider );
  }

  public static DeviceIdRepository provide(SdkModule instance, SharedPreferences preferences) {
    DeviceIdRepository repository = instance.provideDeviceIdRepository( preferences );
    Preconditions.checkNotNullFromProvides( repository );
    return repository;
  }
}
