/*
 * Supplies the CoroutineScope from SdkModule.provideSdkScope, which takes no inputs, so get()
 * needs no providers; provide rejects a null scope with NullPointerException, and nothing here
 * keeps the scope between calls.
 */
package com.zalririx.sdk.internal;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

public final class CoroutineScopeFactory implements javax.inject.Provider {
  private final SdkModule module;

  public CoroutineScopeFactory(SdkModule module) {
    this.module = module;
  }

  public static CoroutineScope provide(SdkModule instance) {
    CoroutineScope scope = instance.provideSdkScope();
    Preconditions.checkNotNullFromProvides( scope );
    return scope;
  }

  @Override
  public CoroutineScope get() {
    return provide( module );
  }

  public static CoroutineScopeFactory create(SdkModule module) {
    return new CoroutineScopeFactory( module );
  }
}
