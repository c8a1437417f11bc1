package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.content.ListItemLayout
import app.ui.content.PlainListItemScope

/** A list item: its headline over its subtitle, after its leading content (an image). */
@Composable
fun ListItem(
    headline: @Composable PlainListItemScope.() -> Unit,
    subtitle: @Composable PlainListItemScope.() -> Unit,
    leading: @Composable PlainListItemScope.() -> Unit,
) {
    ListItemLayout(
        modifier = Modifier,
        leadingContent = leading,
        headlineContent = headline,
        supportingContent = subtitle,
    )
}
