/*
 * Builds clickable and toggleable modifiers, each starting from the empty Modifier. Each reads the
 * indication from the composer through IndicationKt.a and passes it, together with a fixed i_2
 * value, to the foundation builder ClickableKt.a or ToggleableKt.a.
 */
package app.ui2

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.IndicationKt
import androidx.compose.foundation.selection.ToggleableKt
import androidx.compose.foundation.x_2
import androidx.compose.ui.Modifier

/**
 * Clickable modifier with the button role and the current indication.
 */
fun clickable(
    onClick: () -> Unit, composer: androidx.compose.runtime.Composer
): androidx.compose.ui.Modifier {
    val modifier = Modifier

    // The consumed value is cast to x_2, so a value of any other type there makes the cast throw.
    val indication =
        composer.consume(IndicationKt.a) as x_2

    return ClickableKt.a(
        modifier, null, indication, true, null, androidx.compose.ui.semantics.i_2(0), onClick
    )
}

/**
 * Toggleable modifier with the switch role and the current indication.
 */
fun toggleable(
    value: Boolean, onValueChange: (Boolean) -> Unit, composer: androidx.compose.runtime.Composer
): androidx.compose.ui.Modifier {
    val modifier = Modifier

    val indication = composer.consume(IndicationKt.a) as x_2

    return ToggleableKt.a(
        modifier,
        value,
        null,
        indication,
        true,
        androidx.compose.ui.semantics.i_2(2),
        onValueChange
    )
}
