@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.content.CompactSpacing
import app.ui.content.ContentSlots
import app.ui.content.WideSpacing
import functiontypes.Function3
import resources.StringResources
import tags.AlertMessageDefaults
import tags.SmsActionButton

/**
 * Each kind draws one section header, and p1 must be the scope type that kind casts to, or a
 * ClassCastException is thrown. Any kind outside 0–3 falls to the sort title.
 */
class AccessibilityHeaderLambda(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val scope: ContentSlots = p1 as CompactSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            // Bits 1–2 are filled only when both are clear: 4 or 2, from the composer call on the
            // scope. Bit 3 chooses between K and y for that call.
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            // Text is emitted only when o returns true. Its second argument is false just when
            // bits 4 and 1 are set and bit 0 is clear.
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.settings_accessibility_services_header)
                // This moves bits 1–3 up to 16–18 and drops everything else. For example, bits
                // 0b0101 shl 15 is 0x28000, which masks to 0x20000.
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }

        1 -> {
            val scope: ContentSlots = p1 as CompactSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.ataf_dashboard_tickets_section_title)
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }

        2 -> {
            val scope = p1 as SmsActionButton
            val composer = p2 as Composer
            val bits = p3 as Int
            // Kind 2 has no scope-merging step, so only bits 0 and 4 are tested here.
            if (composer.shouldExecute(bits and 0b1, bits and 0b10001 != 0b10000)) {
                val padding = AlertMessageDefaults.horizontalPadding
                val modifier = PaddingKt.h(Modifier, padding, 0.0f, 2)
                TextKt.b(
                    StringResources.getString(composer, R.string.ataf_ticketing_title), modifier, 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131068
                )
            } else composer.skipToGroupEnd()
            Unit
        }

        3 -> {
            val scope: ContentSlots = p1 as WideSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.tripplan_transit_filter_title)
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }

        else -> {
            val scope: ContentSlots = p1 as WideSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.tripplan_sort_title)
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }
    }
}
