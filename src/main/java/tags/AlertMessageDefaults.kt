package tags

import androidx.compose.ui.unit.dp

/** Sizes that an alert message's texts take. */
object AlertMessageDefaults {
    /** The space left and right of an alert message's title and message. */
    val horizontalPadding = 16.dp
}
