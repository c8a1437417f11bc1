/*
 * String setting that returns the stored value unchanged.
 */
package configuration

class StringSetting(key: String, defaultValue: String) : Setting<String>(key, defaultValue) {
    override fun parse(value: String): String = value
}
