/*
 * Integer setting; a value that is not an integer makes toInt throw.
 */
package configuration

class IntSetting(name: String, defaultValue: Int) : Setting<Int>(name, defaultValue) {
    override fun parse(value: String): Int = value.toInt()
}
