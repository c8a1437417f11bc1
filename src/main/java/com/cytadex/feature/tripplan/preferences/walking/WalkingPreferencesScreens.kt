/*
 * Builds the walking preferences screen in Compose. The screen collects the view model state and
 * renders a scaffold whose content shows a slow walking switch and a max walking time item, each
 * only when its state is non-null. Tapping the time item opens a wheel-picker dialog over the
 * available options plus a no-limit entry. Confirming the dialog delivers the chosen minutes to
 * the item's callback and closes it. Toggles and choices leave the screen through onUiEvent, with
 * toasts and analytics events reported along the way.
 */
@file:JvmName("WalkingPreferencesScreens")
package com.cytadex.feature.tripplan.preferences.walking

import app.theme.darkSurfaceTopAppBarColors
import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalyticsEventReporter
import app.dialog.CytadexAlertDialog
import app.filelog.AppLogger
import app.theme.LocalCytadexColors
import app.ui.content.ListItem
import app.ui.content.ListSectionHeader
import app.ui.content.RoundedBadge
import app.ui.content.clickableListItemModifier
import app.ui.content.toggleableListItemModifier
import com.cytadex.core.design.component.picker.WheelPickerPager
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import kotlinx.collections.immutable.ImmutableList

/**
 * Pages map one-to-one to maxWalkingMinutesOptions, so the pager's page index selects both the
 * label shown and the value returned on confirm.
 */
@Composable
fun MaxWalkingTimeDialog(
    onDismiss: () -> Unit,
    onMaxWalkingMinutesChanged: (Int?) -> Unit,
    availableMaxWalkingMinutes: ImmutableList<Int>,
    selectedMaxWalkingMinutes: Int?,
) {
    val analytics = LocalAnalyticsEventReporter.current
    // The trailing null entry stands for "no limit".
    val maxWalkingMinutesOptions: ArrayList<Int?> = ArrayList(availableMaxWalkingMinutes + listOf(null))
    // Labels are built in the same order as the options, one per entry, so a label and its value
    // share an index.
    val maxWalkingMinutesLabels = maxWalkingMinutesOptions.map { maxWalkingMinutes ->
        if (maxWalkingMinutes == null) {
            stringResource(R.string.walk_options_no_limit)
        } else {
            stringResource(R.string.units_min, *emptyArray<Any>())
        }
    }
    // indexOf gives -1 when the selection is not among the options, and that falls back to page 0.
    // With options [10, 20, 30, null], a selection of 30 gives page 2, null gives page 3 and 25
    // gives page 0.
    val selectedIndex = maxWalkingMinutesOptions.indexOf(selectedMaxWalkingMinutes).takeIf { it > 0 } ?: 0
    // The page count equals the option count, which keeps every currentPage a valid index into
    // maxWalkingMinutesOptions.
    val pagerState = rememberPagerState(initialPage = selectedIndex) { maxWalkingMinutesLabels.size }

    // Remembered so the same event instance is handed to AnalyticsEventTracking on every
    // recomposition.
    val contentShownEvent = remember { AnalyticsEvent(AnalyticsEventKey.CONTENT_SHOWN) {
        putString(AnalyticsAttributeKey.TYPE, "max_walking_time_dialog_content_shown")
    } }
    AnalyticsEventTracking(contentShownEvent)

    val title = stringResource(R.string.walk_options_max_time_picker)
    CytadexAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title) },
        content = {
            WheelPickerPager(
                values = maxWalkingMinutesLabels,
                state = pagerState,
                contentDescription = AnnotatedString(title)
            )
        },
        confirmButton = { paddingValues ->
            val context = LocalContext.current
            val onPositiveButtonClick = remember(
                maxWalkingMinutesOptions,
                pagerState,
                analytics,
                onMaxWalkingMinutesChanged,
                context,
                onDismiss
            ) {
                // remember compares keys by equality, and ArrayList equality is by content, so an
                // equal options list rebuilt on recomposition keeps the cached action.
                PositiveButtonClickAction(
                    availableMaxWalkingMinutes = maxWalkingMinutesOptions,
                    pagerState = pagerState,
                    analytics = analytics,
                    onMaxWalkingMinutesChanged = onMaxWalkingMinutesChanged,
                    context = context,
                    onDismiss = onDismiss
                )
            }
            PositiveButton(
                onClick = onPositiveButtonClick,
                modifier = Modifier.padding(paddingValues)
            )
        },
        // The class has no generic invoke bridge, so it is called through its own composable invoke.
        dismissButton = MaxWalkingDialogButtons(analytics, onMaxWalkingMinutesChanged, onDismiss).let { buttons -> { padding -> buttons(this, padding) } },
    )
}

/**
 * Lays out the walking sections in a column padded by the scaffold's insets.
 */
