package com.cytadex.core.design.component.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.onSurfaceColor

/**
 * Item content for the wheel picker: the selected row is drawn at full alpha, the other rows at half alpha.
 */
@Composable
fun PickerItemContent(items: List<String>, pagerState: PagerState, itemPadding: Dp, page: Int) {
    // page must be a valid index into items, otherwise this throws.
    val item = items[page]
    // Only the current page's row is drawn fully opaque. Every other row uses 0.5, whatever its
    // distance.
    val alpha = if (page == pagerState.currentPage) 1.0f else 0.5f
    // Alpha is applied last, on top of the semantics, padding and sizing, so it covers the whole row.
    Text(
        item,
        Modifier.height(itemPadding).fillMaxWidth().wrapContentHeight().alpha(alpha),
        color = LocalCytadexColors.current.onSurfaceColor(),
        textAlign = TextAlign.Center,
        style = LocalCytadexTypography.current.body,
    )
}
