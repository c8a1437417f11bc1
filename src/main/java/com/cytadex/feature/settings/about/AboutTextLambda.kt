@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.about

import com.sanjuan.redtulum.R
import alerts.AlertMessageScope
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextAlign
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import content.TextSlotScope
import resources.PainterResources
import resources.StringResources
import app.theme.CytadexColors as AppColors
import theme.AppTheme

/** Composable lambda bodies; [variant] selects which one runs. */
class AboutTextLambda(@JvmField val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Each branch casts the untyped arguments, so a wrong receiver, composer or flag type throws
     * ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Any variant outside 0 to 3 runs the else branch.
        when (variant) {
            0 -> {
                receiver as PlainListItemScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The receiver is only cast, never read, so only bits 0 and 4 of changed are
                // tested.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    TextKt.b(
                        StringResources.stringResource(composer, R.string.privacy_text), null, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    // Otherwise the group's earlier output is kept and the body is skipped.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                receiver as AlertMessageScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // 130558 is 131070 with bit 9 cleared, since slot 9 carries TextAlign.Center
                    // instead of a default.
                    TextKt.b(
                        StringResources.stringResource(composer, R.string.general_error_title), null, 0L, 0L,
                        null, null, null, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, null, composer, 0,
                        0, 130558
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                receiver as ListItemEmpty
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The tint is the medium-emphasis form of the surface color from
                    // LocalAppColors. 4 leaves only the null third argument defaulted.
                    IconKt.a(
                        PainterResources.painterResource(R.drawable.ic_ticket_full_24, 0, composer), null,
                        null,
                        AppTheme.mediumEmphasisColor(
                            AppTheme.surfaceColor(composer.consume(AppTheme.LocalAppColors) as AppColors, composer),
                            composer
                        ),
                        composer, 48, 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val scope: TextSlotScope = receiver as PlainListItemScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // With bits 1 and 2 clear, the scope's state is unknown and is compared here. Bit
                // 3 selects identity over equality, and 4 marks it changed while 2 marks it
                // unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                // 18 is the unchanged mark 2 plus bit 4, tested under mask 0x13.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text =
                        StringResources.stringResource(composer, R.string.tripplan_prefernces_walk_options_title)
                    // Shifting by 15 moves the scope's bits 1 to 3 to bits 16 to 18, the slot
                    // after the five value arguments. 30 sets bits 1 to 4 for the four null or
                    // zero arguments.
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope: TextSlotScope = receiver as PlainListItemScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.walk_options_max_time_title)
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