@Composable
fun WalkingPreferencesContent(
    uiState: TripPlanWalkingPreferencesUiState,
    onUiEvent: (WalkingPreferencesUiEvent) -> Unit,
    contentPadding: PaddingValues
) {
    // Read here because the toggle action needs a Context for its toast.
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(contentPadding)
    ) {
        val isSlowWalkingOn = uiState.isSlowWalkingOn
        val maxWalkingTime = uiState.maxWalkingTime

        // A null slow walking state leaves the switch section out.
        if (isSlowWalkingOn != null) {
            SlowWalkingSwitch(
                isChecked = isSlowWalkingOn,
                onChecked = remember(uiState, onUiEvent, context) {
                    SlowWalkingChangeAction(
                        initialSlowWalkingState = isSlowWalkingOn,
                        onUiEvent = onUiEvent,
                        context = context
                    )
                }
            )
        }

        // A null max walking state leaves out both the time item and its dialog.
        if (maxWalkingTime != null) {
            MaxWalkingTimeItem(
                maxWalkingTime = maxWalkingTime,
                onClick = remember(onUiEvent) { WalkingSelectionForwarder(onUiEvent) }
            )
        }
    }
}

/**
 * Wraps the content in a Scaffold with the top bar and passes the scaffold's inner padding down.
 */
@Composable
fun WalkingPreferencesScaffold(
    uiState: TripPlanWalkingPreferencesUiState,
    onUiEvent: (WalkingPreferencesUiEvent) -> Unit,
) {
    Scaffold(
        topBar = { WalkingPreferencesTopBar(onUiEvent = onUiEvent) }
    ) { contentPadding ->
        WalkingPreferencesContent(
            uiState = uiState,
            onUiEvent = onUiEvent,
            contentPadding = contentPadding
        )
    }
}

@Composable
internal fun TripPlanWalkingPreferencesScreen(
    viewModel: TripPlanWalkingPreferencesViewModel,
    onUiEvent: (WalkingPreferencesUiEvent) -> Unit,
) {
    // Collection follows the lifecycle, and each new state triggers a recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Logs on every recomposition of this screen.
    AppLogger.d("TripPlanWalkingPreferencesScreen", "uiState=$uiState")
    // Events go to onUiEvent rather than directly to the view model.
    WalkingPreferencesScaffold(uiState = uiState, onUiEvent = onUiEvent)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalkingPreferencesTopBar(onUiEvent: (WalkingPreferencesUiEvent) -> Unit) {
    val cytadexColors = LocalCytadexColors.current
    val topAppBarColors = cytadexColors.darkSurfaceTopAppBarColors()
    TopAppBar(
        title = {
            Text(
                text = "Walking Preferences",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {},
        colors = topAppBarColors
    )
}

/**
 * The whole row is the toggle target; the Switch only displays the state, since its
 * onCheckedChange is null.
 */
@Composable
fun SlowWalkingSwitch(
    isChecked: Boolean,
    onChecked: () -> Unit,
) {
    ListSectionHeader(
        text = { Text(text = stringResource(R.string.walk_options_walking_speed)) }
    )
    // The new checked value is dropped because onChecked works out the target state itself.
    val onToggled = remember(onChecked) { { _: Boolean -> onChecked() } }
    ListItem(
        modifier = toggleableListItemModifier(isChecked, onValueChange = onToggled),
        headline = { Text(text = stringResource(R.string.walker_mode)) },
        supporting = {
            Text(
                text = stringResource(
                    R.string.walk_options_enable_walk_option_label,
                    stringResource(R.string.walker_mode)
                )
            )
        },
        trailing = {
            Switch(
                checked = isChecked,
                onCheckedChange = null
            )
        },
    )
}

/**
 * Shows the max walking time row and keeps the dialog's visibility as local state, so the flag is
 * reset if this item leaves composition.
 */
@Composable
fun MaxWalkingTimeItem(
    maxWalkingTime: MaxWalkingTimeUiState,
    onClick: (Int?) -> Unit
) {
    val analytics = LocalAnalyticsEventReporter.current
    ListSectionHeader(
        text = { Text(text = stringResource(R.string.walk_options_max_time)) }
    )
    var showMaxWalkingTimeDialog by remember { mutableStateOf(false) }

    ListItem(
        modifier = clickableListItemModifier(
            onClick = remember(analytics) {
                {
                    val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                    eventBuilder.putString(AnalyticsAttributeKey.TYPE, "max_walking_time_item_clicked")
                    analytics.report(event = eventBuilder.build())
                    // The click is reported before the dialog opens; setting the flag causes the
                    // recomposition that shows the dialog.
                    showMaxWalkingTimeDialog = true
                }
            }
        ),
        headline = { Text(text = stringResource(id = R.string.walk_options_max_time_picker)) },
        supporting = {
            Text(text = stringResource(id = R.string.walk_options_max_time_picker_msg))
        },
        trailing = maxWalkingTime.selectedMaxWalkingMinutes?.let { selectedMaxWalkingMinutes ->
            {
                RoundedBadge(
                    text = R.string.minutes,
                    textArgs = arrayOf(selectedMaxWalkingMinutes),
                    paddingValues = ButtonDefaults.TextButtonContentPadding
                )
            }
        }
    )

    // Confirming calls onClick and then onDismiss, which clears the flag and removes the dialog.
    if (showMaxWalkingTimeDialog) {
        MaxWalkingTimeDialog(
            onDismiss = remember { { showMaxWalkingTimeDialog = false } },
            onMaxWalkingMinutesChanged = onClick,
            availableMaxWalkingMinutes = maxWalkingTime.availableMaxWalkingMinutes,
            selectedMaxWalkingMinutes = maxWalkingTime.selectedMaxWalkingMinutes,
        )
    }
}
