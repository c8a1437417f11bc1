package app.ui.content

/**
 * The receiver of a list item's slot content. Each kind of list item gives its slots its own scope
 * object, so content written for one kind reads that kind's members.
 */
abstract class ContentSlots
