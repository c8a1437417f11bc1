package alert

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.button.ButtonDefaults
import app.ui.button.ButtonStyle
import app.ui.button.StyledButton

/** The receiver of an alert message's slots. */
object AlertMessageScope {
    /** The alert's action button: content is drawn in the button's style and runs onClick. */
    @Composable
    fun PositiveButton(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        style: ButtonStyle = ButtonDefaults.buttonStyle(null, null, 0f, 0f, 0f, 0f, null, 0x17e),
        content: @Composable RowScope.(ButtonStyle) -> Unit,
    ) = StyledButton(onClick, modifier, style = style) { content(style) }
}
