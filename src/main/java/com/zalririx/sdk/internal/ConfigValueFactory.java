/*
 * Supplies a String device id. get casts the value of configKeyProvider to DeviceIdRepository, and
 * provide passes it to SdkModule.provideDeviceId, whose result must not be null. configKeyProvider
 * must yield a DeviceIdRepository, as the cast in get requires.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class ConfigValueFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider configKeyProvider;

    public ConfigValueFactory(SdkModule module, javax.inject.Provider configKeyProvider) {
        this.module = module;
        this.configKeyProvider = configKeyProvider;
    }

    @Override
    public String get() {
        return provide(module, (DeviceIdRepository) configKeyProvider.get());
    }

    public static ConfigValueFactory create(SdkModule module, javax.inject.Provider configKeyProvider) {
        return new ConfigValueFactory(module, configKeyProvider);
    }

    public static String provide(SdkModule module, DeviceIdRepository repository) {
        String value = module.provideDeviceId(repository);
        Preconditions.checkNotNullFromProvides(value);
        return value;
    }
}
