/*
 * Builds the Compose screen for choosing a metro area. MetroSelectionScreen collects the view
 * model's state and query and passes them to MetroSelectionContent. That function stacks a search
 * bar over a body picked by state: a spinner while initializing, the grouped area list once
 * loaded, or an error view. The grouped list and the search results both report a pick through the
 * same onMetroSelected callback. They pass the area selected before the tap, or null, first and
 * the tapped area second. The search bar is enabled only in the success state, and its results
 * come from that state's searchResults.
 */
@file:JvmName("MetroSelectionUiKt")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.cytadex.feature.settings.metro

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import alert.AlertMessageScope
import com.cytadex.R
import com.cytadex.feature.accessibility.AccessibilityComposableLambda
import com.cytadex.feature.settings.about.AboutTextLambda
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry as MetroAreaGroup
import components.EmptyState
import app.ui.content.ListItemLayout as SelectableListItem

/** Metro areas grouped by group; the list initially scrolls to the user's current selection. */
@Composable
private fun MetroAreaList(
  catalog: MetroAreaCatalog,
  userMetroArea: MetroArea?,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
  modifier: Modifier,
) {
  // Holds at most one expanded group id. It starts as the user's group, or null when there is no
  // user area or no group holds it. rememberSaveable keeps it across configuration changes, and
  // the header click toggles it, so opening one group closes the one before.
  var expandedGroupId by rememberSaveable { mutableStateOf(userMetroArea?.let { catalog.groupIdOf(it) }) }
  // A divider follows every group except the last. With an empty catalog this is -1 and the loop
  // below emits nothing.
  val lastGroupIndex = catalog.metroAreas.size - 1
  val userMetroAreaId = userMetroArea?.id
  // remember has no keys, so this is computed once when the list enters composition and is not
  // recomputed when userMetroArea or the catalog later change. It only sets the starting scroll
  // position.
  val currentSelectionIndex =
    remember {
      val groups = catalog.metroAreas
      val groupId = userMetroArea?.let { catalog.groupIdOf(it) }
      if (userMetroArea == null || groupId == null) {
        0
      } else {
        // Only the user's group starts expanded, so every group before it adds exactly its header
        // and divider, then its own header. For example, group 3 and area 2 give 3 * 2 + 1 + 2 = 9.
        val groupIndex = groups.indexOfFirst { it.id == groupId }
        // A user group that is not in the catalog falls back to the top of the list.
        if (groupIndex == -1) {
          0
        } else {
          val metroAreaId = userMetroArea.id
          val metroAreaIndex = groups[groupIndex].areas.indexOfFirst { it.id == metroAreaId }
          // 2 list entries per preceding group (group header + divider), plus this group's header
          val index = groupIndex * 2 + 1 + metroAreaIndex
          // An area missing from its group (-1) also falls back to index 0.
          if (metroAreaIndex == -1 || index < 0) 0 else index
        }
      }
    }
  // initialFirstVisibleItemIndex is used only when the list state is first created. The list opens
  // scrolled to the current selection, but later selections do not move it.
  val listState = rememberLazyListState(initialFirstVisibleItemIndex = currentSelectionIndex)
  LazyColumn(
    modifier = modifier,
    state = listState,
  ) {
    // Each group emits its header item, then its areas only when it is the expanded group, then a
    // divider unless it is the last group. The starting index computed above depends on this exact
    // order.
    catalog.metroAreas.forEachIndexed { index, group ->
      item {
        MetroGroupItem(
          group = group,
          expanded = group.id == expandedGroupId,
          onClick = { expandedGroupId = if (expandedGroupId == it.id) null else it.id },
          modifier = Modifier,
        )
      }
      if (group.id == expandedGroupId) {
        // Rows are matched as selected by area id, not by object identity.
        items(group.areas) { metroArea ->
          MetroItem(
            metroArea = metroArea,
            selected = metroArea.id == userMetroAreaId,
            onClick = { onMetroSelected(userMetroArea, it) },
            modifier = Modifier,
          )
        }
      }
      if (index < lastGroupIndex) {
        item { HorizontalDivider() }
      }
    }
  }
}

/** The id of the group (country) that holds [area]; null when no group does. */
private fun MetroAreaCatalog.groupIdOf(area: MetroArea): String? =
  metroAreas.firstOrNull { group -> group.areas.any { it.id == area.id } }?.id

