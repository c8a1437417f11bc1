package com.cytadex.feature.accessibility

import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.clearAndSetSemantics
import app.ui.content.PlainListItemScope
import ui.SwitchRow

/**
 * A switch row showing checked. Toggling goes through onClick; checked is never changed here.
 */
fun SwitchMenuItemLambda(onClick: () -> Unit, checked: Boolean): @Composable PlainListItemScope.() -> Unit = {
    // The switch's own semantics are cleared: the row around it is the toggleable element that
    // accessibility services read.
    SwitchRow(checked, { onClick() }, paddedModifier().clearAndSetSemantics {})
}
