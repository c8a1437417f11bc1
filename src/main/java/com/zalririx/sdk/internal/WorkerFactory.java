/*
 * Supplies a Clock2 built by SdkModule.provideBeOutTicker from a WorkManager and a
 * BeOutEventHandler. get() fetches and casts both, WorkManager first, and provide throws
 * NullPointerException if the module returns null. The return type matches WorkSchedulerFactory's,
 * which builds its Clock2 through provideTrackingIdleTicker from a WorkManager alone, so the two
 * are told apart by their factory, not by type.
 */
package com.zalririx.sdk.internal;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

public final class WorkerFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider workManagerProvider;

  private final javax.inject.Provider beOutEventHandlerProvider;

  public WorkerFactory(SdkModule module, javax.inject.Provider workManagerProvider,
      javax.inject.Provider beOutEventHandlerProvider) {
    this.module = module;
    this.workManagerProvider = workManagerProvider;
    this.beOutEventHandlerProvider = beOutEventHandlerProvider;
  }

  @Override
  public Clock2 get() {
    return provide( module, (WorkManager) workManagerProvider.get(), (BeOutEventHandler) beOutEventHandlerProvider.get() );
  }

  public static WorkerFactory create(SdkModule module, javax.inject.Provider workManagerProvider,
      javax.inject.Provider beOutEventHandlerProvider) {
    return new WorkerFactory( module, workManagerProvider, beOutEventHandlerProvider );
  }

  public static Clock2 provide(SdkModule instance, WorkManager workManager,
      BeOutEventHandler beOutEventHandler) {
    Clock2 clock = instance.provideBeOutTicker( workManager, beOutEventHandler );
    Preconditions.checkNotNullFromProvides( clock );
    return clock;
  }
}
