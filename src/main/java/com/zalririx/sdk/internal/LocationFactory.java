/*
 * Supplies the ScreenStateReceiver that SdkModule.provideScreenStateObserver builds from a Context
 * and a ServerClock. get() resolves both suppliers and forwards them to the static
 * provideLocation, which throws NullPointerException if the module returns null.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocationFactory implements Provider {
  private final SdkModule module;

  private final Provider contextProvider;

  private final Provider serverClockProvider;

  public LocationFactory(SdkModule module, Provider contextProvider,
      Provider serverClockProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public ScreenStateReceiver get() {
    // The context is resolved before the clock, matching the parameter order of provideLocation.
    // Each call goes back to the module; nothing is cached here.
    return provideLocation(module, (Context) contextProvider.get(), (ServerClock) serverClockProvider.get());
  }

  public static LocationFactory create(SdkModule module,
      Provider contextProvider,
      Provider serverClockProvider) {
    return new LocationFactory(module, contextProvider, serverClockProvider);
  }

  public static ScreenStateReceiver provideLocation(SdkModule instance,
      Context context, ServerClock serverClock) {
    ScreenStateReceiver receiver = instance.provideScreenStateObserver(context, serverClock);
    Preconditions.checkNotNullFromProvides(receiver);
    return receiver;
  }
}
