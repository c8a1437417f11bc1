package com.cytadex.feature.settings.metro

import com.sanjuan.redtulum.R
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.ui.content.ContentSlots
import app.ui.content.TextItem

// Composable lambda bodies of the metro selection screen, chosen by index.
class MetroSelectionLambda(
    @JvmField val lambdaIndex: Int,
) {
    /**
     * Each index is a separate body drawn in its receiver scope, p1; index 4 is a layout measure
     * instead, below.
     */
    @Composable
    operator fun invoke(p1: Any?) {
        when (lambdaIndex) {
            0 -> {
                p1 as LazyItemScope
                HorizontalDivider()
            }

            1 -> {
                Text(stringResource(R.string.general_error_title), textAlign = TextAlign.Center)
            }

            2 -> {
                p1 as ContentSlots
                val text = stringResource(R.string.tripplan_preference_personal_subtitle)
                p1.TextItem(text)
            }

            3 -> {
                Text(stringResource(R.string.walk_options_slow_subtitle))
            }

            else -> {
                // Build the Filled.LockClock icon once and cache it.
                Icon(lockClockIcon, null)
            }
        }
    }

    /** Index 4: a layout measure that returns a result instead of drawing. */
    operator fun invoke(p1: MeasureScope, p2: Measurable, p3: Constraints): MeasureResult {
        val constraints = p3

        val placeable = p2.measure(constraints)

        val width = placeable.width

        val height = placeable.height

        // The size passed on comes straight from the placeable, so the incoming
        // constraints are forwarded without any padding or clamping.
        return p1.layout(width, height) { placeable.place(0, 0) }
    }

    private companion object {
        // The vector is built on first use only, so later compositions reuse the same instance.
        val lockClockIcon: ImageVector by lazy {
            ImageVector.Builder("Filled.LockClock", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f).apply {
                path(fill = SolidColor(Color.Black)) {
                    moveTo(14.5f, 14.2f)
                    lineToRelative(2.9f, 1.7f)
                    lineToRelative(-0.8f, 1.3f)
                    lineTo(13.0f, 15.0f)
                    verticalLineToRelative(-5.0f)
                    horizontalLineToRelative(1.5f)
                    verticalLineToRelative(4.2f)
                    close()
                    moveTo(22.0f, 14.0f)
                    curveToRelative(0.0f, 4.41f, -3.59f, 8.0f, -8.0f, 8.0f)
                    curveToRelative(-2.02f, 0.0f, -3.86f, -0.76f, -5.27f, -2.0f)
                    lineTo(4.0f, 20.0f)
                    curveToRelative(-1.15f, 0.0f, -2.0f, -0.85f, -2.0f, -2.0f)
                    lineTo(2.0f, 9.0f)
                    curveToRelative(0.0f, -1.12f, 0.89f, -1.96f, 2.0f, -2.0f)
                    verticalLineToRelative(-0.5f)
                    curveTo(4.0f, 4.01f, 6.01f, 2.0f, 8.5f, 2.0f)
                    curveToRelative(2.34f, 0.0f, 4.24f, 1.79f, 4.46f, 4.08f)
                    curveToRelative(0.34f, -0.05f, 0.69f, -0.08f, 1.04f, -0.08f)
                    curveToRelative(4.41f, 0.0f, 8.0f, 3.59f, 8.0f, 8.0f)
                    close()
                    moveTo(6.0f, 7.0f)
                    horizontalLineToRelative(5.0f)
                    verticalLineToRelative(-0.74f)
                    curveTo(10.88f, 4.99f, 9.8f, 4.0f, 8.5f, 4.0f)
                    curveTo(7.12f, 4.0f, 6.0f, 5.12f, 6.0f, 6.5f)
                    lineTo(6.0f, 7.0f)
                    close()
                    moveTo(20.0f, 14.0f)
                    curveToRelative(0.0f, -3.31f, -2.69f, -6.0f, -6.0f, -6.0f)
                    reflectiveCurveToRelative(-6.0f, 2.69f, -6.0f, 6.0f)
                    reflectiveCurveToRelative(2.69f, 6.0f, 6.0f, 6.0f)
                    reflectiveCurveToRelative(6.0f, -2.69f, 6.0f, -6.0f)
                    close()
                }
            }.build()
        }
    }
}
