/*
 * Runs one of two composable bodies directly against a Composer, chosen by kind. invoke casts its
 * three arguments to a receiver, the Composer and an Int of change flags, so arguments of other
 * types throw ClassCastException. Kind 1 passes TrailingMinutesLabel(count) as content to the
 * receiver's StyledItem, and any other kind may draw a Badge. Both branches skip their content
 * through skipToGroupEnd when shouldExecute returns false.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.accessibility

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.o0_2
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.a_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.x_2
import com.cytadex.core.common.util.TextUtils2
import com.cytadex.feature.settings.metro.MetroSelectionLambda
import com.cytadex.feature.tripplan.history.collection.HistoryItemContentLambda
import com.cytadex.feature.tripplan.preferences.walking.TrailingMinutesLabel
import app.ui.content.PlainListItemScope
import app.theme.LocalCytadexColors as LocalAppColors
import app.theme.primaryColor

/**
 * Two lambdas of other screens that the build merged into the accessibility badge lambda. count
 * means a different thing per kind: a value for TrailingMinutesLabel for 1, and a badge number
 * otherwise.
 */
class TrailingMinutesAndBadgeLambda(val count: Int, val kind: Int) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            1 -> {
                val receiver = p1 as PlainListItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                var mask = changed
                // The receiver is checked only when changed has neither 0x2 nor 0x4 set: bit 0x8
                // picks changedInstance over changed, and a change adds 0x4 while no change adds
                // 0x2.
                if ((changed and 0x6) == 0) {
                    val i = if ((changed and 0x8) == 0) {
                        if (composer.changed(receiver)) 0x4 else 0x2
                    } else {
                        if (composer.changedInstance(receiver)) 0x4 else 0x2
                    }
                    mask = mask or i
                }
                // Example: changed 0x12 already has 0x2, so mask stays 0x12, mask and 0x13 equals
                // 0x12 and the first argument is false; changed 0 with an unchanged receiver gives
                // mask 0x2 and true.
                if (composer.shouldExecute((mask and 0x13) != 0x12, mask and 1)) {
                    val content = a_2.b(2001023502, TrailingMinutesLabel(count), composer)
                    val scope = PlainListItemScope
                    // Bits 0x2, 0x4 and 0x8 of mask move up into 0xe000: mask 0x4 gives 0x4000,
                    // which or 0xc00 makes 0x4c00.
                    receiver.StyledItem(0xc00 or (0xe000 and (mask shl 12)), composer, content, null, null, null)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val receiver = p1 as BoxScope
                val composer = p2 as Composer
                val changed = p3 as Int
                if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) {
                    // A count of zero or less draws no badge, yet still opens a replace group
                    // under its own key, so the one endReplaceGroup after the branches always
                    // closes a group.
                    if (count > 0) {
                        composer.startReplaceGroup(1496889725)
                        // Counts above nine are shown as "9+".
                        val badgeText = if (count > 9) TextUtils2.format2("%d+", 9) else TextUtils2.format2("%d", count)
                        val theme = composer.consume(LocalAppColors)
                        val badgeColor = primaryColor(theme, composer)
                        val f = 14f
                        val badgeModifier = o0_2.m(Modifier, f, f, 0f, 12)
                        // The layout modifier is created on the first composition, when
                        // rememberedValue returns Composer.Empty, and the stored instance is
                        // reused after that.
                        var layoutModifier = composer.rememberedValue()
                        if (layoutModifier == Composer.Empty) {
                            layoutModifier = MetroSelectionLambda(4)
                            composer.updateRememberedValue(layoutModifier)
                        }
                        Badge(
                            x_2.a(badgeModifier, layoutModifier as (Any?, Any?, Any?) -> Any),
                            badgeColor,
                            0L,
                            a_2.b(1246605331, HistoryItemContentLambda(badgeText, 1), composer),
                            composer,
                            3072,
                            4
                        )
                    } else {
                        composer.startReplaceGroup(1484096087)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // The function type returns Any, so both kinds end with Unit.
        return Unit
    }
}
