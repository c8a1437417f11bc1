/*
 * Renders the metro-area change flow. ChangeMetroProgressScreen collects the view model's state.
 * ChangeMetroProgressContent maps each ChangeMetroProgressState to texts, an icon and buttons,
 * which ChangeMetroProgressLayout draws in a centred column. The user's choices go back to the
 * view model as intents: ConfirmChange with the target id, or Cancel. The Finished state draws
 * nothing and restarts the app instead, passing the new metro id when there is one.
 */
@file:JvmName("ChangeMetroProgressScreenKt")
package com.cytadex.feature.settings.metro.progress

import app.analytics.compose.PopupFlowContent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cytadex.data.user.UserComponent
import dagger.hilt.EntryPoints
import app.filelog.AppLogger
import com.sanjuan.redtulum.R

/**
 * Every part is optional and left out when null, so one layout serves the confirmation, waiting,
 * success and failure views.
 */
@Composable
public fun ChangeMetroProgressLayout(
    modifier: Modifier,
    title: String? = null,
    message: String? = null,
    icon: (@Composable () -> Unit)? = null,
    positiveText: String? = null,
    onPositive: (() -> Unit)? = null,
    negativeText: String? = null,
    onNegative: (() -> Unit)? = null
) {
    Surface(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            icon?.invoke()
            if (title != null) {
                Text(text = title)
            }
            if (message != null) {
                Text(text = message)
            }
            // A button is drawn only when both its label and its callback are non-null; a label
            // without a handler shows nothing.
            if (positiveText != null && onPositive != null) {
                Button(onClick = onPositive) {
                    Text(text = positiveText)
                }
            }
            if (negativeText != null && onNegative != null) {
                TextButton(onClick = onNegative) {
                    // The label is drawn through ProgressTextButtonLambda, which is built with the
                    // text and invoked at once.
                    ProgressTextButtonLambda(negativeText)()
                }
            }
        }
    }
}

@Composable
public fun ChangeMetroProgressContent(
    modifier: Modifier = Modifier,
    uiState: ChangeMetroProgressState,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    when (uiState) {
        // Nothing is drawn until the view model leaves Initializing.
        ChangeMetroProgressState.Initializing -> Unit
        is ChangeMetroProgressState.Confirmation -> {
            // The switch button appears only when the target area's name is known. The stay button
            // falls back to the platform cancel text when the origin name is unknown. For example,
            // a null fromMetroArea and a named target show the name, a switch button and Cancel.
            ChangeMetroProgressLayout(
                modifier = modifier,
                title = stringResource(R.string.change_metro_area_to),
                message = uiState.toMetroArea?.name,
                positiveText = if (uiState.toMetroArea?.name == null) null
                else stringResource(R.string.change_metro_switch_button, *arrayOf<Any>(uiState.toMetroArea!!.name)),
                onPositive = { onConfirm(uiState.toMetroAreaId) },
                negativeText = if (uiState.fromMetroArea?.name == null) stringResource(android.R.string.cancel)
                else stringResource(R.string.change_metro_stay_button, *arrayOf<Any>(uiState.fromMetroArea!!.name)),
                onNegative = onDismiss
            )
        }
        is ChangeMetroProgressState.InProgress -> {
            // No buttons are passed, so the user can only wait; the BackHandler in the screen also
            // swallows back presses.
            ChangeMetroProgressLayout(
                modifier = modifier,
                title = stringResource(R.string.changing_metro_wait_message),
                icon = { CircularProgressIndicator() }
            )
        }
        is ChangeMetroProgressState.Completed -> {
            // There are no buttons here. If newMetroArea is null, only the check icon shows.
            ChangeMetroProgressLayout(
                modifier = modifier,
                message = if (uiState.newMetroArea?.name == null) null
                else stringResource(R.string.welcome_to_metro_message, *arrayOf<Any>(uiState.newMetroArea!!.name)),
                icon = { Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null) }
            )
        }
        is ChangeMetroProgressState.Failure -> {
            // The only action is dismiss. Its label falls back to the platform OK text when the
            // origin area's name is unknown.
            ChangeMetroProgressLayout(
                modifier = modifier,
                title = if (uiState.toMetroArea?.name == null) null
                else stringResource(R.string.failed_to_change_metro, *arrayOf<Any>(uiState.toMetroArea!!.name)),
                icon = { Icon(imageVector = Icons.Filled.Warning, contentDescription = null) },
                negativeText = if (uiState.fromMetroArea?.name == null) stringResource(android.R.string.ok)
                else stringResource(R.string.change_metro_stay_button, *arrayOf<Any>(uiState.fromMetroArea!!.name)),
                onNegative = onDismiss
            )
        }
        is ChangeMetroProgressState.Finished -> {
            val newMetroId = uiState.newMetroId
            AppLogger.log(
                "ChangeMetroProgressScreen",
                "Application restart due to metro change: newMetroId=$newMetroId"
            )
            val context = LocalContext.current
            val activity = LocalActivity.current
            // The restarter comes from a Hilt entry point on the application context, so
            // UserComponent must be reachable there.
            val appRestarter = EntryPoints.get(
                context.applicationContext,
                UserComponent::class.java
            ).getAppRestarter()
            // With an id, the restart goes through restartWithMetro and the current activity,
            // which may be null. Without one, the app simply restarts.
            if (newMetroId != null) {
                appRestarter.restartWithMetro(context, newMetroId, activity)
            } else {
                appRestarter.restart(context)
            }
        }
    }
}

@Composable
public fun ChangeMetroProgressScreen(viewModel: ChangeMetroProgressViewModel = viewModel()) {
    // A null state returns early and draws nothing.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value ?: return
    // Runs on every composition of this function, so the state is logged each time it is drawn.
    AppLogger.log("ChangeMetroProgressScreen", uiState.toString())
    // Back presses are intercepted while the metro change flow is shown
    BackHandler {}
    PopupFlowContent("popup_metro_change_type") {
        ChangeMetroProgressContent(
            uiState = uiState,
            onConfirm = { newMetroId ->
                AppLogger.log("ChangeMetroProgressScreen", "ChangeMetroProgressIntent.ConfirmChange")
                viewModel.onChangeMetroProgressIntent(ChangeMetroProgressIntent.ConfirmChange(newMetroId))
            },
            onDismiss = {
                viewModel.onChangeMetroProgressIntent(ChangeMetroProgressIntent.Cancel)
            }
        )
    }
}
