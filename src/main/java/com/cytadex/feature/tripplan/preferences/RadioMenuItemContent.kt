/*
 * Returns a list-item slot with a radio button showing selected; onClick is null, so the button
 * itself takes no clicks.
 */
package com.cytadex.feature.tripplan.preferences

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import app.ui.content.PlainListItemScope

fun RadioMenuItemContent(
    selected: Boolean,
): @Composable PlainListItemScope.() -> Unit = {
    RadioButton(
        selected = selected,
        onClick = null,
        modifier = paddedModifier()
    )
}
