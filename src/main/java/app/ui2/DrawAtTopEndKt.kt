package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection

/**
 * Draws painter over the content, at its own size in the top end corner, untinted.
 */
@Composable
fun drawAtTopEnd(painter: Painter): Modifier {
    // The draw block is reused until the painter changes.
    return remember(painter) {
        Modifier.drawWithContent {
            drawContent()
            val markSize = painter.intrinsicSize
            val left = if (layoutDirection == LayoutDirection.Ltr) size.width - markSize.width else 0f
            translate(left = left) {
                with(painter) { draw(markSize) }
            }
        }
    }
}
