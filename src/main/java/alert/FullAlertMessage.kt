package alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The receiver of a full alert message's slots. */
object FullAlertMessageScope

/**
 * A message that fills the screen, such as a failed load: its image, title, subtitle and actions
 * centred one under another. A null slot is left out.
 */
@Composable
fun FullAlertMessage(
    modifier: Modifier = Modifier,
    image: (@Composable FullAlertMessageScope.() -> Unit)? = null,
    title: @Composable FullAlertMessageScope.() -> Unit,
    subtitle: (@Composable FullAlertMessageScope.() -> Unit)? = null,
    actions: (@Composable FullAlertMessageScope.() -> Unit)? = null,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        image?.invoke(FullAlertMessageScope)
        ProvideTextStyle(MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center)) {
            title(FullAlertMessageScope)
        }
        if (subtitle != null) {
            ProvideTextStyle(MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center)) {
                subtitle(FullAlertMessageScope)
            }
        }
        actions?.invoke(FullAlertMessageScope)
    }
}
