/*
 * Draws a list item's radio button, checked when selected, with no click handler, inside the
 * slot's padded modifier.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import app.ui.content.PlainListItemScope

class RadioButtonItemContent(private val selected: Boolean) {
    @Composable
    operator fun invoke(slots: PlainListItemScope) {
        RadioButton(selected, null, slots.paddedModifier())
    }
}
