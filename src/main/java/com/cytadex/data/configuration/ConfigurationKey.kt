package com.cytadex.data.configuration

/**
 * A typed configuration value, read from the configuration's string properties.
 */
abstract class ConfigurationKey<T>(val defaultValue: T) {
    abstract fun read(properties: Map<String, String>): T
}
