package app.taxi.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui2.Image2
import com.cytadex.data.taxiconfig.model.TaxiInfo
import app.dialog.AlertDialogScope
import lambdas.Lambda4

class TaxiPopupImageContent(
    val config: TaxiInfo,
) : Lambda4<AlertDialogScope, PaddingValues, Composer, Int, Unit> {

    override fun invoke(
        alertDialogScope: AlertDialogScope,
        padding: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // Bits 0x30 track the padding argument. When the caller left them at zero, they are set
        // here: 0x20 if composer.K(padding) is true, otherwise 0x10.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(padding)) 0x20 else 0x10
        }
        // The second argument is false only when dirty masked with 0x91 equals 0x90. Otherwise
        // composer.D() runs instead of emitting the image.
        if (composer.shouldExecute(dirty and 1, dirty and 0x91 != 0x90)) {
            Image2.Image(
                url = config.imageUrl,
                modifier = Modifier.padding(padding),
                scale = androidx.compose.ui.layout.f_2.a_2.d,
                placeholderPainter = null,
                errorPainter = null,
                composer = composer,
                changed = 24968,
                changed1 = 8,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
