/*
 * Returns a list-item slot with a switch showing checked; the change callback is null, so the
 * switch reports no toggles itself.
 */
package com.cytadex.feature.tripplan.preferences

import androidx.compose.runtime.Composable
import app.ui.content.PlainListItemScope
import ui.SwitchRow

fun CheckedMenuItemContent(checked: Boolean): @Composable PlainListItemScope.() -> Unit = {
    SwitchRow(
        checked = checked,
        onCheckedChange = null,
        modifier = paddedModifier()
    )
}
