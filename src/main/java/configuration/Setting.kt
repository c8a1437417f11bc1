/*
 * Reads the value stored under name from a property map and converts it with parse; a missing key
 * throws rather than falling back to the default.
 */
package configuration

import com.cytadex.data.configuration.ConfigurationKey

abstract class Setting<T>(private val name: String, defaultValue: T) : ConfigurationKey<T>(defaultValue) {
    final override fun read(properties: Map<String, String>): T {
        return parse(properties[name] ?: throw IllegalStateException("Missing configuration key: $name"))
    }

    abstract fun parse(value: String): T
}
