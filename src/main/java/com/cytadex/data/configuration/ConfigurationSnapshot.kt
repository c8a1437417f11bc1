package com.cytadex.data.configuration

/**
 * One metro's configuration properties as they were when read. A key that is missing or can't be
 * read gives its default value.
 */
public class ConfigurationSnapshot(public val properties: Map<String, String>) {

    public operator fun <T> get(key: ConfigurationKey<T>): T =
        runCatching { key.read(properties) }.getOrElse { key.defaultValue }
}