/** Group header that expands or collapses its metro areas. */
@Composable
internal fun MetroGroupItem(
  group: MetroAreaGroup,
  expanded: Boolean,
  onClick: (MetroAreaGroup) -> Unit,
  modifier: Modifier,
) {
  // The whole row is clickable and hands back its own group. The arrow points up when expanded and
  // has a null content description.
  SelectableListItem(
    modifier = modifier.clickable { onClick(group) },
    leadingContent = { Text(text = group.flag) },
    headlineContent = { Text(text = group.name) },
    trailingContent = {
      Icon(
        imageVector = if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
        contentDescription = null,
      )
    },
  )
}

/** Single metro area item. */
@Composable
internal fun MetroItem(
  metroArea: MetroArea,
  selected: Boolean,
  onClick: (MetroArea) -> Unit,
  modifier: Modifier,
) {
  // The radio button's onClick is null, so taps are handled only by the row's clickable modifier.
  SelectableListItem(
    modifier = modifier.clickable { onClick(metroArea) },
    // The image slot is laid out only for a metro that has an image.
    leadingContent = metroArea.image?.let { { MetroAreaMenuItemContent(metroArea, 0)(this) } },
    headlineContent = { MetroAreaMenuItemContent(metroArea, 1)(this) },
    trailingContent = { RadioButton(selected = selected, onClick = null) },
  )
}

/** Search result item: a metro area together with its group. */
@Composable
internal fun SearchResultItem(
  result: Pair<MetroAreaGroup, MetroArea>,
  selected: Boolean,
  onClick: (Pair<MetroAreaGroup, MetroArea>) -> Unit,
  modifier: Modifier,
) {
  // The area name is the headline, and the group's flag and name give it context. A list of
  // results from different groups stays readable this way.
  SelectableListItem(
    modifier = modifier.clickable { onClick(result) },
    leadingContent = { Text(text = result.first.flag) },
    headlineContent = { Text(text = result.second.name) },
    supportingContent = { Text(text = result.first.name) },
    trailingContent = { RadioButton(selected = selected, onClick = null) },
  )
}

/**
 * Lists results in the order of state.metroAreas, and the caller owns listState. A result shows as
 * selected when its area id equals the current area's id, and only the area half of the pair
 * reaches onMetroSelected.
 */
@Composable
internal fun MetroSearchResultList(
  userMetroArea: MetroArea?,
  state: MetroSelectionState.SuccessState.SearchResults,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
  modifier: Modifier,
  listState: LazyListState,
) {
  val userMetroAreaId = userMetroArea?.id
  LazyColumn(
    modifier = modifier,
    state = listState,
  ) {
    items(state.metroAreas) { result ->
      SearchResultItem(
        result = result,
        selected = result.second.id == userMetroAreaId,
        onClick = { onMetroSelected(userMetroArea, it.second) },
        modifier = Modifier,
      )
    }
  }
}

/** Shown when the metro areas could not be loaded. */
@Composable
private fun ErrorState(modifier: Modifier) {
  // Reuses the shared empty-state layout with the general error message as its description.
  EmptyState(
    modifier = modifier,
    title = { AboutTextLambda(1)(AlertMessageScope) },
    description = { Text(text = stringResource(id = R.string.general_error_message)) },
  )
}

/** Loading indicator */
@Composable
internal fun LoadingIndicator(modifier: Modifier) {
  // The spinner sits top-centered in a full-width box with 16dp padding. The caller's modifier
  // adds the offset that places it below the search bar.
  Box(
    modifier = modifier.fillMaxWidth().padding(16.dp),
    contentAlignment = Alignment.TopCenter,
  ) {
    CircularProgressIndicator()
  }
}

