/*
 * Builds the accessibility preferences screen in Jetpack Compose. The screen composable collects
 * the view model's UI state and wraps the context, view model and analytics reporter into one
 * remembered event handler. State and handler then pass through the scaffold to a content column
 * with a modes section and a services section. Each section appears only when at least one of its
 * two fields is non-null, and each row only for a non-null field. Rows report user actions upward
 * as AccessibilityMarker events through the shared onUiEvent callback.
 */
@file:JvmName("AccessibilityScreenComposables")
package com.cytadex.feature.accessibility

import app.theme.darkSurfaceTopAppBarColors
import com.sanjuan.redtulum.R
import app.braze.bridge.MultiTaskDispatch
import app.analytics.flow.AnalyticsEventReporter
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cytadex.data.accessibility.AccessibilityBridge.PaymentAccountStatus
import app.ui.content.ListDivider
import app.ui.content.ListItemLayout
import app.ui.content.ListSectionHeader
import app.ui.content.PlainListItemScope
import app.filelog.AppLogger
import app.ui.content.clickableListItemModifier as clickable
import app.ui.content.toggleableListItemModifier as toggleable
import app.ui2.drawAtTopEnd
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.CytadexColors as AppColors
import app.theme.LocalCytadexColors as LocalAppColors
import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalyticsEventReporterLocal

/**
 * Draws a switch row. The same enabled value and onClick go to both the row modifier and the
 * trailing switch, so the row and its switch share one state and one action.
 */
@Composable
fun AccessibilityOptionItem(
    enabled: Boolean,
    iconRes: Int,
    titleRes: Int,
    subtitleRes: Int,
    onClick: () -> Unit,
) {
    ListItemLayout(
        // Toggling the row runs the same action as a click on it.
        modifier = toggleable(enabled, { onClick() }),
        leadingContent = IconMenuItemLambda(iconRes),
        headlineContent = MenuItemTitleLambda(titleRes),
        supportingContent = MenuItemSubtitleLambda(subtitleRes),
        trailingContent = SwitchMenuItemLambda(onClick, enabled),
    )
}

@Composable
internal fun AccessibilityContent(
    uiState: AccessibilityPreferencesUiState,
    onUiEvent: (AccessibilityMarker) -> Unit,
    padding: PaddingValues,
) {
    Column(
        modifier = Modifier.padding(padding),
    ) {
        // The check is for null, not for true, so a setting that is off still shows a row. For
        // example, a route flag of false with a micromobility flag of null shows the section with
        // one row. If both are null, the section and its header are skipped.
        if (uiState.isTripPlanAccessibleRouteOn != null || uiState.isHideMicroMobilityOn != null) {
            AccessibilityModesSection(
                tripPlanAccessible = uiState.isTripPlanAccessibleRouteOn,
                hideMicroMobility = uiState.isHideMicroMobilityOn,
                onUiEvent = onUiEvent,
            )
        }
        // Same rule as the modes section: the services header appears only if train assistance or
        // notify-driver state exists.
        if (uiState.trainAssistanceState != null || uiState.notifyDriverState != null) {
            AccessibilityServicesSection(
                trainAssistance = uiState.trainAssistanceState,
                notifyDriver = uiState.notifyDriverState,
                onUiEvent = onUiEvent,
            )
        }
    }
}

@Composable
fun AccessibilityModesSection(
    tripPlanAccessible: Boolean?,
    hideMicroMobility: Boolean?,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    ListSectionHeader(
        text = AccessibilityComposables2.notifyDriverLambda,
    )
    tripPlanAccessible?.let {
        WheelchairRoutesItem(
            enabled = it,
            onUiEvent = onUiEvent,
        )
    }
    // A divider is drawn only between two rows, so a section with one row has none.
    if (tripPlanAccessible != null && hideMicroMobility != null) {
        ListDivider()
    }
    hideMicroMobility?.let {
        MicromobilityAccessibilityItem(
            enabled = it,
            onUiEvent = onUiEvent,
        )
    }
}

@Composable
fun WheelchairRoutesItem(
    enabled: Boolean,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    val context: Context = LocalContext.current
    // Keying remember on enabled, context and onUiEvent rebuilds the action when the switch flips.
    // Without the enabled key, the action would keep the enabled value from its first composition.
    val onClick = remember(enabled, context, onUiEvent) {
        MultiTaskDispatch(1, context, onUiEvent, enabled)
    }
    AccessibilityOptionItem(
        enabled = enabled,
        iconRes = DrawableIds.ic_wheelchair_accessible_24,
        titleRes = R.string.settings_accessibility_routes_title,
        subtitleRes = R.string.settings_accessibility_routes_subtitle,
        onClick = onClick,
    )
}

@Composable
fun MicromobilityAccessibilityItem(
    enabled: Boolean,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    val context: Context = LocalContext.current
    // Same keys as the wheelchair row, so the remembered action always sees the current enabled
    // value.
    val onClick = remember(enabled, context, onUiEvent) {
        AccessibilityMmConfirmToggleAction(enabled, context, onUiEvent)
    }
    AccessibilityOptionItem(
        enabled = enabled,
        iconRes = DrawableIds.ic_micromobility_24,
        titleRes = R.string.settings_accessibility_mm_title,
        subtitleRes = R.string.settings_accessibility_mm_subtitle,
        onClick = onClick,
    )
}

