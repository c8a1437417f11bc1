@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.theme.LocalCytadexColors
import app.theme.CytadexColors
import app.theme.mediumEmphasisColor
import app.theme.surfaceColor
import app.ui.content.CompactSpacing
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import app.ui.content.WideSpacing
import functiontypes.Function3
import resources.PainterResources
import resources.StringResources
import tags.AlertMessageDefaults
import tags.AlertMessageScope
import tags.SmsActionButton

/**
 * Each kind draws one body element, and p1 must match the scope type that kind casts to. Kind 0 is
 * a trailing arrow icon, 1 an empty-state illustration, 2 the ticketing message, 3 and 4
 * subtitles. Any other kind falls to the walk-speed header.
 */
class AccessibilityContentLambda(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            val scope: ContentSlots = p1 as PlainListItemScope
            val composer = p2 as Composer
            var bits = p3 as Int
            // Bits 1–2 get 4 or 2 from the composer call on the scope, but only when neither is
            // set yet. Bit 3 selects K or y for that call.
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val painter: Painter = PainterResources.getPainter(R.drawable.ic_arrow_end_24, 0, composer)
                IconKt.a(
                    painter,
                    null,
                    scope.paddedModifier(composer, bits shl 3 and 0b1110000 or 0b110),
                    mediumEmphasisColor(
                        (composer.consume(LocalCytadexColors) as CytadexColors).surfaceColor(composer),
                        composer
                    ),
                    composer,
                    48,
                    0
                )
            } else composer.skipToGroupEnd()
            Unit
        }

        1 -> {
            val scope = p1 as AlertMessageScope
            val composer = p2 as Composer
            val bits = p3 as Int
            // Kinds 1 and 2 skip the merge step and test only bits 0 and 4. The second argument is
            // false just when bit 4 is set and bit 0 is clear.
            if (composer.shouldExecute(bits and 0b1, bits and 0b10001 != 0b10000)) {
                ImageKt.a(
                    PainterResources.getPainter(R.drawable.img_empty_state_search, 0, composer), null, null, null, null, 0.0f, null,
                    composer, 48, 124
                )
            } else composer.skipToGroupEnd()
            Unit
        }

        2 -> {
            val scope = p1 as SmsActionButton
            val composer = p2 as Composer
            val bits = p3 as Int
            if (composer.shouldExecute(bits and 0b1, bits and 0b10001 != 0b10000)) {
                val padding = AlertMessageDefaults.horizontalPadding
                val modifier = PaddingKt.h(Modifier, padding, 0.0f, 2)
                TextKt.b(
                    StringResources.getString(composer, R.string.ataf_ticketing_message), modifier, 0L, 0L, null, null, null, 0L, null,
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
                val text = StringResources.getString(composer, R.string.tripplan_transit_filter_subtitle)
                // Bits 1–3 land in 16–18, and bit 0 and all higher bits are masked off.
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }

        4 -> {
            val scope: ContentSlots = p1 as WideSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.tripplan_sort_subtitle)
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }

        else -> {
            val scope: ContentSlots = p1 as CompactSpacing
            val composer = p2 as Composer
            var bits = p3 as Int
            if (bits and 0b110 == 0) {
                bits = bits or if (if (bits and 0b1000 == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
            }
            if (composer.shouldExecute(bits and 0b1, bits and 0b10011 != 0b10010)) {
                val text = StringResources.getString(composer, R.string.walk_options_speed_header)
                scope.TextItem(text, null, 0L, 0, null, composer, bits shl 15 and 0b1110000000000000000, 30)
            } else composer.skipToGroupEnd()
            Unit
        }
    }
}
