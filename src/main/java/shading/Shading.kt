package shading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A top-to-bottom shading from [from] to [to], kept while the two colours stay the same.
 */
@Composable
fun rememberShading(from: Color, to: Color): Brush = remember(from, to) { Brush.verticalGradient(listOf(from, to)) }
