package com.cytadex.feature.settings.metro

import androidx.compose.material3.RadioButtonKt
import androidx.compose.runtime.Composer

class MetroRadioButtonItem(
    @JvmField val isSelected: Boolean,
) : sa0.n_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as du.a0_2
        p2 as Composer
        p3 as Int

        // Mark whether the receiver scope changed since the last composition.
        val changed = if ((p3 and 6) == 0) {
            p3 or if (if ((p3 and 8) == 0) p2.K(p1) else p2.y(p1)) {
                4
            } else {
                2
            }
        } else {
            p3
        }

        // 19 masks bits 0, 1 and 4. Only the value 18, unchanged with bit 4 set and bit 0 clear,
        // makes the second argument false.
        if (p2.o(changed and 1, (changed and 19) != 18)) {
            // Shifts bits 1 to 3 of changed into bits 4 to 6 and adds 6; for example changed = 4
            // gives 38.
            val modifier = p1.e(p2, changed shl 3 and 0x70 or 6)
            // 56 sets bits 3 to 5, matching the last three value arguments, which are left at
            // false or null.
            RadioButtonKt.a(isSelected, null, modifier, false, null, null, p2, 48, 56)
        } else {
            p2.D()
        }
        return Unit
    }
}