@Composable
internal fun AccessibilityServicesSection(
    trainAssistance: TrainAssistanceUiState?,
    notifyDriver: NotifyDriverUiState?,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    ListSectionHeader(
        text = AccessibilityComposables2.sectionHeaderLambda,
    )
    trainAssistance?.let {
        TrainAssistanceItem(
            enabled = it.isOn,
            onUiEvent = onUiEvent,
        )
    }
    if (trainAssistance != null && notifyDriver != null) {
        ListDivider()
    }
    notifyDriver?.let {
        PaymentAccountItem(
            status = it.status,
            paymentContext = it.paymentContext,
            onUiEvent = onUiEvent,
        )
    }
}

@Composable
fun TrainAssistanceItem(
    enabled: Boolean,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    // No context key is needed here because this action is built only from enabled and onUiEvent.
    val onClick = remember(enabled, onUiEvent) {
        TrainAssistanceToggleAction(enabled, onUiEvent)
    }
    AccessibilityOptionItem(
        enabled = enabled,
        iconRes = DrawableIds.ic_user_assistance_24,
        titleRes = R.string.settings_accessibility_train_assistance_title,
        subtitleRes = R.string.settings_accessibility_train_assistance_subtitle,
        onClick = onClick,
    )
}

@Composable
fun PaymentAccountItem(
    status: PaymentAccountStatus?,
    paymentContext: String,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    // BLACKLIST and CONNECTED give rows with no click action. Every other value, including a null
    // status, falls to the join row, which is the only tappable case.
    when (status) {
        PaymentAccountStatus.BLACKLIST -> {
            AccessibilityListItem(
                onClick = null,
                titleRes = R.string.payment_my_account_services_blacklist_not_tappable,
                iconRes = DrawableIds.img_alert_ring_16,
            )
        }
        PaymentAccountStatus.CONNECTED -> {
            AccessibilityListItem(
                onClick = null,
                titleRes = R.string.payment_my_account_services_connected,
            )
        }
        else -> {
            // This string is not drawn; AccessibilityListItem uses it only as the row's content
            // description for screen readers.
            val subtitle = stringResource(R.string.voiceover_settings_accessibility_notify_driver_title)
            // The keys make the event carry the current paymentContext and status; a stale status
            // would otherwise be sent after the account state changes.
            val onClick = remember(onUiEvent, paymentContext, status) {
                { onUiEvent(JoinNotifyDriverAction(paymentContext, status)) }
            }
            AccessibilityListItem(
                onClick = onClick,
                titleRes = R.string.payment_my_account_services_join,
                content = AccessibilityComposables2.personalPreferenceLambda,
                subtitle = subtitle,
            )
        }
    }
}

@Composable
fun AccessibilityListItem(
    onClick: (() -> Unit)? = null,
    titleRes: Int,
    iconRes: Int? = null,
    content: (@Composable PlainListItemScope.() -> Unit)? = null,
    subtitle: String? = null,
) {
    // A non-null subtitle replaces the row's accessibility description. A null subtitle leaves the
    // plain Modifier, so screen readers fall back to the row's own content.
    val semanticsModifier = if (subtitle != null) {
        Modifier.semantics {
            contentDescription = subtitle
        }
    } else {
        Modifier
    }
    // A click handler is added only for a non-null onClick, with the semantics modifier chained
    // after it. Rows without an action keep just the semantics.
    val clickModifier = if (onClick != null) {
        clickable(onClick).then(semanticsModifier)
    } else {
        semanticsModifier
    }
    // The icon is painted at the top end of the leading slot through a modifier, not as a child; a
    // null iconRes leaves that slot undecorated.
    val iconModifier = if (iconRes != null) {
        drawAtTopEnd(painterResource(iconRes))
    } else {
        Modifier
    }
    ListItemLayout(
        modifier = clickModifier,
        leadingContent = AccessibilityIconLambda(iconModifier),
        headlineContent = AccessibilityComposables2.walkSlowLambda,
        supportingContent = MenuItemSubtitleLambda(titleRes),
        trailingContent = content,
    )
}

@Composable
internal fun AccessibilityPreferencesScreen(model: AccessibilityPreferencesViewModel = viewModel()) {
    val context: Context = LocalContext.current
    val analytics: AnalyticsEventReporter = LocalAnalyticsEventReporterLocal.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // screen in the background does not keep receiving state.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // This runs on each recomposition that reads uiState, so every state change is logged in full.
    AppLogger.log("AccessibilityPreferencesScreen", "uiState=$uiState")
    // Remembering the handler keeps its identity stable across recompositions. Row actions use
    // onUiEvent as a remember key, so a new handler each time would rebuild all of them.
    val onUiEvent = remember(context, model, analytics) {
        AccessibilityEventHandler(context, model, analytics)
    }
    AccessibilityScaffold(
        uiState = uiState,
        onUiEvent = onUiEvent,
    )
}

@Composable
internal fun AccessibilityScaffold(
    uiState: AccessibilityPreferencesUiState,
    onUiEvent: (AccessibilityMarker) -> Unit,
) {
    // The scaffold's inner padding goes to the content column so the rows start below the top bar.
    Scaffold(
        topBar = AccessibilityComposables2.scaffoldLambda,
    ) { padding ->
        AccessibilityContent(uiState, onUiEvent, padding)
    }
}

/**
 * Opt-in is required because the Material3 TopAppBar is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccessibilityTitle() {
    val colors: AppColors = LocalAppColors.current
    // The top bar colors come from the current theme's color set, so the bar follows theme
    // changes.
    val topBarColors = colors.darkSurfaceTopAppBarColors()
    TopAppBar(
        title = AccessibilityComposables2.mapMarkerLambda,
        navigationIcon = AccessibilityComposables2.mapLayerLambda,
        colors = topBarColors,
    )
}
