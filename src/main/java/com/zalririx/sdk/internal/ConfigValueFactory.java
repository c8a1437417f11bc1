package com.zalririx.sdk.internal;

/**
 * Supplies the device id String from a DeviceIdRepository. configKeyProvider must yield that
 * repository, or the cast in get fails.
 */
public final class ConfigValueFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 configKeyProvider;

    public ConfigValueFactory(ServiceModule module, ea0.a_2 configKeyProvider) {
        this.module = module;
        this.configKeyProvider = configKeyProvider;
    }

    @Override
    public String get() {
        return provide(module, (DeviceIdRepository) configKeyProvider.get());
    }

    public static ConfigValueFactory create(ServiceModule module, ea0.a_2 configKeyProvider) {
        return new ConfigValueFactory(module, configKeyProvider);
    }

    public static String provide(ServiceModule module, DeviceIdRepository repository) {
        String value = module.provideDeviceId(repository);
        ac.k_2.p(value);
        return value;
    }
}
