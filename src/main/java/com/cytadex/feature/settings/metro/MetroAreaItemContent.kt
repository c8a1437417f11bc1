package com.cytadex.feature.settings.metro

import androidx.compose.runtime.a1_2
import androidx.compose.runtime.i_2
import com.cytadex.data.gtfs.metroareas.MetroArea3
import com.cytadex.feature.environment.StateValueSetter
import functiontypes.Function3

/**
 * Lazy list item for one metro area. It hands MetroItem a StateValueSetter built over [state].
 */
class MetroAreaItemContent(
    private val metroArea: MetroArea3,
    private val selected: Boolean,
    private val state: a1_2,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val itemScope = p1 as androidx.compose.foundation.lazy.b_2
        val composer = p2 as i_2
        val changed = p3 as Int
        if (composer.o(changed and 1, (changed and 0x11) != 16)) {
            // The setter depends only on state. It is rebuilt when state changes under K or when
            // the slot is still empty.
            val invalid = composer.K(state)
            var onSelect = composer.w()
            if (invalid || onSelect === i_2.a_2.a) {
                onSelect = StateValueSetter(state, 2)
                composer.p(onSelect)
            }
            MetroItem(metroArea, selected, onSelect as Function1<Any?, Unit>, null, composer, 0)
        } else {
            composer.D()
        }
        return Unit
    }
}
