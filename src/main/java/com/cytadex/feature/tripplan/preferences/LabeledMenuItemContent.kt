/*
 * Returns a list-item slot showing label as text, cleared to empty semantics so accessibility
 * services do not read this text on its own.
 */
package com.cytadex.feature.tripplan.preferences

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem

fun LabeledMenuItemContent(label: String): @Composable PlainListItemScope.() -> Unit = {
    TextItem(
        text = label,
        modifier = Modifier.clearAndSetSemantics {},
    )
}
