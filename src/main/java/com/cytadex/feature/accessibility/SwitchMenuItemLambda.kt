package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.p_2
import app.ui.content.PlainListItemScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import app.arrivals.mapping.SelectorFunctionTwo
import ui.SwitchRow

/**
 * A switch row showing checked. Toggling goes through onClick; checked is never changed here.
 */
class SwitchMenuItemLambda(val onClick: Function0<Unit>, val checked: Boolean) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val receiver = p1 as PlainListItemScope
        val composer = p2 as Composer
        val changed = p3 as Int
        var mask = changed
        if ((changed and 0x6) == 0) {
            val i = if ((changed and 0x8) == 0) {
                if (composer.changed(receiver)) 0x4 else 0x2
            } else {
                if (composer.changedInstance(receiver)) 0x4 else 0x2
            }
            mask = mask or i
        }
        if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
            val scope = PlainListItemScope
            // Receiver bits are moved to the next slot and 0x6 is added, e.g. 0x4 shl 3 gives
            // 0x20, ORed with 0x6 to give 0x26.
            val padded = receiver.paddedModifier(composer, ((mask shl 3) and 0x70) or 0x6)
            // The semantics lambda is built once on first composition and reused, because it does
            // not depend on any argument.
            var semantics = composer.rememberedValue()
            if (semantics == Composer.Empty) {
                semantics = SelectorFunctionTwo(6)
                composer.updateRememberedValue(semantics)
            }
            val semanticsModifier = p_2.a(padded, semantics as Function1<*, *>)
            // The click handler is rebuilt whenever the callback instance changes.
            val changedClick = composer.changed(onClick)
            var clickHandler = composer.rememberedValue()
            if (changedClick || clickHandler == Composer.Empty) {
                clickHandler = AccessibilityActionFunction(0, onClick)
                composer.updateRememberedValue(clickHandler)
            }
            // The remembered handler wraps onClick, so a new callback instance takes effect on the
            // next composition.
            SwitchRow(checked, clickHandler as Function1<*, *>, semanticsModifier, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
