/*
 * Supplies a TrackerSqliteAdapter: get() casts the Database from dataProvider, and provide passes
 * it to SdkModule.provideTrackerSqliteAdapter, throwing NullPointerException if that returns null.
 * ContextualStoreFactory feeds the same Database type to the module for an EventsSqliteAdapter
 * instead.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class ManagerFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider dataProvider;

  public ManagerFactory(SdkModule module, javax.inject.Provider dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public TrackerSqliteAdapter get() {
    return provide( module, (Database) dataProvider.get() );
  }

  public static ManagerFactory create(SdkModule module, javax.inject.Provider dataProvider) {
    return new ManagerFactory( module, dataProvider );
  }

  public static TrackerSqliteAdapter provide(SdkModule instance, Database database) {
    TrackerSqliteAdapter adapter = instance.provideTrackerSqliteAdapter( database );
    Preconditions.checkNotNullFromProvides( adapter );
    return adapter;
  }
}
