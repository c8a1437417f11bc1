/*
 * Comma-separated integer list; an item that is not an integer makes toInt throw.
 */
package configuration

class IntListSetting(key: String, defaultValue: List<Int>) : ListSetting<Int>(key, defaultValue) {
    override fun parseItem(item: String): Int = item.toInt()
}
