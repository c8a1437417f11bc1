/*
 * Abstract Provider leaving get() to subclasses; its static provide builds a TransactionClient
 * from a Retrofit via SdkModule.provideTransactionHttpAdapter, rejecting null.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public abstract class RetrofitServiceFactory implements javax.inject.Provider {
  @Override
  public abstract Object get() ;

  public static TransactionClient provide(SdkModule instance, Retrofit retrofit) {
    TransactionClient client = instance.provideTransactionHttpAdapter( retrofit );
    Preconditions.checkNotNullFromProvides( client );
    return client;
  }
}
