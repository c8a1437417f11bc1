package com.zalririx.sdk.internal;

import app.util.Utils;
import retrofit2.Retrofit;

public abstract class RetrofitServiceFactory implements inject.Provider {
  @Override
  public abstract Object get() ;

  /**
   * Static helper, callable without an instance; subclasses must still implement get().
   */
  public static TransactionClient provide(SdkModule instance, Retrofit retrofit) {
    TransactionClient client = instance.provideTransactionHttpAdapter( retrofit );
    Utils.requireNonNullProvision( client );
    return client;
  }
}
