package app.taxi.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.analytics.flow.AnalyticsEventReporter
import app.ui.button.ButtonColors
import callbacks.ClickCallback
import com.cytadex.data.taxiconfig.model.TaxiInfo
import app.dialog.AlertDialogScope
import lambdas.Lambda4

class TaxiPopupButtonContent(
    val controller: AnalyticsEventReporter,
    val onDismiss: () -> Unit,
    val style: ButtonColors,
    val config: TaxiInfo,
) : Lambda4<AlertDialogScope, PaddingValues, Composer, Int, Unit> {

    override fun invoke(
        alertDialogScope: AlertDialogScope,
        padding: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 0x06 track the scope argument. Bit 0x8 of changed selects composer.y over
        // composer.K for the check, which then sets 4 when true and 2 otherwise.
        if (changed and 6 == 0) {
            val scopeChanged = if (changed and 8 == 0) {
                composer.changed(alertDialogScope)
            } else {
                composer.changedInstance(alertDialogScope)
            }
            dirty = dirty or if (scopeChanged) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(padding)) 0x20 else 0x10
        }
        // Mask 0x93 covers bit 0 and both argument slots. The value 0x92 means both checks set
        // their lower value.
        if (composer.shouldExecute(dirty and 1, dirty and 0x93 != 0x92)) {
            val reporter = controller
            val invalid = composer.changedInstance(reporter) or composer.changed(onDismiss)
            // The click callback is remembered until the reporter or the dismiss action changes
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ClickCallback(11, reporter, onDismiss)
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            alertDialogScope.AlertDialog(
                onClick = onClick as () -> Unit,
                modifier = Modifier.padding(padding),
                colors = style,
                content = androidx.compose.runtime.internal.a_2.b(
                    2043907103,
                    ButtonLabelContent(config),
                    composer,
                ),
                composer = composer,
                changed = 0xc00 or (dirty shl 12 and 0xe000),
                changed1 = 0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
