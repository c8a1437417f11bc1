package com.zalririx.sdk.internal;

import android.content.Context;

import app.util.Utils;
import di.Provider;
import inject.Supplier;

/**
 * Provides a ScreenStateReceiver from provideScreenStateObserver, despite the class name. It needs
 * a Context and a ServerClock.
 */
public final class LocationFactory implements Provider {
  private final SdkModule module;

  private final Supplier contextProvider;

  private final Supplier serverClockProvider;

  public LocationFactory(SdkModule module, Supplier contextProvider,
      Supplier serverClockProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public ScreenStateReceiver get() {
    // Both suppliers are called on every get(), Context first. Nothing is cached in this class.
    return provideLocation(module, (Context) contextProvider.get(), (ServerClock) serverClockProvider.get());
  }

  public static LocationFactory create(SdkModule module,
      Supplier contextProvider,
      Supplier serverClockProvider) {
    return new LocationFactory(module, contextProvider, serverClockProvider);
  }

  public static ScreenStateReceiver provideLocation(SdkModule instance,
      Context context, ServerClock serverClock) {
    ScreenStateReceiver receiver = instance.provideScreenStateObserver(context, serverClock);
    Utils.requireNonNullProvision(receiver);
    return receiver;
  }
}
