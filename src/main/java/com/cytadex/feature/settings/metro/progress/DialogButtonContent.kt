package com.cytadex.feature.settings.metro.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.sanjuan.redtulum.R
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import androidx.compose.ui.res.stringResource

/** Button content showing the given [text]. */
fun DialogButtonContent(text: String): @Composable RowScope.() -> Unit = {
    Text(text)
}

/** Button content showing the dialog action label for the given carpool [provider]. */
fun CarpoolDialogButtonContent(provider: CarpoolProvider): @Composable RowScope.() -> Unit = {
    val text = when (provider) {
        // Only Waze has its own action label. Every other provider falls back to the generic
        // go-to-provider label.
        CarpoolProvider.WAZE -> stringResource(R.string.carpool_waze_dialog_action)
        else -> stringResource(R.string.carpool_goto_provider_dialog_action)
    }
    Text(text)
}
