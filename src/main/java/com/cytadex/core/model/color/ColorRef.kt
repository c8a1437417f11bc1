package com.cytadex.core.model.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.LocalCytadexColors
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

/** A theme colour named by the model layer; the UI resolves it with [color] under the current theme. */
enum class ColorRef {
    ON_SURFACE,
    ON_SURFACE_EMPHASIS_HIGH;

    val color: Color
        @Composable get() = when (this) {
            ON_SURFACE -> LocalCytadexColors.current.onSurfaceColor()
            ON_SURFACE_EMPHASIS_HIGH -> LocalCytadexColors.current.onSurfaceColor().highEmphasisColor()
        }
}
