@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package com.cytadex.feature.settings.language

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import alert.AlertMessageScope
import com.cytadex.feature.tripplan.ui.content.misc.buildDurationText
import app.time.format.DurationParts
import listitem.ListItemContentScope
import app.ui.content.PlainListItemScope
import metro.MetroLanguage
import textformat.resolveText
import textvalue.TextValue

/**
 * Composable content lambdas sharing one class; [kind] selects the body that runs.
 */
class SettingsItemLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val language = target as MetroLanguage
                val scope: ListItemContentScope = p1 as PlainListItemScope
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    // With bit 8 set the scope is compared by instance, otherwise by equality.
                    val scopeChanged = if ((changed and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
                    changed = changed or if (scopeChanged) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    // Shifts the scope's bits to the slot at bit 16. For example, changed = 4
                    // gives (4 shl 15) and 0x70000 = 0x20000.
                    scope.Title(language.name, null, 0L, 0, null, composer, (changed shl 15) and 0x70000, 30)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val value = target as TextValue
                val scope = p1 as AlertMessageScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The scope is not read; the text comes from resolving value against the composer.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    Text(
                        resolveText(value, composer), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val restTime = target as DurationParts
                val scope = p1 as FlowRowScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The scope is never compared, so only bit 0 and bit 4 of changed decide whether
                // the body is skipped.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Each of the three duration parts is drawn only when buildDurationText
                    // returns non-null, so any of them may be absent.
                    val firstText = buildDurationText(restTime.first, composer)
                    if (firstText == null) {
                        // Null and non-null branches use different group keys, so switching
                        // between them replaces the group instead of reusing it.
                        composer.startReplaceGroup(-1336760156)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1336760155)
                        Text(
                            firstText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            null, composer, 0, 0, 262142
                        )
                        composer.endReplaceGroup()
                    }
                    val secondText = buildDurationText(restTime.second, composer)
                    if (secondText == null) {
                        // Both branches open a group here and share the endReplaceGroup below, so
                        // the group stays balanced whether or not the text is null.
                        composer.startReplaceGroup(-1336672860)
                    } else {
                        composer.startReplaceGroup(-1336672859)
                        Text(
                            secondText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, null, composer, 0, 0, 262142
                        )
                    }
                    composer.endReplaceGroup()
                    val thirdText = buildDurationText(restTime.third, composer)
                    if (thirdText == null) {
                        composer.startReplaceGroup(-1336583580)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1336583579)
                        Text(
                            thirdText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, null, composer, 0, 0, 262142
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
