package app.ui.content

/**
 * One shared instance that adds nothing to ContentSlots.
 */
object ListItemEmpty : ContentSlots()
