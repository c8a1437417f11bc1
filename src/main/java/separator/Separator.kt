package separator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * A thin vertical line painted with [brush], as tall as its row; the row must measure its height
 * from its content (IntrinsicSize.Min) for the line to take it.
 */
@Composable
fun Separator(brush: Brush, modifier: Modifier = Modifier) {
    Box(modifier.padding(horizontal = 8.dp).fillMaxHeight().width(2.dp).background(brush))
}
