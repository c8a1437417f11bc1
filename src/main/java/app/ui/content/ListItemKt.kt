/*
 * Lays out one list row as a Surface around a Row: leading content, a weighted column stacking
 * overline, headline and supporting content, then trailing content. The content color is chosen
 * once from the container color and given to the Surface, so every slot lambda draws with it
 * unless it sets its own.
 */
package app.ui.content

import app.theme.LocalCytadexColors

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import app.theme.onSurfaceColor

@Composable
fun ListItemSurface(
    modifier: Modifier,
    leadingContent: @Composable () -> Unit,
    overlineContent: @Composable () -> Unit,
    headlineContent: @Composable () -> Unit,
    supportingContent: @Composable () -> Unit,
    trailingContent: @Composable () -> Unit,
    minHeight: Dp,
    padding: PaddingValues,
    contentSpacing: Dp,
    containerColor: Color,
    leadingContentEndPadding: Dp,
    trailingContentStartPadding: Dp,
) {
    // An unspecified container color falls back to the theme's on-surface color. Any other color
    // goes through Material's contentColorFor, which looks up the matching foreground for that
    // container.
    val contentColor =
        if (containerColor == Color.Unspecified) {
            LocalCytadexColors.current.onSurfaceColor()
        } else {
            contentColorFor(containerColor)
        }

    // The row is at least minHeight tall (56dp by default), and accessibility services read it as
    // one merged node. The caller's modifier is chained after both of these.
    Surface(
        modifier =
            Modifier
                .defaultMinSize(
                    minHeight = minHeight,
                )
                .semantics(mergeDescendants = true) {}
                .then(modifier),
        color = containerColor,
        contentColor = contentColor,
    ) {
        Row(
            modifier = Modifier.padding(paddingValues = padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leadingContent()
            Spacer(Modifier.width(leadingContentEndPadding))
            // Weight 1 gives the text column all the width left after the leading and trailing
            // content and both spacers. Both spacers are always drawn, so an empty leading slot
            // still leaves a 12dp gap with the default sizes.
            Column(
                modifier = Modifier.weight(weight = 1f).padding(vertical = contentSpacing),
            ) {
                overlineContent()
                headlineContent()
                supportingContent()
            }
            Spacer(Modifier.width(trailingContentStartPadding))
            trailingContent()
        }
    }
}
