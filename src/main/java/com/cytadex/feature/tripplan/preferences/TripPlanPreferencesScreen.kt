/*
 * Draws the trip-plan preferences screen in Compose from the view model's UI state: a scaffold
 * with a titled top bar over a scrolling column of up to four optional sections (sort type, route
 * type, transport types, personal options). No choice is applied on screen. Each row only sends a
 * TripPlanPreferencesMarker event through the callback, and the next collected state decides which
 * rows are selected or checked. When at least one section exists, a content-shown analytics event
 * is reported from the state as it was when content first appeared. Sort and route rows use a
 * radio row, transport rows a checkbox row, and the walking and accessibility rows are plain
 * clickable items.
 */
package com.cytadex.feature.tripplan.preferences

import app.theme.darkSurfaceTopAppBarColors
import android.text.TextUtils
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.model.color.ColorRef
import com.cytadex.data.core.configuration.TripPlanAlgorithmType
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.domain.tripplan.WalkingPreferences
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.toAnalyticValue
import com.cytadex.feature.tripplan.toSettingsMask
import app.ui.content.ListDivider
import com.cytadex.feature.tripplan.model.IconContent
import com.cytadex.feature.tripplan.model.IconModel
import app.ui.content.ListItemLayout
import app.ui.content.ListItemWithSupportingText
import app.ui.content.PlainListItemScope
import app.filelog.AppLogger
import app.ui.content.clickableListItemModifier as clickableModifier
import app.ui.content.toggleableListItemModifier as toggleableModifier
import app.theme.LocalCytadexColors as LocalAppColors
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalNonNullAnalyticsRecorder

/**
 * Entry point for the screen. `state` is a string resource ID that ends up as the top bar title,
 * and every collected UI state is logged before it is drawn.
 */
@Composable
internal fun TripPlanPreferencesScreen(
    state: Int,
    viewModel: TripPlanPreferencesViewModel,
    onUiEvent: (TripPlanPreferencesMarker) -> Unit
) {
    // Collection follows the lifecycle, so new states stop arriving while the screen is not at
    // least started, which is the default for this call.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Runs on each recomposition that reads a new value, so the log shows every state the screen
    // draws.
    AppLogger.log("TripPlanPreferencesScreen", "uiState=${uiState.value}")
    TripPlanPreferencesScaffold(state, uiState.value, onUiEvent)
}

/**
 * Wires the top bar and the section column into the scaffold and triggers the analytics effect
 * before layout.
 */
@Composable
private fun TripPlanPreferencesScaffold(
    state: Int,
    viewModelState: TripPlanPreferencesUiState,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    AddContentShownEventIfNeeded(viewModelState)
    // The scaffold's inner padding goes to the column so content starts below the top bar, and the
    // remembered scroll state keeps the scroll position across recompositions.
    Scaffold(
        topBar = { PreferencesTopBar(state, onEvent) }
    ) { padding ->
        PreferencesColumn(
            sortSection = viewModelState.sortTypeSection,
            routeSection = viewModelState.routeTypeSection,
            transportSection = viewModelState.transportTypeSection,
            personalSection = viewModelState.personalTypeSection,
            onEvent = onEvent,
            modifier = Modifier.padding(padding),
            scrollState = rememberScrollState()
        )
    }
}

/**
 * Top bar with a title looked up from the resource ID `state`, a shared navigation icon and the
 * app's dark-surface bar colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PreferencesTopBar(
    state: Int,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    val appColors = LocalAppColors.current
    val topBarColors = appColors.darkSurfaceTopAppBarColors()
    TopAppBar(
        title = { Text(stringResource(state)) },
        navigationIcon = PreferencesComposables.topBarNavigationIcon,
        colors = topBarColors
    )
}

/**
 * Row that opens the accessibility preferences; clicking it only emits
 * OnPersonalAccessibilityPreferencesClicked. The ColumnScope receiver means it can only be called
 * inside a Column.
 */
