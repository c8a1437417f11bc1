/*
 * Base scope whose paddedModifier is a 10dp end padding. It is final, so subclasses such as
 * ClickableListItemScope cannot change it.
 */
package app.ui.content

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

abstract class PaddedListItemScope : ContentSlots() {
    @Composable
    final override fun paddedModifier() = Modifier.padding(end = 10.dp)
}
