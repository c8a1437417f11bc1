package com.cytadex.feature.tripplan.ui.content.misc

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.sanjuan.redtulum.R

/**
 * The congestion tag's icon, tinted with the given color; the tag's content description speaks for it.
 */
@Composable
fun CongestionIconContent(color: Color) {
    Icon(painterResource(R.drawable.ic_congestion_12), null, tint = color)
}
