package app.ui.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The receiver of a list item's slot content. Each kind of list item gives its slots its own scope
 * object, so content written for one kind reads that kind's members.
 */
abstract class ContentSlots {
    /**
     * The modifier that a slot's control (a switch, a radio button) takes; scopes that pad their
     * controls override it.
     */
    @Composable
    open fun paddedModifier(): Modifier = Modifier
}