@Composable
private fun ColumnScope.PreferencesActionButton(onEvent: (TripPlanPreferencesMarker) -> Unit) {
    ListItemLayout(
        modifier = clickableModifier { onEvent(OnPersonalAccessibilityPreferencesClicked) },
        leadingContent = PreferencesComposables.accessibilityLeading,
        headlineContent = PreferencesComposables.accessibilityHeadline,
        supportingContent = PreferencesComposables.accessibilitySupporting,
        trailingContent = PreferencesComposables.accessibilityTrailing
    )
}

/**
 * Reports CONTENT_SHOWN once the state has any section. Sections that are absent add null
 * attributes or empty sets rather than stopping the report.
 */
@Composable
internal fun AddContentShownEventIfNeeded(uiState: TripPlanPreferencesUiState) {
    val analyticsRecorder = LocalNonNullAnalyticsRecorder.current
    // A state with all four sections null counts as still loading or empty, and nothing is
    // reported.
    val hasContent = uiState.sortTypeSection != null ||
        uiState.routeTypeSection != null ||
        uiState.transportTypeSection != null ||
        uiState.personalTypeSection != null
    if (hasContent) {
        // Keyed on Unit, so the effect starts when hasContent first becomes true and does not
        // restart while it stays true. It reads the uiState captured at that moment, so later
        // selections do not change the reported values. If hasContent turns false and then true
        // again, the effect leaves composition and a new event is sent.
        LaunchedEffect(Unit) {
            // Built from every offered transport type, selected or not. A missing transport
            // section gives an empty list before the mask conversion.
            val availableSettingsMask = (uiState.transportTypeSection?.availableTransportTypeInfos?.map { transportInfo ->
                transportInfo.transportType
            } ?: emptyList()).toSettingsMask()
            // Built only from the selected transport types, so comparing it with the available
            // mask shows which offered types are switched on.
            val settingsMask = (uiState.transportTypeSection?.selectedTransportTypes ?: emptySet()).toSettingsMask()
            // Null when the route section is missing or has no selection; the sort type on the
            // next lines follows the same rule.
            val routeType = uiState.routeTypeSection?.selectedRouteType?.toAnalyticValue()
            val event = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
                addAttribute(AnalyticsAttributeKey.TYPE, routeType)
                addAttribute(AnalyticsAttributeKey.SORT_TYPE, uiState.sortTypeSection?.selectedSortType?.toAnalyticValue())
                addSet(AnalyticsAttributeKey.AVAILABLE_SETTINGS_MASK, availableSettingsMask)
                addSet(AnalyticsAttributeKey.SET_SETTINGS_MASK, settingsMask)
            }.build()

            analyticsRecorder.report(event)
        }
    }
}

/**
 * Lays out whichever sections are non-null in a fixed order: sort, route, transport, personal.
 */
@Composable
internal fun PreferencesColumn(
    sortSection: SortTypesSection?,
    routeSection: RouteTypesSection?,
    transportSection: TransportTypesSection?,
    personalSection: PersonalSection?,
    onEvent: (TripPlanPreferencesMarker) -> Unit,
    modifier: Modifier,
    scrollState: ScrollState
) {
    // Example: with sort null and route and personal present, route comes first with no divider
    // above it, then a divider, then personal.
    Column(modifier.verticalScroll(scrollState)) {
        // Every shown section after the first one is separated by a divider.
        var hasPreviousSection = false
        if (sortSection != null) {
            SortTypeOptions(sortSection, onEvent)
            hasPreviousSection = true
        }
        if (routeSection != null) {
            if (hasPreviousSection) SectionDivider()
            RouteTypeOptions(routeSection, onEvent)
            hasPreviousSection = true
        }
        if (transportSection != null) {
            if (hasPreviousSection) SectionDivider()
            TransportTypeOptions(transportSection, onEvent)
            hasPreviousSection = true
        }
        if (personalSection != null) {
            if (hasPreviousSection) SectionDivider()
            // hasPreviousSection is not updated here because no section follows personal.
            TripPlanOptionsSection(personalSection, onEvent)
        }
    }
}

/**
 * Radio list of sort types. selectableGroup lets accessibility services treat the rows as one
 * single-choice group.
 */
