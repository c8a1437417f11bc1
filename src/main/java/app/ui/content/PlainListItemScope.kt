/*
 * A ContentSlots scope with no overrides, so it keeps ContentSlots' own paddedModifier.
 */
package app.ui.content

object PlainListItemScope : ContentSlots()
