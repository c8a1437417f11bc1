package app.ui2

/**
 * Adds a space to the string unless it is empty; does _not_ style or annotate the space
 */
fun androidx.compose.ui.text.a_2.b_2.appendSpace() {
    // Nothing is appended while a is empty, so the result never starts with a space.
    if (a.length > 0) c(" ")
}
