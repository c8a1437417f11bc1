/*
 * Renders content from a captured target, with kind choosing both the body and how target and the
 * scope argument are cast. Kind 0 writes a metro language's name as a list item title. Kind 1
 * shows resolved text, and any other kind lists duration parts.
 */
package com.cytadex.feature.settings.language

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import alert.AlertMessageScope
import com.cytadex.feature.tripplan.ui.content.misc.buildDurationText
import app.time.format.DurationUnits
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import app.ui.content.Title
import metro.MetroLanguage
import strings.resolveText
import text.TextValue

/**
 * Composable content lambdas sharing one class; [kind] selects the body that runs.
 */
class SettingsItemLambda(
    @JvmField val target: Any,
    @JvmField val kind: Int
) {

    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val language = target as MetroLanguage
                val scope: ContentSlots = p1 as PlainListItemScope
                scope.Title(language.name)
            }
            1 -> {
                val value = target as TextValue
                p1 as AlertMessageScope
                // The scope is not read; the text comes from resolving value.
                Text(resolveText(value))
            }
            else -> {
                // Days, hours and minutes are formatted in that order, and each is shown only when
                // buildDurationText returns non-null; if days gives null, only the hour and minute
                // texts appear.
                val restTime = target as DurationUnits
                p1 as FlowRowScope
                val firstText = buildDurationText(restTime.days)
                if (firstText != null) {
                    Text(firstText)
                }
                val secondText = buildDurationText(restTime.hours)
                if (secondText != null) {
                    Text(secondText)
                }
                val thirdText = buildDurationText(restTime.minutes)
                if (thirdText != null) {
                    Text(thirdText)
                }
            }
        }
    }
}
