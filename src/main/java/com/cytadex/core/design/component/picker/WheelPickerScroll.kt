/*
 * Animates a pager to a page given as a Float, truncating fractions.
 */
package com.cytadex.core.design.component.picker

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollPagerToTarget(pagerState: PagerState, target: Float) {
    pagerState.animateScrollToPage(target.toInt())
}
