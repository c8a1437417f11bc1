/*
 * Shows the taxi popup's image, loading config.imageUrl through Glide and scaling it to fit inside
 * the padding the dialog passes in. The dialog scope argument is not used.
 */
package app.taxi.popup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.cytadex.data.taxiconfig.model.TaxiInfo
import app.dialog.AlertDialogScope

/** The taxi popup's image, loaded from the config's image url. */
class TaxiPopupImageContent(
    val config: TaxiInfo,
) {

    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(
        alertDialogScope: AlertDialogScope,
        padding: PaddingValues,
    ) {
        // The null content description makes accessibility services treat the image as decorative.
        GlideImage(
            model = config.imageUrl,
            contentDescription = null,
            modifier = Modifier.padding(padding),
            contentScale = ContentScale.Fit,
        )
    }
}
