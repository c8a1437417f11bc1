package com.cytadex.feature.environment

import com.sanjuan.redtulum.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.ui.content.misc.SimpleText
import app.theme.LocalCytadexColors

/**
 * mode 0 draws only the text. Any other mode draws the ic_general_leaf_12 icon followed by the
 * text, with spacing 2 between them.
 */
class EnvironmentLabel(
    val text: String,
    val mode: Int
) {
    @Composable
    operator fun invoke() {
        if (mode != 0) {
            Row(horizontalArrangement = Arrangement.spacedBy(2.0f.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.ic_general_leaf_12), null, tint = LocalCytadexColors.current.info)
                SimpleText(text)
            }
            return
        }
        Text(text)
    }
}
