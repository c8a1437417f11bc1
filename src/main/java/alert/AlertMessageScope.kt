package alert

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.ButtonStyle
import app.ui.button.FilledButton

/** The receiver of an alert message's slots. */
object AlertMessageScope {
    /** The alert's action button: the filled button, whose content is drawn in the button's style and runs onClick. */
    @Composable
    fun PositiveButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        content: @Composable RowScope.(ButtonStyle) -> Unit,
    ) = FilledButton(onClick, modifier, content = content)
}
