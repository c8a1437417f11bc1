package ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import kotlin.math.roundToInt

/**
 * Lays the content out at a fraction of its measured height: [minHeightProducer]'s fraction, no
 * more than [maxHeightProducer]'s. The producers are read at layout, so an animated fraction
 * resizes the content without recomposing it.
 */
fun Modifier.animateContentHeight(
    minHeightProducer: () -> Float,
    maxHeightProducer: () -> Float,
): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    val fraction = minHeightProducer().coerceIn(0f, maxHeightProducer().coerceAtLeast(0f))
    layout(placeable.width, (placeable.height * fraction).roundToInt()) {
        placeable.place(0, 0)
    }
}
