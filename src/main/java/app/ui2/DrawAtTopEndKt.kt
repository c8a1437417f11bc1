package app.ui2

import androidx.compose.ui.graphics.n_2
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.x_2
import androidx.compose.ui.graphics.y_2
import androidx.lifecycle.v0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

@Suppress("UNCHECKED_CAST")
fun drawAtTopEnd(
    painter: Painter, composer: androidx.compose.runtime.Composer
): androidx.compose.ui.Modifier {
    val modifier = Modifier
    val tint = x_2.g
    val empty = Composer.Empty

    // remembered color filter for the tint
    var remembered = composer.rememberedValue()
    // Rebuilt when the tint changes, or on first composition when the slot is still empty.
    if (composer.changed(tint) || remembered === empty) {
        remembered = if (x_2.c(tint, tint)) null
        else n_2(
            tint, 5
        )
        composer.updateRememberedValue(remembered)
    }
    val colorFilter = remembered as y_2?

    // remembered draw block for the painter and color filter
    var drawBlock = composer.rememberedValue()
    // The draw block is reused until the painter or the filter changes. The two remembered slots
    // must be read in this same order on every composition.
    if ((composer.changedInstance(painter) or composer.changed(colorFilter)) || drawBlock === empty) {
        drawBlock = v0_2(6, painter, colorFilter)
        composer.updateRememberedValue(drawBlock)
    }

    return androidx.compose.ui.draw.h_2.b(
        modifier, drawBlock as Function1<Any?, Unit>
    )
}
