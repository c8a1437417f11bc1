/*
 * Supplies a Clock2 from SdkModule.provideTrackingIdleTicker and the WorkManager that
 * workManagerProvider yields; provide throws NullPointerException if the module returns null.
 * WorkerFactory also returns a Clock2 from a WorkManager, via provideBeOutTicker.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

public final class WorkSchedulerFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider workManagerProvider;

  public WorkSchedulerFactory(SdkModule module, javax.inject.Provider workManagerProvider) {
    this.module = module;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public Clock2 get() {
    return provide( module, (WorkManager) workManagerProvider.get() );
  }

  public static WorkSchedulerFactory create(SdkModule module,
      javax.inject.Provider workManagerProvider) {
    return new WorkSchedulerFactory( module, workManagerProvider );
  }

  public static Clock2 provide(SdkModule instance, WorkManager workManager) {
    Clock2 clock = instance.provideTrackingIdleTicker( workManager );
    Preconditions.checkNotNullFromProvides( clock );
    return clock;
  }
}
