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
internal class DropdownFieldLambda<T>(
    @JvmField val `$state`: MutableState<T>,
    @JvmField val `$label`: String,
    @JvmField val `$expanded`: MutableState<Boolean>,
    @JvmField val `$hint`: String,
    @JvmField val `$options`: ImmutableList<T>,
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            // A null state value is shown as the text "null".
            OutlinedTextField(
                value = `$state`.value.toString(),
                onValueChange = {},
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
                readOnly = true,
                label = { Text(`$label`) },
                trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = `$expanded`.value) },
                supportingText = { Text(`$hint`) },
            )
            ExposedDropdownMenu(
                expanded = `$expanded`.value,
                onDismissRequest = { `$expanded`.value = false },
                content = OptionsMenuContent(`$options`, `$state`, `$expanded`),
            )
        }
    }
}
