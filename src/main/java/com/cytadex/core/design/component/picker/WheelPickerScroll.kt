package com.cytadex.core.design.component.picker

import androidx.compose.animation.core.g_2
import androidx.compose.foundation.pager.PagerState

/**
 * toInt drops the fraction, so a target of 2.7 scrolls to page 2 and -0.5 to page 0.
 */
internal suspend fun scrollPagerToTarget(pagerState: PagerState, target: Float) {
    pagerState.f(target.toInt(), g_2.c(7, null))
}
