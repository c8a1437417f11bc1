/*
 * ExposedDropdownField wraps DropdownFieldContent in an ExposedDropdownMenuBox and keeps the
 * menu's open flag in remembered state that both of them read and write. EnvironmentScaffold lays
 * out a Scaffold with the shared top bar and hands its padding to the screen content.
 */
@file:JvmName("EnvironmentScreenKt")
package com.cytadex.feature.environment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun <T> ExposedDropdownField(
    state: MutableState<T>,
    options: ImmutableList<T>,
    label: String,
    hint: String,
) {
    // The menu starts closed, and remember keeps the flag across recompositions.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The content gets the same expanded state, so its dismiss handler can close the menu.
        DropdownFieldContent(state, label, expanded, hint, options)
    }
}

@Composable
internal fun EnvironmentScaffold(
    showButton: Boolean,
    onUiEvent: (EnvironmentUiEvent) -> Unit,
) {
    Scaffold(
        topBar = EnvironmentComposables.topBar,
    ) { padding ->
        EnvironmentScreenContent(showButton, onUiEvent, padding)
    }
}
