/*
 * Renders one metro area in a lazy list through MetroItem, passing its selected flag and a
 * selection callback. The callback is a StateValueSetter over the captured MutableState. It is
 * kept in the composition's remembered slot and rebuilt only when the composer reports the state
 * object changed, so recompositions reuse the same callback.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import com.cytadex.data.gtfs.metroareas.MetroArea3
import com.cytadex.feature.environment.StateValueSetter
import functiontypes.Function3

class MetroAreaItemContent(
    private val metroArea: MetroArea3,
    private val selected: Boolean,
    private val state: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val itemScope = p1 as androidx.compose.foundation.lazy.b_2
        val composer = p2 as Composer
        val changed = p3 as Int
        // Skips only when the flags masked by 0x11 equal 16, which requires the 1 flag to be
        // clear.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val invalid = composer.changed(state)
            var onSelect = composer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing has been remembered yet.
            if (invalid || onSelect === Composer.Empty) {
                onSelect = StateValueSetter(state, 2)
                composer.updateRememberedValue(onSelect)
            }
            MetroItem(metroArea, selected, onSelect as Function1<Any?, Unit>, null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
