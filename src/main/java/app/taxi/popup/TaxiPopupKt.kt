package app.taxi.popup

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.z_2
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.k_2
import app.analytics.compose.AnalyticsFlowComposables
import app.ui.button.ButtonColors
import app.ui.button.FilledButtonColorsKt
import com.cytadex.core.common.util.TextUtils2
import com.cytadex.data.taxiconfig.model.TaxiInfo

fun TaxiPopup(
    onDismiss: () -> Unit,
    onDownloadClick: () -> Unit,
    taxiPopupConfig: TaxiInfo,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) {

    val title = taxiPopupConfig.title
    val subtitle = taxiPopupConfig.subtitle
    val scopeComposer = composer.startRestartGroup(99302878)
    var dirty = changed
    if (changed and 6 == 0) {
        dirty = dirty or if (scopeComposer.changedInstance(onDismiss)) {
            4
        } else {
            2
        }
    }
    if (changed and 0x30 == 0) {
        dirty = dirty or if (scopeComposer.changedInstance(onDownloadClick)) {
            32
        } else {
            16
        }
    }
    if (changed and 0x180 == 0) {
        val configChanged = if (changed and 0x200 == 0) {
            scopeComposer.changed(taxiPopupConfig)
        } else {
            scopeComposer.changedInstance(taxiPopupConfig)
        }
        dirty = dirty or if (configChanged) {
            0x100
        } else {
            0x80
        }
    }
    // Bits 0xc00 are always set, so the modifier argument is never checked.
    dirty = dirty or 0xc00
    val updatedModifier: Modifier?
    if (scopeComposer.shouldExecute(dirty and 1, dirty and 0x493 != 0x492)) {
        // The config counts as changed when its slot is exactly 0x100, or when bit 0x200 is set
        // and composer.K(taxiPopupConfig) is true.
        val configInvalid = dirty and 0x380 == 0x100 || (dirty and 0x200 != 0 && scopeComposer.changed(taxiPopupConfig))
        // The title text is remembered until the config changes
        var text = scopeComposer.rememberedValue()
        if (configInvalid || text === Composer.Empty) {
            // A non-empty subtitle is joined to the title. A null or empty subtitle leaves only
            // the title.
            text = if (!subtitle.isNullOrEmpty()) {
                k_2.a(TextUtils2.join(title, subtitle), null, 6)
            } else {
                k_2.a(title, null, 6)
            }
            scopeComposer.updateRememberedValue(text)
        }
        val annotatedString = text as AnnotatedString
        // Disabled and pressed colors come from the default filled colors. Background and text
        // come from the config's button style.
        val defaultColors = FilledButtonColorsKt.FilledButtonColors(scopeComposer, 0)
        val buttonStyle = taxiPopupConfig.buttonStyle
        val styleChanged = scopeComposer.changed(buttonStyle)
        // The button colors are remembered until the button style changes
        var colors = scopeComposer.rememberedValue()
        if (styleChanged || colors === Composer.Empty) {
            val newColors = ButtonColors(
                z_2.b(buttonStyle.backgroundColor),
                z_2.b(buttonStyle.textColor),
                defaultColors.disabledContainerColor,
                defaultColors.disabledContentColor,
                defaultColors.pressedContainerColor,
                defaultColors.pressedContentColor,
            )
            scopeComposer.updateRememberedValue(newColors)
            colors = newColors
        }
        val buttonColors = colors as ButtonColors
        AnalyticsFlowComposables.AnalyticsFlow(
            eventName = "taxi_popup",
            attributes = null,
            identity = null,
            isStrongRef = null,
            reporter = null,
            scope = null,
            content = androidx.compose.runtime.internal.a_2.b(
                -1550993604,
                TaxiPopupLambda(
                    onDismiss = onDismiss,
                    taxiPopupConfig = taxiPopupConfig,
                    title = annotatedString,
                    onDownloadClick = onDownloadClick,
                    style = buttonColors,
                ),
                scopeComposer,
            ),
            composer = scopeComposer,
            flags = 0x180006,
            mergedFlags = 62,
        )
        // The modifier argument is replaced by the default Modifier
        updatedModifier = Modifier
    } else {
        scopeComposer.skipToGroupEnd()
        // When the body is not emitted, the caller's modifier is kept, even if null.
        updatedModifier = modifier
    }

    // The update captures the original changed flags, not dirty, together with the modifier chosen
    // above.
    scopeComposer.endRestartGroup()?.d = TaxiPopupUpdate(
        onDismiss = onDismiss,
        onDownloadClick = onDownloadClick,
        taxiPopupConfig = taxiPopupConfig,
        modifier = updatedModifier,
        changed = changed,
    )
}
