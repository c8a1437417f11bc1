/*
 * Builds a content slot that renders a padded switch row showing the given selected state.
 */
package com.cytadex.feature.tripplan.preferences.walking

import androidx.compose.runtime.Composable
import app.ui.content.ContentSlots
import ui.SwitchRow

internal fun MenuListItemContent(
    selected: Boolean,
): @Composable ContentSlots.() -> Unit = {
    SwitchRow(selected, null, paddedModifier())
}
