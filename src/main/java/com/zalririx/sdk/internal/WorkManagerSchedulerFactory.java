/*
 * Supplies the Clock2 that SdkModule.provideTrackingIdleTicker builds from an AndroidX
 * WorkManager. get() resolves the WorkManager supplier and delegates to the static
 * provideScheduler.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkManagerSchedulerFactory implements Provider {
  private final SdkModule module;

  private final Provider workManagerProvider;

  public WorkManagerSchedulerFactory(SdkModule module,
      Provider workManagerProvider) {
    this.module = module;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public Clock2 get() {
    return provideScheduler(module, (WorkManager) workManagerProvider.get());
  }

  public static WorkManagerSchedulerFactory create(SdkModule module,
      Provider workManagerProvider) {
    return new WorkManagerSchedulerFactory(module, workManagerProvider);
  }

  public static Clock2 provideScheduler(SdkModule instance,
      WorkManager workManager) {
    Clock2 scheduler = instance.provideTrackingIdleTicker(workManager);
    // Rejects a null Clock2 with NullPointerException. The returned type is the one SdkCoreFactory
    // casts its clockProvider result to.
    Preconditions.checkNotNullFromProvides(scheduler);
    return scheduler;
  }
}
