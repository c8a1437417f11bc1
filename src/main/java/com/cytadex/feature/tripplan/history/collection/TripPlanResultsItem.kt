/*
 * Puts a trip plan result item into a lazy list by passing the item, its event callback and its
 * content slot unchanged to TripPlanResultsContent.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsContent
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsScope
import com.cytadex.feature.tripplan.ui.content.TripPlanResultsUiEvent

/**
 * The LazyItemScope receiver isn't used; it only limits calls to lazy list item content.
 */
@Composable
fun LazyItemScope.TripPlanResultsItem(
    item: TripPlanResultItem,
    onUiEvent: (TripPlanResultsUiEvent) -> Unit,
    content: @Composable TripPlanResultsScope.() -> Unit
) {
    TripPlanResultsContent(item, onUiEvent, content)
}
