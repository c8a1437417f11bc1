package text

import androidx.annotation.StringRes

/** A text to show: either given as it is or a string resource that the screen resolves. */
sealed interface TextValue {
    data class Text(val text: String) : TextValue

    data class Resource(@StringRes val res: Int) : TextValue
}