@Composable
internal fun SortTypeOptions(
    sortSection: SortTypesSection,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    Column(modifier = Modifier.selectableGroup()) {
        ListItemWithSupportingText(
            headlineContent = PreferencesComposables.sortHeadline,
            supportingContent = PreferencesComposables.sortSupporting
        )
        // A ListDivider goes only between rows, never above the first one.
        sortSection.availableSortTypes.forEachIndexed { index, sortType ->
            if (index > 0) ListDivider()
            // Both `when` blocks are expressions over the enum. Adding a SortType value will not
            // compile until it gets a title and an icon here.
            val titleResId = when (sortType) {
                TripPlanSection.SortType.EMISSION -> R.string.tripplan_sort_lowest_co2
                TripPlanSection.SortType.DURATION -> R.string.tripplan_sort_duration
                TripPlanSection.SortType.PRICE -> R.string.tripplan_sort_cheapest
                TripPlanSection.SortType.LEAST_WALKING -> R.string.tripplan_sort_least_walking
                TripPlanSection.SortType.LEAST_TRANSFERS -> R.string.tripplan_sort_least_trasnfers
                TripPlanSection.SortType.NO_CLIENT_SORTING -> R.string.tripplan_sort_recommended
                TripPlanSection.SortType.EARLIEST_DEPARTURE -> R.string.tripplan_sort_earliest_departure
                TripPlanSection.SortType.EARLIEST_ARRIVAL -> R.string.tripplan_sort_earliest_arrival
            }
            val icon = when (sortType) {
                TripPlanSection.SortType.EMISSION -> R.drawable.ic_leaf_24
                TripPlanSection.SortType.DURATION -> R.drawable.ic_lightning_24
                TripPlanSection.SortType.PRICE -> R.drawable.ic_ticket_full_24
                TripPlanSection.SortType.LEAST_WALKING -> R.drawable.ic_walk_24
                TripPlanSection.SortType.LEAST_TRANSFERS -> R.drawable.ic_transfer_24
                TripPlanSection.SortType.NO_CLIENT_SORTING -> R.drawable.ic_trophy_24
                TripPlanSection.SortType.EARLIEST_DEPARTURE -> R.drawable.ic_departure_time_24
                TripPlanSection.SortType.EARLIEST_ARRIVAL -> R.drawable.ic_arrival_time_24
            }
            val title = stringResource(titleResId)
            // Exactly one row is marked selected when selectedSortType is among the available
            // types. Clicking an already selected row still emits SetSortType.
            SelectableOptionRow(
                title = title,
                icon = IconModel.Resource(icon, ColorRef.ON_SURFACE),
                selected = sortType == sortSection.selectedSortType,
                onClick = { onEvent(SetSortType(sortType)) }
            )
        }
    }
}

/**
 * Radio list of route types. It has the same structure as the sort list, but its header has no
 * supporting text.
 */
@Composable
internal fun RouteTypeOptions(
    routeSection: RouteTypesSection,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    Column(modifier = Modifier.selectableGroup()) {
        ListItemWithSupportingText(headlineContent = PreferencesComposables.routeHeadline)
        routeSection.availableRouteTypes.forEachIndexed { index, routeType ->
            if (index > 0) ListDivider()
            // Both mappings are exhaustive over TripPlanRouteType, so a new route type needs a
            // title and an icon here.
            val titleResId = when (routeType) {
                TripPlanRouteType.LEAST_WALKING -> R.string.least_walking
                TripPlanRouteType.FASTEST -> R.string.fastest
                TripPlanRouteType.LEAST_TRANSFERS -> R.string.least_transfers
            }
            val icon = when (routeType) {
                TripPlanRouteType.LEAST_WALKING -> R.drawable.ic_walk_24
                TripPlanRouteType.FASTEST -> R.drawable.ic_trophy_24
                TripPlanRouteType.LEAST_TRANSFERS -> R.drawable.ic_transfer_24
            }
            val title = stringResource(titleResId)
            SelectableOptionRow(
                title = title,
                icon = IconModel.Resource(icon, ColorRef.ON_SURFACE),
                selected = routeType == routeSection.selectedRouteType,
                onClick = { onEvent(SetRouteType(routeType)) }
            )
        }
    }
}

/**
 * Checkbox list of transport types. Rows are added straight to the caller's Column with no
 * selectableGroup, because several can be checked at once.
 */
