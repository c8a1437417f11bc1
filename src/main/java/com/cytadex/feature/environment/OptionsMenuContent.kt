package com.cytadex.feature.environment

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.collections.immutable.ImmutableList

/**
 * Builds one menu item per option, labelled with option.toString(). Picking one stores it in
 * selectedOption and closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> OptionsMenuContent(
	options: ImmutableList<T>,
	selectedOption: MutableState<T>,
	onOptionChange: MutableState<Boolean>
) {
	for (option in options) {
		DropdownMenuItem(
			text = { Text(option.toString()) },
			onClick = {
				selectedOption.value = option
				onOptionChange.value = false
			},
			contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
		)
	}
}
