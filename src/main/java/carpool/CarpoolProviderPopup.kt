/*
 * Shows the carpool provider popup. PopupFlowContent wraps it with the popup type
 * "popup_ride_hailing_preview" and the provider name as source. CarpoolProviderDialog builds a
 * CytadexAlertDialog from the title, message and confirm-button content classes, and that button
 * reports the click before calling onAction.
 */
package carpool

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

import app.analytics.compose.PopupFlowContent
import app.analytics.flow.AnalyticsEventReporter
import app.dialog.CytadexAlertDialog

import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.data.tripplan.model.leg.CarpoolProvider

@Composable
fun CarpoolProviderPopup(
    provider: CarpoolProvider,
    uri: Uri?,
    onActionClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The configure block adds the provider's enum name under the SOURCE attribute key.
    PopupFlowContent(
        popupType = "popup_ride_hailing_preview",
        configure = { put(AnalyticsAttributeKey.SOURCE, provider.name) },
    ) {
        // Arguments go in the order dismiss callback, provider, uri, action callback; keep that
        // order if the signature changes.
        CarpoolProviderContent(
            onDismiss,
            provider,
            uri,
            onActionClick,
        ).invoke(currentComposer, 0)
    }
}

/** The carpool provider dialog: its title, message and the button that opens the provider's app. */
@Composable
fun CarpoolProviderDialog(
    onDismiss: () -> Unit,
    provider: CarpoolProvider,
    uri: Uri?,
    onAction: () -> Unit,
    reporter: AnalyticsEventReporter,
) = CytadexAlertDialog(
    onDismissRequest = onDismiss,
    title = { CarpoolWazeTitleDialogContent(provider)(this, it) },
    content = { CarpoolWazeMessageDialogContent(provider)(this, it) },
    confirmButton = { CarpoolProviderDialogContent(uri, provider, onAction, reporter)(this, it) },
)
