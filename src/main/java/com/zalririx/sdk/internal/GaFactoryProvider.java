/*
 * Provider that returns a new Config2 on every get(); instance() always returns the one factory
 * kept in InstanceHolder's static field, created when that holder class is initialized.
 */
package com.zalririx.sdk.internal;

public final class GaFactoryProvider implements javax.inject.Provider {
  @Override
  public Config2 get() {
    return createFactory();
  }

  public static Config2 createFactory() {
    return new Config2();
  }

  public static GaFactoryProvider instance() {
    return InstanceHolder.getInstance();
  }

  public abstract static class InstanceHolder {
    private static final GaFactoryProvider INSTANCE = new GaFactoryProvider();

    public static GaFactoryProvider getInstance() {
      return INSTANCE;
    }
  }
}
