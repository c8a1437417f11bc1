/*
 * Renders the metro language picker from view-model state. ChangeMetroLanguageRoute collects
 * uiState inside an analytics flow scope and passes it, with the view model's onUiEvent, to
 * ChangeMetroLanguageContent. That content lists each language as a row with a radio button, or
 * falls back to an empty state. Tapping a row other than the selected one sends a
 * ChangeMetroLanguageUiEvent to the view model, and the new state it emits moves the selection.
 */
package com.cytadex.feature.settings.language

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.compose.ActivityFlowContent
import app.ui.content.ListItemLayout
import com.cytadex.analytics.AnalyticsFlowKey
import androidx.compose.material3.HorizontalDivider as Divider
import com.cytadex.feature.settings.R
import components.EmptyState
import metro.MetroLanguage

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChangeMetroLanguageContent(
    uiState: LanguageState,
    onUiEvent: (ChangeMetroLanguageUiEvent) -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.settings_change_metro_language)) }
            )
        }
    ) { paddingValues ->
        when (uiState) {
            is LanguageState.Success -> {
                LazyColumn(modifier = Modifier.padding(paddingValues)) {
                    // Keying rows by language key keeps item identity stable when the list
                    // changes; keys must be unique, since LazyColumn rejects duplicate keys.
                    items(
                        items = uiState.metroLanguageData.languages, key = { it.key }
                    ) { metroLanguage ->
                        MetroLanguageItem(metroLanguage, uiState.currentMetroLanguageKey, onUiEvent, Modifier)
                        Divider(Modifier.padding(horizontal = 16.dp))
                    }
                }
            }

            // Shown while no language list is available
            else -> ChangeMetroLanguageEmptyState(Modifier.padding(paddingValues))
        }
    }
}

@Composable
internal fun MetroLanguageItem(
    metroLanguage: MetroLanguage,
    selectedKey: String,
    onSelected: (ChangeMetroLanguageUiEvent) -> Unit,
    modifier: Modifier,
) {
    // A row shows as selected only when its key equals the current key, so with selectedKey "en"
    // only the "en" row is marked.
    val enabled = metroLanguage.key == selectedKey
    ListItemLayout(
        modifier = Modifier.clickable {
            // Tapping the already selected language emits no event, so reselecting it triggers no
            // update.
            if (metroLanguage.key != selectedKey) {
                onSelected(ChangeMetroLanguageUiEvent(metroLanguage))
            }
        },
        headlineContent = { SettingsItemLambda(metroLanguage, 0)(this) },
        trailingContent = {
            RadioButton(
                selected = enabled,
                onClick = null
            )
        }
    )
}

@Composable
internal fun ChangeMetroLanguageEmptyState(modifier: Modifier) {
    // The select-language text is the title and the screen title is the description.
    EmptyState(
        modifier = modifier,
        title = { Text(text = stringResource(R.string.settings_change_metro_select_language)) },
        description = { Text(text = stringResource(R.string.settings_change_metro_language)) }
    )
}

@Composable
fun ChangeMetroLanguageRoute(
    viewModel: ChangeMetroLanguageViewModel = viewModel()
) {
    ActivityFlowContent(AnalyticsFlowKey.CHANGE_METRO_LANGUAGE_ACTIVITY) {
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        ChangeMetroLanguageContent(
            uiState = uiState,
            onUiEvent = viewModel::onUiEvent
        )
    }
}
