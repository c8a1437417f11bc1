package com.cytadex.feature.environment

import androidx.compose.foundation.layout.ColumnScope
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
internal class OptionsMenuContent<T>(
	val options: ImmutableList<T>,
	val selectedOption: MutableState<T>,
	val onOptionChange: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

	@Composable
	override fun invoke(scope: ColumnScope) {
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

}
