/*
 * Implements composable bodies written directly against the Composer. invoke takes the slot
 * receiver, the current Composer and an int of change flags, and the variant fixed at construction
 * picks one of eight branches. Each branch asks shouldExecute whether to emit its text, image,
 * icon or menu, or else skips the group and keeps its earlier output. The file-level opt-in allows
 * these composer-level calls. Variant 6 remembers an expanded flag across recompositions and gives
 * it to both the menu and its content.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.about

import com.sanjuan.redtulum.R
import alerts.FullAlertMessageScope
import androidx.compose.foundation.ImageKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.k2_2
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementLambda
import app.ui.content.ListItemEmpty
import app.ui.content.PlainListItemScope
import content.SmallVariantSectionHeaderScope
import content.TextSlotScope
import menus.Menus
import resources.PainterResources
import resources.StringResources
import resources.VectorResources
import app.theme.CytadexColors as AppColors
import theme.AppTheme

/** Composable lambda bodies; [variant] selects which one runs. */
class AboutListLambda(@JvmField val variant: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Every branch returns Unit. The Any? signature lets an instance be passed as a Function3, as
     * AboutComposableSingletons does with variant 0.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                receiver as PlainListItemScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // For example, changed = 16 masks to 16, so it passes false and lets the composer
                // skip. changed = 17 masks to 17, so it reports a change.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    TextKt.b(
                        StringResources.stringResource(composer, R.string.partners_and_thanks), null, 0L, 0L,
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                } else {
                    // Skipping leaves the text emitted in the previous composition in place.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // Widening to TextSlotScope is what lets Text be called on the scope below;
                // ListItemEmpty must be a subtype for this to compile.
                val scope: TextSlotScope = receiver as ListItemEmpty
                val composer = composerArg as Composer
                var changed = changedArg as Int
                // If the caller left the receiver's change bits (1–2) unset, the scope is compared
                // with its last value: by identity through changedInstance when bit 3 is set,
                // otherwise by equality through changed. The result is recorded as 4 for changed
                // or 2 for the same.
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                // The 0x13 mask also covers the receiver bits. changed = 18 (receiver unchanged,
                // nothing forced) masks to 18 and may skip, while 20 (receiver changed) masks to
                // 16 and runs.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.buy_ticket)
                    // Shifting left by 15 and masking with 0x70000 moves the receiver's change
                    // bits 1–3 to bits 16–18 before passing them to Text.
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                receiver as FullAlertMessageScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    ImageKt.a(
                        PainterResources.painterResource(R.drawable.img_empty_error, 0, composer), null, null,
                        null, null, 0.0f, null, composer, 48, 124
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                // Same pattern as variant 1, with the receiver cast to the section-header scope
                // instead.
                val scope: TextSlotScope = receiver as SmallVariantSectionHeaderScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.dashboard_recent_trip_title)
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                receiver as PlainListItemScope
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // The tint reads the current app colors through consume, takes the surface
                    // color and turns it into its medium-emphasis form.
                    IconKt.a(
                        PainterResources.painterResource(R.drawable.ic_arrow_end_24, 0, composer), null, null,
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
            5 -> {
                // Same as variant 1 apart from the receiver type and the subtitle string resource.
                val scope: TextSlotScope = receiver as PlainListItemScope
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val text = StringResources.stringResource(composer, R.string.walk_options_max_time_subtitle)
                    scope.Text(text, null, 0L, 0, null, composer, changed shl 15 and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val scope = receiver as ListItemEmpty
                val composer = composerArg as Composer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or
                        if (if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Remembered expanded state of the menu, initially collapsed.
                    var state = composer.rememberedValue()
                    // Composer.Empty marks a slot that has never been written. The state object is
                    // therefore created and stored only on the first composition, and later
                    // recompositions read back the same object, so the expanded value survives.
                    if (state === Composer.Empty) {
                        state = k2_2.e(false)
                        composer.updateRememberedValue(state)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val expanded = state as MutableState<Boolean>
                    // The content gets the same state object as ExpandableMenu
                    // (AcknowledgementLambda variant 2), so both read and write one shared
                    // expanded value.
                    val content: ComposableLambda = androidx.compose.runtime.internal.a_2.b(
                        1955263715,
                        AcknowledgementLambda(expanded, 2),
                        composer
                    )
                    // The receiver's change bits (changed and 0xe, bits 1–3) keep their position
                    // because the scope is ExpandableMenu's first argument.
                    Menus.ExpandableMenu(scope, expanded, null, content, composer, 0xc30 or (changed and 0xe))
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any variant other than 0–6 needs a String receiver, which the body never reads;
                // a receiver of any other type throws ClassCastException.
                receiver as String
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // This branch loads the icon with vectorResource rather than painterResource
                    // and tints it with the theme's primary color.
                    IconKt.b(
                        VectorResources.vectorResource(composer, R.drawable.ic_real_time_16), null, null,
                        (composer.consume(AppTheme.LocalAppColors) as AppColors).primary, composer, 48, 4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
