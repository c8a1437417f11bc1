@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.about

import com.sanjuan.redtulum.R
import alerts.AlertMessageScope
import androidx.compose.foundation.ImageKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import content.SmallVariantSectionHeaderScope
import content.TextSlotScope
import resources.PainterResources
import resources.StringResources
import app.theme.CytadexColors as AppColors
import theme.AppTheme

/** Composable lambda bodies; [variant] selects which one runs. */
class AboutItemLambda(@JvmField val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Arguments arrive untyped, and each branch casts them, so a wrong receiver, composer or flag
     * type throws ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Any variant outside 0 to 4 runs the else branch.
        when (variant) {
            0 -> {
                receiver as PlainListItemScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // The receiver is only cast, never read, so only bits 0 and 4 of changed are
                // tested.
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    // 131070 sets bits 1 to 16 and clears bit 0, matching the one argument given a
                    // value, the string.
                    TextKt.b(
                        StringResources.stringResource(composer, R.string.terms_of_service_link), null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    // Otherwise the group's earlier output is kept and the body is not run.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                receiver as AlertMessageScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    // 124 sets bits 2 to 6, the slots passed as null or 0.0f.
                    ImageKt.a(
                        PainterResources.painterResource(R.drawable.img_empty_error, 0, composer), null, null,
                        null, null, 0.0f, null, composer, 48, 124
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val scope: TextSlotScope = receiver as PlainListItemScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // With bits 1 and 2 both clear, the caller left the scope unknown, so it is
                // compared here. Bit 3 picks identity (changedInstance) over equality. Then 4
                // marks it changed and 2 unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                // 18 is the unchanged mark 2 plus bit 4.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.dont_show_again)
                    // Shifting by 15 moves the scope's bits 1 to 3 up to bits 16 to 18, the slot
                    // after the five value arguments.
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                receiver as PlainListItemScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    // 4 sets only bit 2, the null third argument, so the surface color is passed
                    // explicitly.
                    IconKt.a(
                        PainterResources.painterResource(R.drawable.ic_walk_24, 0, composer), null, null,
                        AppTheme.surfaceColor(composer.consume(AppTheme.LocalAppColors) as AppColors, composer),
                        composer, 48, 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val scope: TextSlotScope = receiver as SmallVariantSectionHeaderScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.walk_options_time_header)
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope: TextSlotScope = receiver as ListItemEmpty
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // 6 puts 0b11 in slot 0 because "Headline" is a constant.
                    scope.Text("Headline", null, 0L, 0, null, composer, 6 or (changed shl 15 and 0x70000), 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
