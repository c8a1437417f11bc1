package com.cytadex.feature.settings.metro

import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import app.ui.content.ContentSlots

class MetroRadioButtonItem(
    @JvmField val isSelected: Boolean,
) {
    @Composable
    operator fun invoke(p1: ContentSlots) {
        // The radio button has no click of its own: the row it sits in takes the click.
        RadioButton(isSelected, null, p1.paddedModifier())
    }
}
