package app.ui2

/**
 * Tells whether a value is an annotated string.
 */
object AnnotatedStringFilter : (Any?) -> Boolean {
    /**
     * Null and values of every other type give false.
     */
    override fun invoke(value: Any?): Boolean = value is androidx.compose.ui.text.AnnotatedString
}
