/*
 * Shows an SMS ticket purchase screen whose row either opens a confirmation dialog or calls the
 * purchase callback directly. SmsTicketsScreen reads the view model's state and builds the
 * callback. SmsTicketsContent checks the state's doNotShowDialogAgain flag on each click to decide
 * whether to confirm first. TicketsDialog sends the user's do-not-show choice from BuyTicketButton
 * back through that same callback. Whether the dialog is open lives only in local remembered
 * state, not in the view model.
 */
package com.cytadex.feature.ticketing.sms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.content.ListItemLayout
import app.ui.content.ListSectionHeader
import com.cytadex.feature.accessibility.AccessibilityContentLambda
import com.sanjuan.redtulum.R

/**
 * Main Sms ticket purchase screen.
 */
@Composable
internal fun SmsTicketsScreen(
    modifier: Modifier = Modifier,
    viewModel: SmsTicketsViewModel = viewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen only recomposes with state gathered while it is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Launch an SMS intent to buy ticket.
    val onBuyClicked: (Boolean) -> Unit = remember { SmsDialogConfirmAction(viewModel, context) }

    SmsTicketsContent(uiState, modifier, onBuyClicked)
}

/**
 * Main Sms ticket purchase screen content.
 */
@Composable
internal fun SmsTicketsContent(
    uiState: SmsTicketsUiState,
    modifier: Modifier,
    onBuyClicked: (disableWarningDialog: Boolean) -> Unit
) {
    // This flag is local to the composable, so it is lost if the content leaves composition and
    // starts closed on each new entry.
    var showDialog = remember { mutableStateOf(false) }

    Column(modifier) {
        ListSectionHeader(
            modifier = Modifier,
            text = dialogTitle
        )

        ListItemLayout(
            modifier = Modifier.clickable {
                // Ask for confirmation first while the warning is enabled.
                if (!uiState.doNotShowDialogAgain) {
                    showDialog.value = true
                } else {
                    // Passes false as disableWarningDialog, since no dialog was shown that could
                    // offer that choice.
                    onBuyClicked(false)
                }
            },
            leadingContent = dialogMessage,
            headlineContent = doNotShowCheckbox,
            trailingContent = dismissButton
        )

        // TicketsDialog is only in composition while this is true, so its remembered checkbox
        // state starts unchecked each time the dialog opens.
        if (showDialog.value) {
            TicketsDialog(
                uiState = uiState,
                onConfirm = {
                    onBuyClicked(it)
                },
                onDismiss = {
                    showDialog.value = false
                }
            )
        }
    }
}

/**
 * Clickable row bound to the given state.
 */
@Composable
internal fun BuyTicketButton(
    visibleState: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    ListItemLayout(
        modifier = modifier.clickable {
            // Tapping the row can only check the box; unchecking needs the Checkbox itself, which
            // stores whatever value it reports.
            visibleState.value = true
        },
        headlineContent = infoDialog,
        trailingContent = {
            Checkbox(
                checked = visibleState.value,
                onCheckedChange = { visibleState.value = it }
            )
        }
    )
}

/**
 * Dialog that lets the user confirm or dismiss the purchase.
 */
@Composable
internal fun TicketsDialog(
    uiState: SmsTicketsUiState,
    onConfirm: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val doNotShowAgain = remember { mutableStateOf(false) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        Surface {
            Column {
                AccessibilityContentLambda(2)(null)

                BuyTicketButton(doNotShowAgain)

                Row {
                    TextButton(onClick = onDismiss) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                    // Reads the checkbox when OK is tapped, so the last state the user chose is
                    // the one sent.
                    TextButton(onClick = { onConfirm(doNotShowAgain.value) }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