@Composable
private fun ColumnScope.TransportTypeOptions(
    transportSection: TransportTypesSection,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    val availableTransportTypes = transportSection.availableTransportTypeInfos
    // Only the PREFERRED algorithm gets its own header text; every other algorithm type shares the
    // default transport header.
    when (transportSection.algorithmType) {
        TripPlanAlgorithmType.PREFERRED ->
            ListItemWithSupportingText(
                headlineContent = PreferencesComposables.preferredTransportHeadline,
                supportingContent = PreferencesComposables.preferredTransportSupporting
            )

        else ->
            ListItemWithSupportingText(
                headlineContent = PreferencesComposables.transportHeadline,
                supportingContent = PreferencesComposables.transportSupporting
            )
    }
    // These feed the spoken position. The format is filled with the 1-based index and the total,
    // so the third of five rows gets 3 and 5.
    val size = availableTransportTypes.size
    val positionFormat = stringResource(R.string.voiceover_one_outof_another)
    availableTransportTypes.forEachIndexed { index, transportConfig ->
        if (index > 0) ListDivider()
        val transportType = transportConfig.transportType
        // A title from the transport config is preferred. Only when it is null is a localized
        // default chosen by transport type.
        val title = transportConfig.title ?: run {
            val titleResId = when (transportType) {
                TripPlanTransportType.TRAM -> R.string.transit_type_default_tram
                TripPlanTransportType.TRAIN -> R.string.transit_type_default_rail
                TripPlanTransportType.SUBWAY -> R.string.transit_type_default_subway
                TripPlanTransportType.BUS -> R.string.transit_type_default_bus
                TripPlanTransportType.FERRY -> R.string.transit_type_default_ferry
                TripPlanTransportType.CABLE -> R.string.transit_type_default_cable
                TripPlanTransportType.GONDOLA -> R.string.transit_type_default_gondola
                TripPlanTransportType.FUNICULAR -> R.string.transit_type_default_funicular
                TripPlanTransportType.BICYCLE -> R.string.trip_plan_preference_bike
                TripPlanTransportType.SCOOTER -> R.string.trip_plan_preference_scooter
                TripPlanTransportType.MOPED -> R.string.trip_plan_preference_moped
                TripPlanTransportType.CAR -> R.string.trip_plan_preference_car
                TripPlanTransportType.PERSONAL_CAR -> R.string.trip_plan_preference_personal_car
            }
            stringResource(titleResId)
        }
        // Empty parts are left out of the spoken description.
        val supportingText = arrayOf<CharSequence?>(
            title,
            String.format(positionFormat, index + 1, size)
        ).filterNot { TextUtils.isEmpty(it) }.joinToString(",")
        // A remote image from the config takes precedence. Without one, transit types get no icon
        // at all and their leading slot is left out. MOPED reuses the scooter drawable and
        // PERSONAL_CAR reuses the car drawable.
        val icon = transportConfig.image?.let { IconModel.Remote(it) } ?: when (transportType) {
            TripPlanTransportType.TRAM,
            TripPlanTransportType.SUBWAY,
            TripPlanTransportType.TRAIN,
            TripPlanTransportType.BUS,
            TripPlanTransportType.FERRY,
            TripPlanTransportType.CABLE,
            TripPlanTransportType.GONDOLA,
            TripPlanTransportType.FUNICULAR -> null
            TripPlanTransportType.BICYCLE -> IconModel.Resource(R.drawable.ic_bicycle_24, ColorRef.ON_SURFACE)
            TripPlanTransportType.SCOOTER -> IconModel.Resource(R.drawable.ic_scooter_24, ColorRef.ON_SURFACE)
            TripPlanTransportType.MOPED -> IconModel.Resource(R.drawable.ic_scooter_24, ColorRef.ON_SURFACE)
            TripPlanTransportType.CAR -> IconModel.Resource(R.drawable.ic_car_24, ColorRef.ON_SURFACE)
            TripPlanTransportType.PERSONAL_CAR -> IconModel.Resource(R.drawable.ic_car_24, ColorRef.ON_SURFACE)
        }
        // The toggle sends the opposite of the current checked value, so the event carries the
        // desired new state rather than a flip request.
        val checked = transportType in transportSection.selectedTransportTypes
        TransportTypeRow(
            title = title,
            icon = icon,
            checked = checked,
            supporting = supportingText,
            onToggle = {
                onEvent(SetTransportType(transportType, !checked))
            }
        )
    }
}

