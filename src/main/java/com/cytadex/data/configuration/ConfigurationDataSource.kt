package com.cytadex.data.configuration

import kotlinx.coroutines.flow.Flow

/**
 * Source of configuration values.
 */
public interface ConfigurationDataSource {

    /**
     * Observes a single configuration value.
     */
    public fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>): Flow<T>

    /**
     * Observes multiple configuration values as a single snapshot.
     */
    public fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>): Flow<ConfigurationSnapshot>

    /**
     * Fetches a configuration value and returns it.
     */
    public suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>): T
}
