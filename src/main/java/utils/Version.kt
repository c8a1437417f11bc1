package utils

/**
 * A dotted version name such as "5.176.1", compared part by part as numbers; a missing part counts
 * as 0, so "5.2" equals "5.2.0".
 */
class Version private constructor(private val parts: List<Int>) : Comparable<Version> {

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val compared = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (compared != 0) return compared
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = parts.joinToString(".")

    companion object {
        /** The version of the name, or null when the name is empty or a part is not a number. */
        @JvmStatic
        fun parse(name: String?): Version? {
            if (name.isNullOrBlank()) return null
            val parts = name.trim().split('.').map { it.toIntOrNull() ?: return null }
            return Version(parts)
        }
    }
}
