/*
 * Draws a pill-shaped badge: a Surface rounded by half its height, in the secondary container
 * colours, around text built from a string resource and its format arguments.
 */
package app.ui.content

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.LocalCytadexTypography

/** A pill-shaped badge showing a string resource formatted with textArgs. */
@Composable
fun RoundedBadge(@StringRes text: Int, textArgs: Array<out Any>, paddingValues: PaddingValues) = Surface(
    shape = RoundedCornerShape(percent = 50),
    color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
) {
    // The spread passes each textArgs element as its own format argument, and the padding applies
    // inside the pill, around the text.
    Text(stringResource(text, *textArgs), Modifier.padding(paddingValues), style = LocalCytadexTypography.current.captionStrong)
}
