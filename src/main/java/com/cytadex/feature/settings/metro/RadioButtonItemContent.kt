@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.material3.RadioButtonKt
import androidx.compose.runtime.Composer
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import functiontypes.Function3

/**
 * Radio button icon slot that shows [selected].
 */
class RadioButtonItemContent(private val selected: Boolean) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val slots: ContentSlots = p1 as PlainListItemScope
        val composer = p2 as Composer
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or (if (if ((changed and 8) == 0) composer.changed(slots) else composer.changedInstance(slots)) 4 else 2)
        }
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            // The slots field moves into the 0x70 range and is combined with 6. For example,
            // changed = 4 gives 0x20 or 6 = 0x26.
            val modifier = slots.iconModifier(composer, changed shl 3 and 0x70 or 6)
            RadioButtonKt.a(selected, null, modifier, false, null, null, composer, 48, 56)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
