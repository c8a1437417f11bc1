/*
 * Exposes one integer constant, set to zero.
 */
package app.theme.tokens

object PlaceholderTokensB {
    val unusedIndex = 0
}
