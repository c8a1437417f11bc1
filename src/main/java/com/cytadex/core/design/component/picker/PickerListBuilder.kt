/*
 * Acts as a one-argument function whose behavior is chosen by `branch`. With 0 it treats the
 * receiver as a semantics receiver and publishes three things: the picker's description text, the
 * label of the selected list entry, and a scroll action built from the pager state and coroutine
 * scope. With any other value it treats the receiver as a lazy-list scope and registers one item
 * per metro area from the search results. The four untyped fields are cast differently in each
 * branch, so a builder must be created with the field types its branch expects, or invoke throws
 * ClassCastException.
 */
package com.cytadex.core.design.component.picker

import androidx.compose.foundation.lazy.p_2
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.SemanticsProperties
import com.cytadex.app.home.dashboard.suggestions.itinerary.DispatchingFunction
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.feature.settings.metro.`MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$1`
import com.cytadex.feature.settings.metro.`MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$2`
import com.cytadex.feature.settings.metro.`MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$3`
import com.cytadex.feature.settings.metro.MetroSelectionState
import kotlinx.coroutines.CoroutineScope
import java.io.Serializable

class PickerListBuilder(
    val branch: Int,
    val values: Serializable,
    val primary: Any?,
    val callback: Any?,
    val scope: Any?
) : (Any?) -> Unit {

    override fun invoke(receiver: Any?) {
        when (branch) {
            0 -> {
                val text = primary as androidx.compose.ui.text.AnnotatedString?
                val list = values as ArrayList<*>
                val pagerState = callback as PagerState
                val coroutineScope = scope as CoroutineScope
                val semanticsScope = receiver as androidx.compose.ui.semantics.SemanticsPropertyReceiver
                // A null text skips the description entry; the other entries are still set.
                if (text != null) {
                    semanticsScope.b(SemanticsProperties.z, listOf(text))
                }
                // The value from `u` is taken as an Int index: with list ["A", "B", "C"] and 1 the
                // label is "B"; an index outside the list throws IndexOutOfBoundsException.
                val selectedItem = list[(pagerState.u.getValue() as Number).toInt()] as String
                val nameKey = SemanticsProperties.b
                semanticsScope.b(nameKey, selectedItem)
                val scrollAction = LinesSuggestionsViewModel(pagerState, coroutineScope)
                semanticsScope.b(
                    androidx.compose.ui.semantics.k_2.h,
                    androidx.compose.ui.semantics.a_2(null, scrollAction)
                )
            }
            else -> {
                val searchResults = primary as MetroSelectionState.SuccessState.SearchResults
                val query = values as String
                val function = callback as Function2<*, *, *>
                val metroArea = scope as MetroArea
                val lazyListScope = receiver as p_2
                val metroAreas = searchResults.metroAreas
                val keyLambda = DispatchingFunction(9)
                val contentTypeLambda = DispatchingFunction(10)
                // Item count, keys, content types and item content all read the same metroAreas
                // list, so they stay index-aligned.
                val size = metroAreas.size
                val key =
                    `MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$1`(keyLambda, metroAreas)
                val contentType =
                    `MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$2`(contentTypeLambda, metroAreas)
                // Only the item content also captures the query, the function and the metro area.
                val itemContent =
                    `MetroSelectionScreenKt$MetroAreasSearchResults$lambda$46$lambda$45$$inlined$items$3`(metroAreas, query, function, metroArea)
                lazyListScope.a(size, key, contentType, composableLambdaInstance(-632812321, true, itemContent))
            }
        }
    }
}
