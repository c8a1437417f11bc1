package text

import androidx.annotation.StringRes

/** A text to show: either given as it is or a string resource that the screen resolves. */
sealed interface TextValue {
    data class Text(val text: String) : TextValue

    data class Resource(@StringRes val res: Int) : TextValue

    /** A string resource formatted with [args]. */
    data class Formatted(@StringRes val res: Int, val args: List<Any>) : TextValue
}
