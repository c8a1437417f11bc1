package com.cytadex.feature.ticketing.sms

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sanjuan.redtulum.R

/**
 * Dialog button text by variant: 0 shows the terms-of-use action, and any other value shows
 * "done".
 */
class SmsDialogButtonLambda(@JvmField val variant: Int) {

    @Composable
    operator fun invoke() {
        when (variant) {
            // The negative button's text.
            0 -> Text(stringResource(R.string.ataf_terms_of_use_action))
            else -> Text(stringResource(R.string.done))
        }
    }
}
