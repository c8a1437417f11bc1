/*
 * Supplies DeviceInfoStorage: get() casts the Context from contextProvider and passes it to the
 * static provide, which takes the storage from SdkModule.provideDeviceInfoStorage and throws
 * NullPointerException via Preconditions.checkNotNullFromProvides if that is null. create only
 * pairs a module with a provider.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextServiceFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider contextProvider;

  public ContextServiceFactory(SdkModule module, javax.inject.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceInfoStorage get() {
    return provide( module, (Context) contextProvider.get() );
  }

  public static ContextServiceFactory create(SdkModule module, javax.inject.Provider contextProvider) {
    return new ContextServiceFactory( module, contextProvider );
  }

  public static DeviceInfoStorage provide(SdkModule instance, Context context) {
    DeviceInfoStorage storage = instance.provideDeviceInfoStorage( context );
    Preconditions.checkNotNullFromProvides( storage );
    return storage;
  }
}
