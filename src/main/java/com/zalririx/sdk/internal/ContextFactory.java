/*
 * Provider that builds a new PlayServicesVersion from the Context its provider yields, with no
 * module and no null check; get() and the static provide both construct a fresh instance on every
 * call.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

public final class ContextFactory implements javax.inject.Provider {
  private final javax.inject.Provider contextProvider;

  public ContextFactory(javax.inject.Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayServicesVersion get() {
    return provide( (Context) contextProvider.get() );
  }

  public static ContextFactory create(javax.inject.Provider contextProvider) {
    return new ContextFactory( contextProvider );
  }

  public static PlayServicesVersion provide(Context context) {
    return new PlayServicesVersion( context );
  }
}
