package configuration

import kotlin.enums.EnumEntries

/**
 * The key name is the same for every subclass, and the default passed up is null.
 */
abstract class EnumMappedSetting<E : Enum<E>, T>(
    private val entries: EnumEntries<E>,
) : Setting<T?>("defaultTripPlanOption", null) {
    // Falls back to the default value when the name is unknown or maps to null.
    final override fun parse(value: String): T? {
        return entries
            .find { it.name == value }
            ?.let(::toValue)
            ?: defaultValue
    }

    abstract fun toValue(enum: E): T?
}