@Composable
internal fun MetroSelectionContent(
  hintResId: Int,
  query: String,
  state: MetroSelectionState,
  onQueryChange: (String) -> Unit,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
) {
  // isTraversalGroup here, with traversalIndex 0 on the search bar and 1 on the body, makes screen
  // readers visit the search bar before the body. Both are stacked in the same Box.
  Box(modifier = Modifier.fillMaxSize().semantics { isTraversalGroup = true }) {
    // userMetroArea and searchResults stay null until the state is a SuccessState, and until then
    // the search bar is disabled.
    val isLoaded = state is MetroSelectionState.SuccessState
    val userMetroArea = (if (isLoaded) state as MetroSelectionState.SuccessState else null)?.userMetroArea
    val searchResults = (if (isLoaded) state as MetroSelectionState.SuccessState else null)?.searchResults
    MetroSearchBar(
      hintResId = hintResId,
      query = query,
      userMetroArea = userMetroArea,
      areaSearch = searchResults,
      onQueryChange = onQueryChange,
      onMetroSelected = onMetroSelected,
      modifier = Modifier.align(Alignment.TopCenter).semantics { traversalIndex = 0f },
      enabled = isLoaded,
    )
    // Each branch offsets its body by the search bar's window insets plus 72dp. The body then
    // starts below the bar, which is aligned top-center in the same Box.
    when (state) {
      MetroSelectionState.Initializing ->
        LoadingIndicator(
          modifier =
            Modifier.windowInsetsPadding(SearchBarDefaults.windowInsets)
              .padding(top = 72.dp)
              .semantics { traversalIndex = 1f },
        )
      is MetroSelectionState.SuccessState ->
        MetroAreaList(
          catalog = state.metroAreas,
          userMetroArea = state.userMetroArea,
          onMetroSelected = onMetroSelected,
          modifier =
            Modifier.windowInsetsPadding(SearchBarDefaults.windowInsets)
              .padding(top = 72.dp)
              .semantics { traversalIndex = 1f },
        )
      MetroSelectionState.Error ->
        ErrorState(
          modifier =
            Modifier.windowInsetsPadding(SearchBarDefaults.windowInsets)
              .padding(top = 72.dp)
              .semantics { traversalIndex = 1f },
        )
    }
  }
}

@Composable
internal fun MetroSelectionScreen(
  viewModel: MetroSelectionViewModel = viewModel(),
  hintResId: Int,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
) {
  // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Query edits
  // go back to the view model through onQueryChange.
  val state by viewModel.uiState.collectAsStateWithLifecycle()
  MetroSelectionContent(
    hintResId = hintResId,
    query = viewModel.query.value,
    state = state,
    onQueryChange = viewModel::onQueryChange,
    onMetroSelected = onMetroSelected,
  )
}

@Composable
internal fun MetroSearchBar(
  hintResId: Int,
  query: String,
  userMetroArea: MetroArea?,
  areaSearch: MetroSelectionState.SuccessState.SearchResults?,
  onQueryChange: (String) -> Unit,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
  modifier: Modifier,
  enabled: Boolean,
) {
  // Expansion is local saveable state. The input field and the bar both update it through
  // onExpandedChange.
  var expanded by rememberSaveable { mutableStateOf(false) }
  // The search action is a no-op here. Only query changes are reported to the caller.
  SearchBar(
    inputField = {
      SearchBarDefaults.InputField(
        query = query,
        onQueryChange = onQueryChange,
        onSearch = {},
        expanded = expanded,
        onExpandedChange = { expanded = it },
        enabled = enabled,
        placeholder = { Text(text = stringResource(id = hintResId)) },
      )
    },
    expanded = expanded,
    onExpandedChange = { expanded = it },
    modifier = modifier,
  ) {
    // While searchResults is null, the expanded bar's content stays empty. The results list gets a
    // list state remembered inside the expanded content.
    if (areaSearch != null) {
      MetroSearchResults(
        userMetroArea = userMetroArea,
        state = areaSearch,
        onMetroSelected = onMetroSelected,
        modifier = Modifier.fillMaxSize(),
        listState = rememberLazyListState(),
      )
    }
  }
}

@Composable
internal fun MetroSearchResults(
  userMetroArea: MetroArea?,
  state: MetroSelectionState.SuccessState.SearchResults,
  onMetroSelected: (MetroArea?, MetroArea) -> Unit,
  modifier: Modifier,
  listState: LazyListState,
) {
  // An empty result list shows the no-results message instead of an empty LazyColumn.
  if (state.metroAreas.isEmpty()) {
    EmptyState(
      modifier = modifier,
      title = { AccessibilityComposableLambda(1)(AlertMessageScope) },
      description = { Text(text = stringResource(id = R.string.no_results_found_message)) },
    )
  } else {
    MetroSearchResultList(
      userMetroArea = userMetroArea,
      state = state,
      onMetroSelected = onMetroSelected,
      modifier = modifier,
      listState = listState,
    )
  }
}
