package app.ui.content

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

abstract class PaddedListItemScope : ContentSlots() {
    @Composable
    final override fun getModifier() = Modifier.run {
        padding(end = 10.dp)
            .paddingModifier
    }
}
