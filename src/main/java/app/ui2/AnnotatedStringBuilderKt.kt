package app.ui2

/**
 * Adds a space to the string unless it is empty; does _not_ style or annotate the space
 */
fun androidx.compose.ui.text.AnnotatedString.Builder.appendSpace() {
    // Nothing is appended while the builder is empty, so the result never starts with a space.
    if (length > 0) append(" ")
}
