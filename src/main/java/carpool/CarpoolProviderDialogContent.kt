package carpool

import android.net.Uri

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.analytics.flow.AnalyticsEventReporter
import app.ui.button.StyledButton

import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.feature.settings.metro.progress.CarpoolDialogButtonContent

import app.dialog.AlertDialogScope

/**
 * Composable content that represents only the **action** of the Carpool Provider action dialogs (Provider, Waze).
 *
 * @param uri             The uri reported with the click. May be null.
 * @param provider        The carpool provider.
 * @param onActionClick   Invoked after the click has been reported.
 * @param analyticsHelper Receives the click event.
 */
class CarpoolProviderDialogContent(
    @JvmField val uri: Uri?,
    @JvmField val provider: CarpoolProvider,
    @JvmField val onActionClick: () -> Unit,
    @JvmField val analyticsHelper: AnalyticsEventReporter
) {
    @Composable
    operator fun invoke(scope: AlertDialogScope, paddingValues: PaddingValues) {
        StyledButton(
            onClick = remember(analyticsHelper, provider.ordinal, uri, onActionClick) {
                CarpoolOpenAppAction(
                    uri = uri,
                    provider = provider,
                    onActionClick = onActionClick,
                    analytics = analyticsHelper
                )
            },
            modifier = Modifier.padding(paddingValues),
            content = CarpoolDialogButtonContent(provider)
        )
    }
}
