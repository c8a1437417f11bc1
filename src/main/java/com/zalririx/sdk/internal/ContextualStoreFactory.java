/*
 * Supplies an EventsSqliteAdapter from a Database: get() reads and casts databaseProvider's value
 * on every call, then provide hands it to SdkModule.provideEventsSqliteAdapter and turns a null
 * result into a NullPointerException. ManagerFactory takes the same Database input to build a
 * TrackerSqliteAdapter instead.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class ContextualStoreFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider databaseProvider;

  public ContextualStoreFactory(SdkModule module, javax.inject.Provider databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventsSqliteAdapter get() {
    return provide( module, (Database) databaseProvider.get() );
  }

  public static ContextualStoreFactory create(SdkModule module, javax.inject.Provider databaseProvider) {
    return new ContextualStoreFactory( module, databaseProvider );
  }

  public static EventsSqliteAdapter provide(SdkModule instance, Database database) {
    EventsSqliteAdapter adapter = instance.provideEventsSqliteAdapter( database );
    Preconditions.checkNotNullFromProvides( adapter );
    return adapter;
  }
}
