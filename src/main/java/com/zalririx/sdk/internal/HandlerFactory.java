/*
 * Builds a SensorDataCollector from a ServerClock and an Android Context through
 * SdkModule.provideSensorDataCollector. get() resolves both suppliers and forwards them to the
 * static provideHandler, which rejects a null module result.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Provider {
  private final SdkModule module;

  private final Provider serverClockProvider;

  private final Provider contextProvider;

  public HandlerFactory(SdkModule module, Provider serverClockProvider,
      Provider contextProvider) {
    this.module = module;
    this.serverClockProvider = serverClockProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorDataCollector get() {
    // The clock is resolved before the context here, while LocationFactory resolves the context
    // first. Each get() calls the module again; nothing is cached in this class.
    return provideHandler(module, (ServerClock) serverClockProvider.get(), (Context) contextProvider.get());
  }

  public static HandlerFactory create(SdkModule module,
      Provider serverClockProvider,
      Provider contextProvider) {
    return new HandlerFactory(module, serverClockProvider, contextProvider);
  }

  public static SensorDataCollector provideHandler(SdkModule instance,
      ServerClock serverClock, Context context) {
    SensorDataCollector collector = instance.provideSensorDataCollector(serverClock, context);
    Preconditions.checkNotNullFromProvides(collector);
    return collector;
  }
}
