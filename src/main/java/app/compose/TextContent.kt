package app.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.theme.LocalCytadexTypography

/**
 * A title's text in the typography's h6 style, on one line cut with an ellipsis.
 */
@Composable
fun TextContent(
    text: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = text,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalCytadexTypography.current.h6,
    )
}
