/*
 * Fills a LazyListScope from the trip plan result items in their order. Each item is added under a
 * key made of its type tag and itemId, with the type tag as its content type, and every item gets
 * the same itemContent and onItemClick. A spacer item may follow an item, and a footer spacer
 * closes the list when footerHeight is set.
 */
package com.cytadex.feature.tripplan.ui.content

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import com.cytadex.feature.tripplan.model.TripPlanState2

class LazyItemsBuilder(
    @JvmField val sections: TripPlanState2.TripPlanResults,
    @JvmField val footerHeight: Float,
    @JvmField val onItemClick: (Any?) -> Unit,
    @JvmField val itemContent: @Composable (TripPlanResultItem, (Any?) -> Unit) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = sections.items
        items.forEachIndexed { index, item ->
            val itemType = when (item) {
                is TripPlanResultItem.SectionHeaderResultItem -> "section_header_item_type"
                is TripPlanResultItem.SectionBrandingHeaderResultItem -> "section_branding_header_item_type"
                is TripPlanResultItem.ItineraryCompatResultItems -> "horizontal_itineraries_item_type"
                is TripPlanResultItem.AdResultItem -> "ad_item_type"
                is TripPlanResultItem.NoGroupingResultItem -> "no_grouping_item_type"
                is TripPlanResultItem.ItineraryResultItem -> "itinerary_item_type"
                is TripPlanResultItem.FlexTimeBannerResultItem -> "flex_item_type"
                is TripPlanResultItem.PromotionBannerResultItem -> "promotion_item_type"
                is TripPlanResultItem.TodBannerResultItem -> "tod_item_type"
                is TripPlanResultItem.ShowMoreResultItem -> "show_more_item_type"
            }
            // For example an ItineraryResultItem with itemId 42 gets the key
            // "itinerary_item_type_42"; a lazy list needs distinct keys, so itemIds must not
            // repeat within one type.
            val key = "${itemType}_${item.itemId}"
            scope.item(key, itemType) { itemContent(item, onItemClick) }
            val nextItem = items.getOrNull(index + 1)
            // A standalone item gets a spacer after it when it is last or followed by another standalone item.
            val isStandalone = isStandaloneItem(item)
            // An item that is not standalone never gets a spacer, even when it is the last item.
            if (!isStandalone || nextItem != null) {
                if (nextItem == null) {
                    return@forEachIndexed
                }
                val nextIsStandalone = isStandaloneItem(nextItem)
                if (!isStandalone || !nextIsStandalone) {
                    return@forEachIndexed
                }
            }
            scope.item(key + "_spacer", "content_space_item_type", ComposableLambdas.lambda)
        }
        // A NaN footerHeight means no footer spacer is added; any other value, including 0, adds
        // one.
        if (!java.lang.Float.isNaN(footerHeight)) {
            scope.item("footer_spacer", "footer_spacer_item_type") { with(FooterSpacerItem(footerHeight)) { Content() } }
        }
    }
}
