package app.theme

import androidx.compose.ui.graphics.Color

/** Base palette colours that the default light scheme uses. */
object ColorPalette {
    val surface = Color(0xFFFEF7FF)
    val onSurface = Color(0xFF1D1B20)
    val outline = Color(0xFF79747E)
}
