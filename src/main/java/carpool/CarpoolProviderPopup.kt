package carpool

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.analytics.compose.PopupFlowContent

import com.cytadex.data.tripplan.model.leg.CarpoolProvider

import app.braze.bridge.ConsumerFunction

@Composable
fun CarpoolProviderPopup(
    provider: CarpoolProvider,
    uri: Uri?,
    onActionClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    PopupFlowContent(
        flowName = "popup_ride_hailing_preview",
        loggingConfig = remember(provider) { ConsumerFunction(provider, 12) },
        content = CarpoolProviderContent(
            onDismiss,
            provider,
            uri,
            onActionClick,
        ),
    )
}
