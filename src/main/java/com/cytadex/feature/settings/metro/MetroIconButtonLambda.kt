package com.cytadex.feature.settings.metro

import com.sanjuan.redtulum.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Shared icon-button content; classId picks the icon.
 */
class MetroIconButtonLambda(
    // Selects which icon this shared lambda renders
    @JvmField val classId: Int,
) {

    @Composable
    operator fun invoke() {
        // 0 gives the back icon labelled with action_back. 1 gives the preferences icon with no
        // label. Any other value gives case 0's vector with no label.
        when (classId) {
            0 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.action_back))
            1 -> Icon(painterResource(R.drawable.ic_controls_preferences_24), null)
            // Same vector as case 0, but null is passed where case 0 passes the
            // action_back string.
            else -> Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
        }
    }
}
