package com.cytadex.feature.environment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

/**
 * The dropdown field's content: a read-only field that shows the state's value, with the label,
 * the open/closed arrow and the hint below it, and the menu of options under it. Both
 * MutableState holders are shared with the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> ExposedDropdownMenuBoxScope.DropdownFieldContent(
    state: MutableState<T>,
    label: String,
    expanded: MutableState<Boolean>,
    hint: String,
    options: ImmutableList<T>,
) {
    // A null state value is shown as the text "null".
    OutlinedTextField(
        value = state.value.toString(),
        onValueChange = {},
        modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        readOnly = true,
        label = { Text(label) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        supportingText = { Text(hint) },
    )
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
    ) {
        OptionsMenuContent(options, state, expanded)
    }
}
