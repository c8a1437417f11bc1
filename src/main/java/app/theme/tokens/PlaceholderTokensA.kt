/*
 * Exposes one integer constant, set to zero.
 */
package app.theme.tokens

object PlaceholderTokensA {
    val placeholderIndex = 0
}