/**
 * Personal section: an optional walking-preferences row, then an optional accessibility row.
 */
@Composable
private fun ColumnScope.TripPlanOptionsSection(
    section: PersonalSection,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    ListItemWithSupportingText(
        headlineContent = PreferencesComposables.personalHeadline,
        supportingContent = PreferencesComposables.personalSupporting
    )
    val walkOptions = section.walkingPreferences
    val showAccessibilityOptions = section.showAccessibilityPreferences
    if (walkOptions != null) {
        AcknowledgementSection(
            walkOptions = walkOptions,
            onEvent = onEvent
        )
    }
    // The divider appears only when both rows are shown, so a lone row has no stray divider.
    if (walkOptions != null && showAccessibilityOptions) {
        ListDivider()
    }
    if (showAccessibilityOptions) {
        PreferencesActionButton(onEvent = onEvent)
    }
}

/**
 * Clickable walking-preferences row that emits OnPersonalWalkingPreferencesClicked. When the built
 * subtitle is empty, the supporting slot is passed as null so no empty line is laid out.
 */
@Composable
private fun ColumnScope.AcknowledgementSection(
    walkOptions: WalkingPreferences,
    onEvent: (TripPlanPreferencesMarker) -> Unit
) {
    ListItemLayout(
        modifier = clickableModifier { onEvent(OnPersonalWalkingPreferencesClicked) },
        leadingContent = PreferencesComposables.walkingLeading,
        headlineContent = PreferencesComposables.walkingHeadline,
        supportingContent = if (walkOptions.buildWalkOptionsSubtitle().isNotEmpty()) {
            { Text(walkOptions.buildWalkOptionsSubtitle()) }
        } else {
            null
        },
        trailingContent = PreferencesComposables.walkingTrailing
    )
}

/**
 * Radio row used by both the sort and route lists. The whole row is selectable with the
 * RadioButton role. The RadioButton gets a null onClick, so the row handles the tap and the button
 * is not a separate touch target.
 */
@Composable
internal fun SelectableOptionRow(
    title: String,
    icon: IconModel.Resource,
    selected: Boolean,
    onClick: () -> Unit,
) {
    ListItemLayout(
        modifier = Modifier.selectable(
            selected = selected,
            interactionSource = null,
            indication = LocalIndication.current,
            enabled = true,
            role = Role.RadioButton,
            onClick = onClick
        ),
        leadingContent = transportIconContent(icon),
        headlineContent = { Text(title) },
        trailingContent = { RadioButton(selected = selected, onClick = null) }
    )
}

/**
 * Checkbox row for one transport type. The whole row toggles, and the Checkbox has a null
 * onCheckedChange so it does not handle taps itself.
 */
@Composable
internal fun TransportTypeRow(
    title: String,
    icon: IconModel?,
    checked: Boolean,
    supporting: String,
    onToggle: () -> Unit
) {
    ListItemLayout(
        modifier = toggleableModifier(checked) { onToggle() }
            .semantics(mergeDescendants = false) {
                // Replaces the spoken label with the title plus the position text built by the
                // caller.
                contentDescription = supporting
            },
        leadingContent = transportIconContent(icon),
        headlineContent = { Text(title) },
        trailingContent = { Checkbox(checked = checked, onCheckedChange = null) }
    )
}

/**
 * Thick 4 dp divider in the theme's background-divider color. It is used only between sections,
 * while rows within a section are separated by ListDivider.
 */
@Composable
private fun SectionDivider() {
    HorizontalDivider(
        thickness = 4.dp,
        color = LocalAppColors.current.backgroundDivider
    )
}

/**
 * Turns an optional icon into an optional slot lambda. A null icon returns null, so ListItemLayout
 * gets no leading content at all rather than an empty one.
 */
@Composable
private fun transportIconContent(icon: IconModel?): (@Composable PlainListItemScope.() -> Unit)? {
    if (icon == null) return null
    return { IconContent(icon) }
}
