/*
 * List setting whose comma-separated items are enum constant names, each mapped to a value by
 * toValue.
 */
package configuration

import kotlin.enums.EnumEntries

abstract class EnumSetting<E : Enum<E>, T>(
    name: String,
    private val entries: EnumEntries<E>,
    defValue: List<T>,
) : ListSetting<T>(name, defValue) {
    /**
     * A name that matches no constant gives null, and ListSetting then drops it.
     */
    final override fun parseItem(item: String): T? =
        entries.find { it.name == item }?.let(::toValue)

    abstract fun toValue(enum: E): T
}
