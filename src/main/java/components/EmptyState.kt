/*
 * Stacks a title above a description in a padded column that fills its space, both centred. Each
 * slot gets a Material typography style with centred text.
 */
package components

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

/** What a screen shows when it has nothing to list: its title over its description, centred. */
@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    description: @Composable () -> Unit,
) {
    // spacedBy with CenterVertically puts 8 dp between the two slots and centres the pair within
    // the column's height.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // ProvideTextStyle applies the style to text inside the slot, so the caller's title needs
        // no styling of its own; centring keeps wrapped lines aligned.
        ProvideTextStyle(MaterialTheme.typography.titleMedium.copy(textAlign = TextAlign.Center), title)
        ProvideTextStyle(MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center), description)
    }
}
