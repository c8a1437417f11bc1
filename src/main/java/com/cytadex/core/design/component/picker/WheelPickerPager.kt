package com.cytadex.core.design.component.picker

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.scrollToIndex
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.LocalCytadexColors
import kotlinx.coroutines.launch

/**
 * Wheel picker: wraps [VerticalPager] with divider lines around the selected row,
 * and side rows with reduced alpha.
 *
 * @param values list of item labels to display
 * @param state state for the vertical pager
 * @param modifier modifier for the root pager layout
 * @param contentDescription optional text exposed to accessibility services
 */
@Composable
fun WheelPickerPager(
    values: List<String>,
    state: PagerState,
    modifier: Modifier = Modifier,
    contentDescription: AnnotatedString? = null,
) {
    // This single value sets the whole layout: three rows of 50, the selected one in the middle
    // between dividers at 50 and 100.
    val indicatorHeight = 50.dp
    val indicatorColor = LocalCytadexColors.current.divider
    val coroutineScope = rememberCoroutineScope()
    val indicatorDrawer = remember(indicatorColor) { PickerIndicatorDrawer(indicatorColor, indicatorHeight) }
    VerticalPager(
        state = state,
        modifier = modifier
            .semantics {
                // A null description adds nothing, so no empty entry is exposed.
                if (contentDescription != null) this.contentDescription = contentDescription.text
                stateDescription = values[state.currentPage]
                scrollToIndex { index ->
                    coroutineScope.launch { scrollPagerToTarget(state, index.toFloat()) }
                    true
                }
            }
            // Progress semantics report the page plus its offset fraction, from the first to the last page.
            .progressSemantics(
                state.currentPage + state.currentPageOffsetFraction,
                0f..(values.size - 1).toFloat(),
                (values.size - 2).coerceAtLeast(0),
            )
            .drawBehind(indicatorDrawer)
            .height(indicatorHeight * 3)
            .fillMaxWidth(0.6f),
        contentPadding = PaddingValues(vertical = indicatorHeight),
    ) { page ->
        PickerItemContent(values, state, indicatorHeight, page)
    }
}
