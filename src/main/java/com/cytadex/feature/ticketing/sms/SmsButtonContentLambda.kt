package com.cytadex.feature.ticketing.sms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.sanjuan.redtulum.R

/**
 * Button content chosen by variant: 0 shows the buy label, 1 shows the add icon, and any other
 * value shows the three-dot more-options icon.
 */
class SmsButtonContentLambda(@JvmField val variant: Int) {

    @Composable
    operator fun invoke() {
        // The variant is fixed at construction, so one instance always draws the same content.
        when (variant) {
            0 -> Text(stringResource(R.string.buy))
            // The add icon gets a null description, unlike the more-options icon below.
            1 -> Icon(painterResource(com.cytadex.feature.tripplan.R.drawable.ic_add_16), null)
            // The options string is passed as the icon's description, so the icon-only
            // button still carries a text label.
            else -> Icon(Icons.Filled.MoreVert, stringResource(R.string.voice_over_options))
        }
    }
}
