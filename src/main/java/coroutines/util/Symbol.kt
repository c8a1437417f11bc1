package coroutines.util

/**
 * A named marker object that prints as `<name>`.
 */
class Symbol(@JvmField val name: String) {
    override fun toString(): String = "<$name>"
}
