package app.ui2

import androidx.compose.ui.graphics.n_2
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.x_2
import androidx.compose.ui.graphics.y_2
import androidx.lifecycle.v0_2

@Suppress("UNCHECKED_CAST")
fun drawAtTopEnd(
    painter: Painter, composer: androidx.compose.runtime.i_2
): androidx.compose.ui.g_2 {
    val modifier = androidx.compose.ui.g_2.a_2.a
    val tint = x_2.g
    val empty = androidx.compose.runtime.i_2.a_2.a

    // remembered color filter for the tint
    var remembered = composer.w()
    // Rebuilt when the tint changes, or on first composition when the slot is still empty.
    if (composer.d(tint) || remembered === empty) {
        remembered = if (x_2.c(tint, tint)) null
        else n_2(
            tint, 5
        )
        composer.p(remembered)
    }
    val colorFilter = remembered as y_2?

    // remembered draw block for the painter and color filter
    var drawBlock = composer.w()
    // The draw block is reused until the painter or the filter changes. The two remembered slots
    // must be read in this same order on every composition.
    if ((composer.y(painter) or composer.K(colorFilter)) || drawBlock === empty) {
        drawBlock = v0_2(6, painter, colorFilter)
        composer.p(drawBlock)
    }

    return androidx.compose.ui.draw.h_2.b(
        modifier, drawBlock as Function1<Any?, Unit>
    )
}
