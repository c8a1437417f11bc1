package com.cytadex.core.common.util

/**
 * A kotlin utils that provides similar functionality to android's [TextUtils].
 */
object TextUtils2 {

    val lineSeparator: String = System.getProperty("line.separator") ?: "\n"

    /**
     * A null locale applies no localization, so numbers format the same whatever the default
     * locale.
     */
    fun format2(format: String, vararg args: Any?): String = String.format(null, format, *args)

    /**
     * [CharSequence] utility method: returns true if this char sequence is null or empty (length == 0)
     * or consists solely of characters up to and including the space character.
     */
    fun isBlank(sequence: CharSequence?): Boolean {
        return if (!sequence.isNullOrEmpty()) {
            // Every character up to ' ' counts as blank, including control characters, so "\t \n"
            // is blank.
            sequence.toString().trim { it <= ' ' }.isEmpty()
        } else {
            true
        }
    }
}

/**
 * [format] filled with [args], or null where the format does not fit them.
 */
fun formatOrNull(format: String, vararg args: Any?): String? =
    try {
        String.format(format, *args)
    } catch (e: java.util.IllegalFormatException) {
        null
    }
