package app.taxi.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import app.ui.button.ButtonColors
import app.ui.button.StyledButton
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.data.taxiconfig.model.TaxiInfo
import app.dialog.AlertDialogScope

/** The taxi popup's button, in the config's colours with the config's text: a tap is reported, then runs onDismiss. */
class TaxiPopupButtonContent(
    val controller: AnalyticsEventReporter,
    val onDismiss: () -> Unit,
    val style: ButtonColors,
    val config: TaxiInfo,
) {

    @Composable
    operator fun invoke(
        alertDialogScope: AlertDialogScope,
        padding: PaddingValues,
    ) {
        val reporter = controller
        // The click callback is remembered until the reporter or the dismiss action changes
        val onClick = remember(reporter, onDismiss) {
            {
                reporter.report(AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).build())
                onDismiss()
            }
        }
        StyledButton(
            onClick = onClick,
            modifier = Modifier.padding(padding),
            colors = style,
        ) { Text(config.text) }
    }
}
