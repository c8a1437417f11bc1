package tags

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Merges [textStyle] into the current text style and provides it, together with [contentColor],
 * to all text elements in [content].
 */
@Composable
fun ContentWithTextStyle(contentColor: Color, textStyle: TextStyle, content: @Composable () -> Unit) {
    // Merging keeps attributes inherited from the enclosing style; fields set in textStyle
    // override them, and unspecified ones fall back to the current style.
    val mergedStyle = LocalTextStyle.current.merge(textStyle)
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides mergedStyle,
        content = content
    )
}
