/*
 * Supplies ZalririxSdkParametersStorage: get() casts the value from preferencesProvider to
 * SharedPreferences and passes it through the static provide to
 * SdkModule.provideSdkParametersStorage. provide runs the result through
 * Preconditions.checkNotNullFromProvides, so a null from the module becomes a NullPointerException
 * rather than a null storage. The static create only pairs a module with a provider, and the
 * provider is not called until get() runs, once per call.
 */
package com.zalririx.sdk.internal;

import android.content.SharedPreferences;

import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage;

import dagger.internal.Preconditions;

/**
 * Provides ZalririxSdkParametersStorage backed by SharedPreferences. PreferencesStoreFactory also
 * draws on a SharedPreferences supplier, for the DeviceIdRepository.
 */
public final class ParametersStorageFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider preferencesProvider;

  public ParametersStorageFactory(SdkModule module, javax.inject.Provider preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ZalririxSdkParametersStorage get() {
    return provide( module, (SharedPreferences) preferencesProvider.get() );
  }

  public static ParametersStorageFactory create(SdkModule module,
      javax.inject.Provider preferencesProvider) {
    return new ParametersStorageFactory( module, preferencesProvider );
  }

  public static ZalririxSdkParametersStorage provide(SdkModule instance,
      SharedPreferences preferences) {
    ZalririxSdkParametersStorage storage = instance.provideSdkParametersStorage( preferences );
    Preconditions.checkNotNullFromProvides( storage );
    return storage;
  }
}
