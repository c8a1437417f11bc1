/*
 * Splits the raw value on commas and parses each token with parseItem.
 */
package configuration

abstract class ListSetting<T>(name: String, defValue: List<T>) : Setting<List<T>>(name, defValue) {
    final override fun parse(value: String): List<T> {
        val tokens = value.split(',')
        if (tokens.isEmpty()) {
            throw IllegalStateException("Wrong CSV configuration value: ${value}")
        }
        // Tokens that parse to null are dropped, so the list can be shorter than the token count.
        return tokens.mapNotNull(::parseItem)
    }

    abstract fun parseItem(item: String): T?
}
