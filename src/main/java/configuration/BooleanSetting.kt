/*
 * Boolean setting where only the exact string "1" reads as true.
 */
package configuration

class BooleanSetting(name: String, defaultValue: Boolean) : Setting<Boolean>(name, defaultValue) {
    override fun parse(value: String) = value == "1"
}
