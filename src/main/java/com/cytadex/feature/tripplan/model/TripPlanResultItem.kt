/*
 * Models each kind of row in a trip planner result list as a variant of one sealed interface, so
 * code handling a row can match on the variant with no else branch. Each variant carries the data
 * its row needs and an itemId; most variants derive that id from their own fields unless one is
 * passed. Grouped compat itineraries join their members' itinerary ids with "@", so ids "a" and
 * "b" give "a@b".
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.core.model.image.Image
import com.cytadex.core.model.image.ImagePair
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.full.TodBanner
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.TripPlanTime
import kotlin.time.Duration
import kotlinx.collections.immutable.ImmutableList
import text.TextValue

/**
 * Planner result list item.
 */
sealed interface TripPlanResultItem {
    /** A unique item id */
    val itemId: String

    /**
     * Itinerary item used to display its information
     */
    data class ItineraryResultItem(
        val itineraryId: ItineraryId,
        val duration: Duration,
        val startTime: UtcTime,
        val endTime: UtcTime,
        val legs: ImmutableList<LegPreviewItem>,
        val metaData: TripPlanMetadata?,
        val actionData: TripPlanActionData,
        val tagGroups: ImmutableList<TagAttributeGroup>,
        val action: ItineraryAction,
        val itineraryIndex: Int,
        val sectionName: String,
        override val itemId: String,
    ) : TripPlanResultItem {

    }

    /**
     * Holds several compat itinerary items as a single result item.
     */
    data class ItineraryCompatResultItems(
        val items: ImmutableList<ItineraryCompatResultItem>,
        override val itemId: String = items.joinToString(separator = "@") { it.itineraryId.id },
    ) : TripPlanResultItem {

        /**
         * Itinerary item with reduced state.
         */
        data class ItineraryCompatResultItem(
            val itineraryId: ItineraryId,
            val duration: Duration,
            val metaData: ItineraryCompatMetadata,
            val tagGroups: ImmutableList<TagAttributeGroup>,
            val actionData: TripPlanActionData,
            val contentDescription: TextValue,
        )
    }

    /**
     * Flex time banner row; itemId defaults to bannerId, so two banners sharing a bannerId also
     * share an itemId unless one is passed explicitly.
     */
    data class FlexTimeBannerResultItem(
        val bannerId: String,
        val estimatedSaveTime: Duration,
        val suggestedTime: UtcTime,
        val searchTime: TripPlanTime?,
        val actionData: TripPlanActionData.FlexTime,
        override val itemId: String = bannerId,
    ) : TripPlanResultItem

    /**
     * adSource is untyped, so the default itemId depends on its toString; a class that does not
     * override it yields the JVM's class name plus hash code.
     */
    data class AdResultItem(
        val adSource: Any,
        override val itemId: String = adSource.toString(),
    ) : TripPlanResultItem

    /**
     * The default itemId comes from the ShowMore action data's id, so the row and its action share
     * one identifier.
     */
    data class ShowMoreResultItem(
        val text: TextValue,
        val actionData: TripPlanActionData.ShowMore,
        override val itemId: String = actionData.id,
    ) : TripPlanResultItem

    /**
     * The "branding_" prefix keeps this id apart from the SectionHeaderResultItem of the same
     * section, whose itemId is the bare sectionId; sectionId "s1" gives "branding_s1" versus "s1".
     */
    data class SectionBrandingHeaderResultItem(
        val sectionId: String,
        val title: String,
        val backgroundColorArgb: Int,
        val nameColorArgb: Int,
        val backdropImagePair: ImagePair?,
        val logo: Image?,
        override val itemId: String = "branding_$sectionId",
    ) : TripPlanResultItem

    /**
     * The default itemId joins provider id and promotion id with "_", so provider "p" with
     * promotion "7" gives "p_7".
     */
    data class TodBannerResultItem(
        val todBanner: TodBanner,
        val actionData: TripPlanActionData.TodBannerClick,
        override val itemId: String = "${todBanner.provider.id}_${todBanner.promotionId}",
    ) : TripPlanResultItem

    data class SectionHeaderResultItem(
        val sectionId: String,
        val title: String,
        val compareOnMapFeatureGate: Any?,
        val oldItineraryList: ImmutableList<Any>?,
        override val itemId: String = sectionId,
    ) : TripPlanResultItem

    /**
     * The only variant with no default itemId, so callers must supply one.
     */
    data class PromotionBannerResultItem(
        val analytic: String,
        val engagingText: String?,
        val title: String?,
        val subtitle: String?,
        val ctaIcon: IconModel?,
        val ctaText: String?,
        val deepLink: String,
        override val itemId: String,
    ) : TripPlanResultItem {
    }

    /**
     * The default itemId is the itinerary's id string; image, origin and destination may be null.
     */
    data class NoGroupingResultItem(
        val itineraryId: ItineraryId,
        val image: Image?,
        val origin: String?,
        val destination: String?,
        val actionData: TripPlanActionData.NoGrouping,
        val contentDescription: TextValue,
        override val itemId: String = itineraryId.id,
    ) : TripPlanResultItem
}
