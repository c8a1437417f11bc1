package app.taxi.popup

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.compose.PopupFlowContent
import app.dialog.CytadexAlertDialog
import app.theme.LocalCytadexColors
import app.ui.button.ButtonColors
import com.cytadex.data.taxiconfig.model.TaxiInfo

/**
 * The popup that offers the taxi provider's app: the config's title (with its subtitle), image and
 * a button in the config's colours that runs onDownloadClick. The modifier is not used.
 */
@Composable
fun TaxiPopup(
    onDismiss: () -> Unit,
    onDownloadClick: () -> Unit,
    taxiPopupConfig: TaxiInfo,
    modifier: Modifier? = null,
) {
    val title = taxiPopupConfig.title
    val subtitle = taxiPopupConfig.subtitle
    // The title text is remembered until the config changes
    val annotatedString = remember(taxiPopupConfig) {
        // A non-empty subtitle is joined to the title. A null or empty subtitle leaves only the title.
        if (!subtitle.isNullOrEmpty()) AnnotatedString("$title\n$subtitle") else AnnotatedString(title)
    }
    // Disabled and border colors are the filled button's: onSurfaceDark, faded for the disabled
    // ones. Background and text come from the config's button style.
    val onSurface = LocalCytadexColors.current.onSurfaceDark
    val buttonStyle = taxiPopupConfig.buttonStyle
    // The button colors are remembered until the button style changes
    val buttonColors = remember(buttonStyle, onSurface) {
        ButtonColors(
            Color(buttonStyle.backgroundColor).value.toLong(),
            Color(buttonStyle.textColor).value.toLong(),
            onSurface.copy(alpha = 0.1f).value.toLong(),
            onSurface.copy(alpha = 0.3f).value.toLong(),
            onSurface.value.toLong(),
            onSurface.value.toLong(),
        )
    }
    PopupFlowContent(popupType = "taxi_popup") {
        val reporter = AnalyticsEventTracking.ListenerLocal.current
        CytadexAlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(annotatedString, Modifier.padding(it)) },
            content = { TaxiPopupImageContent(taxiPopupConfig)(this, it) },
            confirmButton = { TaxiPopupButtonContent(reporter, onDownloadClick, buttonColors, taxiPopupConfig)(this, it) },
        )
    }
}
