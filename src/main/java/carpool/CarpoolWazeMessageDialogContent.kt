/*
 * Renders the dialog message as centered text inside the padding it is given. Waze has its own
 * message string, and every other provider shares one generic string.
 */
package carpool

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.cytadex.data.tripplan.model.leg.CarpoolProvider

import app.dialog.AlertDialogScope

import com.sanjuan.redtulum.R

/**
 * Composable content that represents only the **message** of the Carpool Provider action dialogs (Provider, Waze).
 *
 * @param provider The provider
 */
class CarpoolWazeMessageDialogContent(@JvmField val provider: CarpoolProvider) {
    /**
     * It has the same (scope, padding) shape as the title and button content, so
     * CarpoolProviderDialog calls each of them as (this, it) in its slots.
     */
    @Composable
    operator fun invoke(scope: AlertDialogScope, paddingValues: PaddingValues) {
        Text(
            text = when (provider) {
                // The else branch passes an empty format-argument array, so the generic string is
                // formatted with no arguments.
                CarpoolProvider.WAZE -> stringResource(R.string.carpool_waze_dialog_message)
                else -> stringResource(R.string.carpool_goto_provider_dialog_message, *emptyArray<Any>())
            },
            modifier = Modifier.padding(paddingValues),
            textAlign = TextAlign.Center
        )
    }
}
