@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.runtime.Composer
import com.cytadex.core.model.image.Image
import com.cytadex.data.gtfs.metroareas.MetroArea3
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import functiontypes.Function3
import images.RemoteImage

/** Menu list item slots for a metro area: its image when [variant] is 0, otherwise its name. */
class MetroAreaMenuItemContent(
    private val metroArea: MetroArea3,
    private val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val menuItemScope = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val image: Image? = metroArea.image
                    // A null image emits no RemoteImage. Either branch reaches the single
                    // composer.F() after the if.
                    if (image == null) {
                        composer.startReplaceGroup(-447679854)
                    } else {
                        composer.startReplaceGroup(-447679853)
                        RemoteImage(image, null, null, null, null, composer, 8, 30)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val slots: ContentSlots = p1 as PlainListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // The two-bit field under mask 6 is filled only when it is empty: 4 if the check
                // on slots returns true, 2 otherwise. Bit 8 picks K or y for that check.
                if ((changed and 6) == 0) {
                    changed = changed or (if (if ((changed and 8) == 0) composer.changed(slots) else composer.changedInstance(slots)) 4 else 2)
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The slots field moves from bits 1–2 up to the 0x70000 range. For example, 4
                    // becomes 0x20000 and 2 becomes 0x10000.
                    slots.Text(metroArea.name, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
