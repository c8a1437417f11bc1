/*
 * Provides five composable bodies that capture nothing but kind, which invoke uses to pick one.
 * They draw a centered localized error title, a list item's default accessory, a large section
 * header title, a plain list item title, and a lazy item body. Each body casts p1 to its scope, p2
 * to the Composer and p3 to the changed mask, then either renders or calls skipToGroupEnd. Bodies
 * that pass the scope on resolve its change bits first; the others test only bits 0 and 16.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.language

import alert.AlertMessageScope
import androidx.compose.foundation.layout.o0_2
import androidx.compose.foundation.layout.p0_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import listitem.LargeSectionHeaderScope
import listitem.ListItemContentScope
import listitem.ListItemScope
import app.ui.content.PlainListItemScope
import resources.localizedString

/**
 * Composable content lambdas without captured state; [kind] selects the body that runs.
 */
class SettingsMiscLambda(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Kinds 0 to 3 each have their own branch; every other value, negative ones included, runs
        // the last branch.
        when (kind) {
            0 -> {
                val scope = p1 as AlertMessageScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The scope is not compared because the body never reads it, so only bit 16 and
                // the force bit 0 matter: changed 16 may skip, while 17 or 0 runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Text(
                        localizedString(composer, com.sanjuan.redtulum.R.string.general_error_title), null, 0L, 0L, null, null, null,
                        0L, null, TextAlign.Center, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 130558
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val scope: ListItemContentScope = p1 as ListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 1–2 are zero the scope's state is unknown. It is compared now, by
                // equality if bit 8 is clear or by identity if bit 8 is set, and marked 4 if
                // changed or 2 if unchanged.
                if ((changed and 6) == 0) {
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // The flags shift the scope bits into place for both calls: changed 2 gives
                    // defaultAccessory 0x10 or 6 = 22, and gives Accessory 0xc00 or 0x2000 =
                    // 0x2c00.
                    scope.Accessory(
                        scope.defaultAccessory(composer, ((changed shl 3) and 0x70) or 6), null, null, composer,
                        0xc00 or ((changed shl 12) and 0xe000)
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val scope: ListItemContentScope = p1 as LargeSectionHeaderScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val title = localizedString(composer, com.cytadex.feature.tripplan.R.string.tripplan_route_prefernce_title)
                    // The scope's bits move to bit 16 and up for Title: changed 4 yields 4 shl 15
                    // = 0x20000, inside the 0x70000 mask.
                    scope.Title(title, null, 0L, 0, null, composer, (changed shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val scope: ListItemContentScope = p1 as PlainListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    val title = localizedString(
                        composer,
                        com.cytadex.feature.tripplan.R.string.tripplan_preference_accessibility_title
                    )
                    // Makes the same title call as kind 2, but through a PlainListItemScope and
                    // with the accessibility preference string.
                    scope.Title(title, null, 0L, 0, null, composer, (changed shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val scope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // As in kind 0, the LazyItemScope is not compared, so only bits 0 and 16 decide
                // whether the body runs.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    p0_2.a(composer, o0_2.d(Modifier, 8f))
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
