package app.ui.content

/**
 * One shared instance that adds nothing to ListItemScope.
 */
object ListItemEmpty : ListItemScope()
