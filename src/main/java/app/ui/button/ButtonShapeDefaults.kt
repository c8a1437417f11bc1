/*
 * Holds one PaddingValues: 8 dp at start and end, 4 dp at top and bottom.
 */
package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object ButtonShapeDefaults {
    val smallShapeInsets = PaddingValues(8.0f.dp, 4.0f.dp, 8.0f.dp, 4.0f.dp)
}
