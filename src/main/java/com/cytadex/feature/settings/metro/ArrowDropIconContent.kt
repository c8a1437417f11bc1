@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.metro

import androidx.compose.material3.IconKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.SolidColor
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import functiontypes.Function3
import icons.ArrowDropDownIcon
import icons.ArrowDropUpIcon
import java.util.ArrayList

/**
 * Icon slot that shows an up arrow when [selected] and a down arrow otherwise.
 */
class ArrowDropIconContent(private val selected: Boolean) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val slots: ContentSlots = p1 as PlainListItemScope
        val composer = p2 as Composer
        var changed = p3 as Int
        if ((changed and 6) == 0) {
            changed = changed or (if (if ((changed and 8) == 0) composer.changed(slots) else composer.changedInstance(slots)) 4 else 2)
        }
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            var imageVector: androidx.compose.ui.graphics.vector.c_2?
            if (selected) {
                imageVector = ArrowDropUpIcon.cached
                if (imageVector == null) {
                    // Builds the upward arrow once and caches it.
                    val builder = androidx.compose.ui.graphics.vector.c_2.a_2(
                        "Filled.ArrowDropUp",
                        24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                    )
                    val fill = SolidColor(androidx.compose.ui.graphics.x_2.b)
                    val pathNodes = ArrayList<androidx.compose.ui.graphics.vector.e_2>(32)
                    // In the 24 by 24 viewport the path starts at (7,14). It moves by (5,-5) to
                    // (12,9), then by (5,5) to (17,14), and closes into a triangle pointing up.
                    pathNodes.add(androidx.compose.ui.graphics.vector.e_2.f_2(7.0f, 14.0f))
                    pathNodes.add(androidx.compose.ui.graphics.vector.e_2.m_2(5.0f, -5.0f))
                    pathNodes.add(androidx.compose.ui.graphics.vector.e_2.m_2(5.0f, 5.0f))
                    pathNodes.add(androidx.compose.ui.graphics.vector.e_2.b_2.c)
                    androidx.compose.ui.graphics.vector.c_2.a_2.a(builder, pathNodes, fill)
                    imageVector = builder.b()
                    ArrowDropUpIcon.cached = imageVector
                }
            } else {
                imageVector = ArrowDropDownIcon.get()
            }
            // The slots field shifts into the 0x70 range before the 6 is added. For example,
            // changed = 2 gives 0x10 or 6 = 0x16.
            IconKt.b(imageVector, null, slots.iconModifier(composer, changed shl 3 and 0x70 or 6), 0L, composer, 48, 8)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
