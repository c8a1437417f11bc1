package com.cytadex.feature.tripplan.model

import app.braze.bridge.j1_2
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.collection.MutableScatterMap
import androidx.compose.ui.graphics.Color
import com.google.maps.android.compose.o1_2
import com.google.maps.android.compose.w1_2
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.core.common.util.TextUtils2
import com.cytadex.core.model.color.ColorRef
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.core.model.time.TimeConversions
import com.cytadex.data.arrivals.model.ArrivalList
import com.cytadex.data.arrivals.model.CongestionLevel
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.tripplan.full.FlexTimeBannerItem
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.ItineraryPriceComparator
import com.cytadex.data.tripplan.full.ItineraryTimeComparator
import com.cytadex.data.tripplan.full.PromotionBannerItem
import com.cytadex.data.tripplan.full.TodBanner
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSectionResult
import com.cytadex.data.tripplan.full.TripPlanSection.SectionType
import com.cytadex.data.tripplan.full.TripPlanSection.SortType
import com.cytadex.data.tripplan.full.TripPlanSortComparator
import com.cytadex.data.tripplan.full.TripStartTimeComparator
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.model.leg.BicycleStopLegLocation
import com.cytadex.data.tripplan.model.leg.CarpoolType
import com.cytadex.data.tripplan.model.leg.TaxiPrice
import com.cytadex.data.tripplan.realtime.BicycleStopRealtimeInfo
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeInfo
import com.cytadex.data.tripplan.realtime.MultiLineRealtimeInfo
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import com.cytadex.data.tripplan.realtime.RealtimeTripPlanHolder
import com.cytadex.domain.arrivals.TripTime
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.domain.tripplan.LegEndpointCollector
import com.cytadex.domain.tripplan.LegStopCollector
import com.cytadex.domain.tripplan.TripLegTimes
import com.cytadex.domain.tripplan.TripTimesByLeg
import com.cytadex.feature.settings.about.AboutComposeAction
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.model.TripPlanResultItem.AdResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.FlexTimeBannerResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ItineraryCompatResultItems
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ItineraryResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.NoGroupingResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.PromotionBannerResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.SectionBrandingHeaderResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.SectionHeaderResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ShowMoreResultItem
import com.cytadex.feature.tripplan.model.TripPlanResultItem.TodBannerResultItem
import config.AppConfig
import images.ImageSpec
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentMap
import legs.BicycleLeg
import legs.BicycleRentalLeg
import legs.CarLeg
import legs.CarpoolLeg
import tripplan.legs.DocklessVehicleLeg
import legs.Leg
import legs.MultiTransitLinesLeg
import legs.TaxiLeg
import legs.TransitLineLeg
import legs.WaitToMultiTransitLinesLeg
import legs.WaitToTransitLineLeg
import legs.WalkLeg
import logging.Logger
import taxi.TaxiOrderParams
import text.UiText
import transit.BicycleStop
import transit.TransitLine
import transit.TransitStop
import transit.TransitType
import trip.Itinerary

import java.math.BigDecimal

import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * findPrimaryLeg prefers these leg classes first; SecondaryLegClasses is the next choice.
 */
val PrimaryLegClasses: Set<KClass<out Leg>> = setOf(
    TransitLineLeg::class, MultiTransitLinesLeg::class, TaxiLeg::class,
    BicycleRentalLeg::class, CarLeg::class
)
/**
 * containsOnlyLegType also uses this set. Walk and wait legs are absent, so they never stop a leg
 * type from counting as the only one.
 */
val SecondaryLegClasses: Set<KClass<out Leg>> = setOf(
    TaxiLeg::class, CarpoolLeg::class, BicycleLeg::class,
    BicycleRentalLeg::class, DocklessVehicleLeg::class, CarLeg::class, TransitLineLeg::class,
    MultiTransitLinesLeg::class
)
val TertiaryLegClasses: Set<KClass<out Leg>> = setOf(BicycleLeg::class, BicycleRentalLeg::class, WalkLeg::class)

/**
 * Arrivals at either level mark a wait leg as congested.
 */
val CongestedLevels: Set<CongestionLevel> = setOf(CongestionLevel.FULL, CongestionLevel.PACKED)
val AlertCategories: Set<ServiceAlertCategory> = setOf(ServiceAlertCategory.CRITICAL, ServiceAlertCategory.MODIFIED)

fun buildItineraryActionData(itinerary: Itinerary, isFavorite: Boolean): ActionData.ItineraryDetails {
    val activationTime = itinerary.id
    val legs = itinerary.legs
    // Yields null when no leg maps to a category.
    val alertCategory = legs.asSequence()
        .sortedBy(o1_2(13))
        .mapNotNull(w1_2(11))
        .firstOrNull() as ServiceAlertCategory?
    val gbfsModelIds: ArraySet<String> = legs.filterIsInstance<TaxiLeg>().mapNotNullTo(ArraySet(0)) { leg ->
        leg.provider?.id
    }
    val payload = itinerary.payload
    return ActionData.ItineraryDetails(activationTime, isFavorite, alertCategory, gbfsModelIds, payload)
}

/**
 * Matches the exact runtime class only; a subclass of type does not count.
 */
fun hasLegOfType(itinerary: Itinerary, type: KClass<out Leg>): Boolean {
    val legs = itinerary.legs
    if (legs.isNotEmpty()) {
        for (leg in legs) {
            if (leg::class == type) {
                return true
            }
        }
    }
    return false
}

/**
 * Car, multi-line and single-line transit legs always get itinerary details. A carpool leg always
 * gets carpool data. Any other leg gets its own action data only when containsOnlyLegType holds,
 * and itinerary details otherwise.
 */
fun createLegActionData(itinerary: Itinerary, leg: Leg, isFavorite: Boolean): ActionData {
    when (leg) {
        is CarLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is MultiTransitLinesLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is TransitLineLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is CarpoolLeg -> {
            val activationTime = itinerary.id
            val nextDropoff = leg.nextDropoff
            val originCandidate = leg.originCandidate
            // True when any leg is exactly a WaitToTransitLineLeg.
            val hasWalkingLeg = hasLegOfType(itinerary, WaitToTransitLineLeg::class)
            val expiryTimeAndroidType = leg.provider
            return ActionData.Carpool(
                activationTime,
                nextDropoff,
                originCandidate,
                hasWalkingLeg,
                expiryTimeAndroidType
            )
        }
    }
    val legOnlyType = containsOnlyLegType(itinerary, leg)
    val payload = itinerary.payload
    val activationTime = itinerary.id
    if (!legOnlyType) {
        return buildItineraryActionData(itinerary, isFavorite)
    }
    when (leg) {
        is BicycleLeg -> {
            return ActionData.Bicycle(activationTime, payload)
        }

        is BicycleRentalLeg -> {
            return ActionData.BicycleRental(activationTime, payload)
        }

        is DocklessVehicleLeg -> {
            val vehicleInfo = leg.info
            return ActionData.DocklessVehicle(activationTime, vehicleInfo, payload)
        }

        is TaxiLeg -> {
            val id = leg.provider
            val destinationLocation = leg.destination
            val originLocation = leg.origin
            // A taxi leg without a provider yields ActionData.Taxi(null) rather than order params.
            if (id != null) {
                val providerInfo = id.info
                val providerName = providerInfo.name
                val originLegLocation = originLocation.location
                val originLegLocationDescription = originLocation.description
                val destinationLegLocation = destinationLocation.location
                val destinationLegLocationDescription = destinationLocation.description
                val fare = id.id
                val justifiedFareIds = providerInfo.appPackage
                val feedIds = providerInfo.appUrl
                // Null parameters stay null instead of becoming an empty map.
                val parameters = leg.parameters?.toPersistentMap()
                val expiryTimeAndroidType = activationTime.itemId
                val legTripId = id.type
                val orderParams = TaxiOrderParams(
                    providerName,
                    originLegLocation,
                    originLegLocationDescription,
                    destinationLegLocation,
                    destinationLegLocationDescription,
                    fare,
                    justifiedFareIds,
                    feedIds,
                    parameters,
                    expiryTimeAndroidType,
                    legTripId
                )
                return ActionData.Taxi(orderParams)
            }
            return ActionData.Taxi(null)
        }

        is WalkLeg -> {
            return ActionData.Walk(activationTime, payload)
        }

        else -> {
            // Reached by any leg class not listed here. The ApplicationBugException propagates out
            // of buildTripPlanItems.
            throw ApplicationBugException("Action data not supported for this leg type")
        }
    }
}

/**
 * The slot count is null whenever no realtime info is passed.
 */
fun createBicycleStopInfo(
    leg: BicycleRentalLeg,
    realtime: BicycleStopRealtimeInfo?,
    measureUnitSystem: MeasureSystem
): BicycleRentalLegInfo {
    // An origin that is not a BicycleStopLegLocation leaves the stop null. That gives the generic
    // bicycle icon, no stop name and, without realtime, no slot count.
    val locationAndroidType = leg.origin
    val bicycleStop = (locationAndroidType as? BicycleStopLegLocation)?.stop
    val bicycleStopIcon = createTransportIcon(bicycleStop)
    val stopName = bicycleStop?.name
    val slotCount = realtime?.stopInfo?.availableCount
    return BicycleRentalLegInfo(
        stopName,
        slotCount,
        bicycleStopIcon,
        leg.route.distance.inMeters(),
        measureUnitSystem.length
    )
}

fun buildLineTagGroup(lineGroupItem: TransitLine): PersistentList<UiText> {
    val lineGroup = lineGroupItem.lineGroup
    val transitType: TransitType = lineGroup.transitType
    val transportType = transitType.mode.type.name
    // An empty short name falls back to the long name.
    val lineGroupItemName: String? = lineGroup.shortName.ifEmpty { lineGroup.longName }
    val tagsGroup = persistentListOf<UiText>().builder()
    // Tag order is transport mode name, then the line label, then the transit type name.
    tagsGroup.add(UiText.Plain(transportType))
    if (lineGroupItemName != null) {
        tagsGroup.add(UiText.Formatted(R.string.voice_over_line, persistentListOf(lineGroupItemName)))
        tagsGroup.add(UiText.Plain(transitType.name))
    }
    return tagsGroup.build()
}

/**
 * Returns null for leg classes not listed, and for a taxi leg without an ETA or a scheduled text.
 */
fun createLegInfo(
    leg: Leg,
    realtime: ItineraryRealTimeInfo?,
    tripLegTimes: TripTimesByLeg,
    measureUnitSystem: MeasureSystem
): LegInfo? {
    return when (leg) {
        is BicycleLeg -> {
            val calories = leg.route.distance.inMeters()
            BicycleLegInfo(calories, measureUnitSystem.length)
        }
        is BicycleRentalLeg -> {
            // Realtime of another type for this leg fails the cast and leaves the slot count null.
            val positionUpdate = realtime?.legRealtime?.get(leg) as? BicycleStopRealtimeInfo
            createBicycleStopInfo(leg, positionUpdate, measureUnitSystem)
        }
        is CarLeg -> {
            val calories = leg.route.distance.inMeters()
            CarLegInfo(calories, measureUnitSystem.length)
        }
        is CarpoolLeg -> {
            val isNearbyCarpool = leg.type == CarpoolType.NEARBY_DRIVERS
            val providerName = leg.ride?.label?.takeIf { it.isNotEmpty() }
            // A carpool pickup without a description throws and aborts building the whole list.
            val destination = leg.pickup.description ?: throw ApplicationBugException("Pickup address is null")
            val duration = leg.isBookable
            val priceInfo = leg.departureTime.value
            CarpoolLegInfo(isNearbyCarpool, providerName, destination, duration, priceInfo)
        }
        is DocklessVehicleLeg -> {
            val description = leg.destination.description
            DocklessVehicleLegInfo(description)
        }
        is TaxiLeg -> {
            val description = leg.origin.description
            // A taxi leg yields no LegInfo when its origin has no description or it has no
            // provider.
            if (description != null) {
                leg.provider?.let { provider ->
                    val providerName = provider.info.name
                    val busiestWaitTime = leg.etaSeconds
                    val busiestStopTimes = provider.texts
                    val scheduledText = busiestStopTimes.scheduledText
                    when {
                        // Zero or more seconds counts as a live ETA. Example: 300 gives a
                        // five-minute duration. A negative value falls back to the scheduled text,
                        // or to null when there is none.
                        busiestWaitTime >= 0 -> TaxiEtaLegInfo(
                            busiestStopTimes.etaText,
                            busiestWaitTime.toDuration(DurationUnit.SECONDS),
                            description,
                            provider.id,
                            providerName
                        )
                        scheduledText != null -> TaxiScheduledLegInfo(
                            scheduledText,
                            leg.pickupTime.value,
                            description,
                            provider.id,
                            providerName
                        )
                        else -> null
                    }
                }
            } else null
        }
        is MultiTransitLinesLeg -> {
            val tripTimes = TripLegTimes.getTripTimes(tripLegTimes, leg)
            val tripDescription = leg.primary.line.displayName
            TransitLegInfo(tripDescription, tripTimes)
        }
        is TransitLineLeg -> {
            val tripTimes = TripLegTimes.getTripTimes(tripLegTimes, leg)
            val tripDescription = leg.line.displayName
            TransitLegInfo(tripDescription, tripTimes)
        }
        is WalkLeg -> {
            val calories = leg.route.distance.inMeters()
            WalkLegInfo(calories, measureUnitSystem.length)
        }
        else -> null
    }
}

/**
 * The favorite group, when present, always comes first. The other tags share at most one more
 * group.
 */
fun buildLegTagGroups(
    itinerary: Itinerary,
    leg: Leg,
    realtime: ItineraryRealTimeInfo?,
    isFavorite: Boolean,
    measureSystem: MeasureSystem
): PersistentList<TagGroup> {
    val tagsGroup = persistentListOf<TagGroup>().builder()
    if (isFavorite) {
        tagsGroup.add(TagGroup(persistentListOf<ItineraryTag>(ItineraryTag.Favorite)))
    }
    val discountsTagGroup = persistentListOf<ItineraryTag>().builder()
    val busiestWaitTime = itinerary.metadata
    val price = busiestWaitTime.price
    // The itinerary price is left out whenever any taxi or carpool leg is present, since those
    // legs carry their own fare tags.
    if (!hasLegOfType(itinerary, TaxiLeg::class)
        && !hasLegOfType(itinerary, CarpoolLeg::class)
        && price != null
    ) {
        discountsTagGroup.add(ItineraryTag.Price(price))
    }
    // The fare tag appears only when taxi is the sole secondary leg type. Metered prices show a
    // fixed text; others show the price text.
    val freeTaxi = (leg as? TaxiLeg)?.let { taxiLeg ->
        if (containsOnlyLegType(itinerary, taxiLeg)) {
            taxiLeg.price?.let { taxiPrice ->
                if (taxiPrice.type == TaxiPrice.Type.METERED) ItineraryTag.TaxiFare(
                    UiText.Resource(R.string.taxi_metered)
                ) else ItineraryTag.TaxiFare(UiText.Plain(taxiPrice.text))
            }
        } else null
    }
    freeTaxi?.let(discountsTagGroup::add)
    val discountPrice = (leg as? CarpoolLeg)?.let { carpoolLeg ->
        if (containsOnlyLegType(itinerary, carpoolLeg)) {
            // A carpool price of zero or less adds no tag.
            carpoolLeg.price?.takeIf { it.amount > BigDecimal.ZERO }?.let { ItineraryTag.CarpoolPrice(it) }
        } else null
    }
    discountPrice?.let(discountsTagGroup::add)
    if (busiestWaitTime.isAccessible) {
        discountsTagGroup.add(ItineraryTag.AccessibilityTagAttribute)
    }
    // Only the first wait leg showing congestion produces a tag. Both FULL and PACKED arrivals are
    // reported as FULL. Wait legs without realtime are skipped.
    itinerary.legs.firstNotNullOfOrNull { itineraryLeg ->
        when (itineraryLeg) {
            is WaitToTransitLineLeg -> {
                val t = realtime?.legRealtime?.get(itineraryLeg) as? RealtimeTripPlanHolder
                if (t != null && hasCongestion(t)) CongestionLevel.FULL
                else null
            }
            is WaitToMultiTransitLinesLeg -> {
                val t = realtime?.legRealtime?.get(itineraryLeg) as? MultiLineRealtimeInfo
                val congested = t?.lines?.values?.any { hasCongestion(it) } ?: false
                if (congested) CongestionLevel.FULL
                else null
            }
            else -> null
        }
    }?.let { ItineraryTag.Crowdedness(it) }?.also(discountsTagGroup::add)
    val noServiceDaysTag = busiestWaitTime.emission?.let {
        ItineraryTag.Emission(it.amount, it.baseline, measureSystem.mass)
    }
    noServiceDaysTag?.let(discountsTagGroup::add)
    // Steps, battery, range and car cost tags depend on the class of the passed leg, not on the
    // other legs.
    val tollTag = (leg as? WalkLeg)?.steps?.let { ItineraryTag.Steps(it) }
    tollTag?.let(discountsTagGroup::add)
    val parkingCapacityTag = (leg as? DocklessVehicleLeg)?.info?.batteryLevel?.let { ItineraryTag.BatteryLevel(it) }
    parkingCapacityTag?.let(discountsTagGroup::add)
    val parkingAvailabilityTag = (leg as? DocklessVehicleLeg)?.info?.range?.let { ItineraryTag.RemainingRange(it) }
    parkingAvailabilityTag?.let(discountsTagGroup::add)
    val carpoolSurchargeTag = (leg as? CarLeg)?.cost?.let { ItineraryTag.CarCost(it) }
    carpoolSurchargeTag?.let(discountsTagGroup::add)
    // The tag group is added only when non-empty, after the favorite group. Tags keep the order
    // added: price, fare, carpool price, accessibility, crowdedness, emission, steps, battery,
    // range, car cost.
    discountsTagGroup.build().takeIf { it.isNotEmpty() }?.let(::TagGroup)?.let(tagsGroup::add)
    return tagsGroup.build()
}

/**
 * Builds, section by section, each section's header, items and optional show-more item. At most
 * one ad item is then inserted.
 */
fun buildTripPlanItems(
    id: String,
    appConfig: AppConfig,
    config: TripPlanConfig,
    resultsBySectionId: Map<String, List<TripPlanSectionResult>>,
    realtimeTripPlan: RealtimeTripPlan?,
    isFavoriteItinerary: (Itinerary) -> Boolean,
    sortType: SortType?,
    measureSystem: MeasureSystem,
    sectionHeaderData: Any?,
    adUnitId: Any?,
    adIndex: Int,
    collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
    time: TripPlanTime?,
    itemsCache: MutableScatterMap<Any, Any>
): PersistentList<TripPlanResultItem> {
    val tripPlanItems = persistentListOf<TripPlanResultItem>().builder()
    for (section in config.sections) {
        // A non-null sortType argument overrides every section's own sort type.
        val currentSortType = sortType ?: section.sortType
        val sectionId = section.id
        val sectionName = section.text
        val sectionMaxItems = section.maxItems
        val sectionType = section.type

        // no results received for this section
        var itineraries = resultsBySectionId[sectionId]?.takeIf { it.isNotEmpty() } ?: continue

        // Override sorting if needed
        if (currentSortType != null) {
            val comparator: Any? = when (currentSortType) {
                SortType.NO_CLIENT_SORTING -> null
                SortType.PRICE -> androidx.compose.ui.text.b_2(2)
                SortType.DURATION -> androidx.room.util.l_2(1)
                SortType.EMISSION -> TripPlanSortComparator(0)
                SortType.LEAST_WALKING -> androidx.viewpager2.widget.a_2(1)
                SortType.LEAST_TRANSFERS -> ItineraryTimeComparator(0)
                SortType.EARLIEST_DEPARTURE -> ItineraryPriceComparator(0)
                SortType.EARLIEST_ARRIVAL -> TripStartTimeComparator<Itinerary>()
            }
            // NO_CLIENT_SORTING keeps the received order. sortedWith is stable, so ties also keep
            // the received order.
            if (comparator != null) {
                itineraries = itineraries.sortedWith(
                    androidx.compose.ui.platform.r_2(AboutComposeAction(comparator, 1), 1)
                )
            }
        }

        // Only the first maxItems results of the section are shown
        val sectionItems = itineraries.asSequence().take(sectionMaxItems)
        // sectionItems is a lazy sequence, so each use below walks the first maxItems results
        // again.
        val greenItineraries = sectionItems.filterIsInstance<FullTripPlanHolder>().map(o1_2(12))

        // Section branding
        val sectionBranding = section.branding
        // An empty section text yields no header at all. Ad placement below then cannot find this
        // section by its header.
        if (sectionBranding != null) {
            sectionName.takeIf { it.isNotEmpty() }?.let { sectionNameNonNull ->
                val key = Pair("branding_section", sectionId)
                var item = itemsCache.d(key)
                if (item == null) {
                    item = SectionBrandingHeaderResultItem(
                        section.id,
                        sectionNameNonNull,
                        sectionBranding.backgroundColor,
                        sectionBranding.textColor,
                        sectionBranding.icon,
                        sectionBranding.image
                    )
                    itemsCache.m(key, item)
                }
                item as TripPlanResultItem
            }?.let(tripPlanItems::add)
        } else {
            // Section header
            sectionName.takeIf { it.isNotEmpty() }?.let { sectionNameNonNull ->
                val headerData =
                    if (sectionHeaderData != null && sectionType == SectionType.SUGGESTED_ROUTES) sectionHeaderData
                    else null
                // The key carries itineraries.size because the id list above depends on every
                // result in the section.
                val key = Triple("section", sectionId, headerData?.let { Pair(it, itineraries.size) })
                var item = itemsCache.d(key)
                if (item == null) {
                    // Ids come from every itinerary of the section, not only the first maxItems
                    // shown.
                    val sectionIds = headerData?.let {
                        itineraries.asSequence()
                            .filterIsInstance<FullTripPlanHolder>()
                            .map(androidx.room.j0_2(13))
                            .toPersistentList()
                    }
                    item = SectionHeaderResultItem(section.id, sectionNameNonNull, headerData, sectionIds)
                    itemsCache.m(key, item)
                }
                item as TripPlanResultItem
            }?.let(tripPlanItems::add)
        }

        // Go-green sections with at least two itineraries are shown as one compact item
        if (sectionType == SectionType.GO_GREEN && greenItineraries.take(2).count() >= 2) {
            val compatItems = greenItineraries
                .mapNotNull(ew.c_2(realtimeTripPlan, isFavoriteItinerary, measureSystem))
                .toPersistentList()
            val compatItem = if (compatItems.size > 1) ItineraryCompatResultItems(compatItems) else null
            if (compatItem != null) {
                tripPlanItems.add(compatItem)
                // continue also skips the show-more item for this section.
                continue
            }
        }

        // With distinctGroups, only the first itinerary of each group key is shown. Later ones
        // yield no item, but itineraryIndex still advances for them.
        val seenGroupKeys = LinkedHashSet<Any?>()
        var itineraryIndex = 0
        for (rt in sectionItems) {
            when (rt) {
                is FullTripPlanHolder -> {
                    val itinerary = rt.itinerary
                    val realtimeItineraryItem = realtimeTripPlan?.itineraryRealtime?.get(itinerary)
                    val itineraryResult: TripPlanResultItem? =
                        if (section.distinctGroups && seenGroupKeys.contains(itinerary.metadata.groupKey)) {
                            null
                        } else {
                            seenGroupKeys.add(itinerary.metadata.groupKey)
                            if (itinerary.metadata.groupType == ItineraryMetadata.GroupType.NO_GROUPING) {
                                val key = Pair(itinerary.id, itineraries.size)
                                var item = itemsCache.d(key)
                                if (item == null) {
                                    val lines = LinkedHashSet<TransitLine>()
                                    LegStopCollector.collect(itinerary.legs, lines)
                                    // The icon is shown only when all lines share one transit type
                                    var transitType: TransitType? = null
                                    for (line in lines) {
                                        val lineTransitType = line.lineGroup.transitType
                                        if (transitType != null && transitType != lineTransitType) {
                                            transitType = null
                                            break
                                        }
                                        transitType = lineTransitType
                                    }
                                    // Null when the itinerary has no lines or mixes transit types.
                                    // Example: bus and bus gives the bus image; bus and rail gives
                                    // none.
                                    val image = transitType?.image
                                    val stops = LinkedHashSet<TransitStop>()
                                    LegEndpointCollector.collect(itinerary.legs, stops)
                                    val firstStop = stops.firstOrNull()
                                    val lastStop = stops.lastOrNull()
                                    // Names come from the first and last stop in collection order.
                                    // If there are no stops, both names are null.
                                    val (originName, destinationName) =
                                        if (firstStop != null && lastStop != null) {
                                            Pair<String?, String?>(firstStop.name, lastStop.name)
                                        } else {
                                            Pair<String?, String?>(null, null)
                                        }
                                    val groupedItineraryIds = itineraries.asSequence()
                                        .filterIsInstance<FullTripPlanHolder>()
                                        .filter(com.cytadex.app.home.dashboard.suggestions.line.b_2(11))
                                        .map(com.google.maps.android.compose.j_2(7))
                                        .toPersistentList()
                                    item = NoGroupingResultItem(
                                        itinerary.id,
                                        image,
                                        originName,
                                        destinationName,
                                        ActionData.GroupedItineraries(itinerary.id, groupedItineraryIds),
                                        UiText.Plain("")
                                    )
                                    itemsCache.m(key, item)
                                }
                                item as TripPlanResultItem
                            } else {
                                val sectionText = section.text
                                val isFavorite = isFavoriteItinerary(itinerary)
                                // Favorite state, realtime data and measure system are all part of
                                // the key, so a change in any of them misses the earlier entry.
                                val itineraryKey = ItineraryCacheKey(
                                    itinerary,
                                    isFavorite,
                                    realtimeItineraryItem,
                                    measureSystem
                                )
                                (itemsCache.d(itineraryKey) as? ItineraryResultItem) ?: run {
                                    val primaryLeg = itinerary.findPrimaryLeg()
                                    val legs = itinerary.legs
                                    // Only transit and wait legs with realtime of the matching
                                    // type get trip times. Other legs are absent from the map.
                                    val tripTimesByLeg = ArrayMap<Leg, List<TripTime>>(legs.size)
                                    for (leg in legs) {
                                        val tripTimesProvider = collectTripPlanTimesUseCase.tripTimesProvider
                                        val tripTimes: List<TripTime>? =
                                            if (leg !is TransitLineLeg && leg !is WaitToTransitLineLeg) {
                                                if (leg is MultiTransitLinesLeg || leg is WaitToMultiTransitLinesLeg) {
                                                    val lineRealtime =
                                                        realtimeItineraryItem?.legRealtime?.get(leg) as? MultiLineRealtimeInfo
                                                    if (lineRealtime != null) {
                                                        // Arrivals of all lines are merged into one
                                                        // ArrivalList. distinctBy keeps the first arrival
                                                        // for each key and drops later duplicates.
                                                        val schedules = lineRealtime.lines.values.asSequence()
                                                            .map(com.google.maps.android.compose.j_2(4))
                                                        tripTimesProvider.toTripTimes(
                                                            ArrivalList.from(
                                                                schedules.map(o1_2(15))
                                                                    .flatten()
                                                                    .distinctBy(w1_2(16))
                                                                    .toList()
                                                            )
                                                        )
                                                    } else null
                                                } else null
                                            } else {
                                                val lineRealtime =
                                                    realtimeItineraryItem?.legRealtime?.get(leg) as? RealtimeTripPlanHolder
                                                lineRealtime?.let { tripTimesProvider.toTripTimes(it.lineArrivals.arrivals) }
                                            }
                                        if (tripTimes != null) {
                                            tripTimesByLeg.put(leg, tripTimes)
                                        }
                                    }
                                    val tripLegTimes = TripTimesByLeg(tripTimesByLeg)
                                    // When an earlier ItineraryResultItem is found for this
                                    // itinerary, only legInfo, actionData and tagGroups are
                                    // rebuilt. Duration, leg items, action, index and section text
                                    // stay as they were in that earlier item.
                                    val previousItem = itemsCache.d(itinerary) as? ItineraryResultItem
                                    if (previousItem != null) {
                                        val legInfo = createLegInfo(primaryLeg, realtimeItineraryItem, tripLegTimes, measureSystem)
                                        val actionData = createLegActionData(itinerary, primaryLeg, isFavorite)
                                        val tagGroups = buildLegTagGroups(
                                            itinerary,
                                            primaryLeg,
                                            realtimeItineraryItem,
                                            isFavorite,
                                            measureSystem
                                        )
                                        val item = previousItem.copy(
                                            legInfo = legInfo,
                                            actionData = actionData,
                                            tagGroups = tagGroups
                                        )
                                        itemsCache.j(itineraryKey, item)
                                        item
                                    } else {
                                        // Duration is the difference of the two minute values.
                                        // Example: 535 - 500 gives 35 minutes.
                                        val duration = (TimeConversions.toMinutes(itinerary.endTime)
                                                - TimeConversions.toMinutes(itinerary.startTime)).toDuration(DurationUnit.MINUTES)
                                        val legItems = legs.asSequence()
                                            .mapNotNull(j1_2(appConfig.displayConfig, 5))
                                            .toPersistentList()
                                        val legInfo = createLegInfo(primaryLeg, realtimeItineraryItem, tripLegTimes, measureSystem)
                                        val actionData = createLegActionData(itinerary, primaryLeg, isFavorite)
                                        val tagGroups = buildLegTagGroups(
                                            itinerary,
                                            primaryLeg,
                                            realtimeItineraryItem,
                                            isFavorite,
                                            measureSystem
                                        )
                                        // A badge is shown only for a taxi primary leg with no
                                        // other secondary leg type and a provider badge.
                                        // Everything else gets ItineraryAction.Default.
                                        val action: ItineraryAction = if (primaryLeg is TaxiLeg) {
                                            val badge = if (containsOnlyLegType(itinerary, primaryLeg)) {
                                                primaryLeg.provider?.texts?.badge
                                            } else null
                                            badge?.let {
                                                ItineraryAction.Badge(
                                                    UiText.Plain(it.text),
                                                    Color(it.backgroundColor),
                                                    Color(it.textColor)
                                                )
                                            } ?: ItineraryAction.Default
                                        } else {
                                            ItineraryAction.Default
                                        }
                                        val item = ItineraryResultItem(
                                            itinerary.id,
                                            duration,
                                            itinerary.startTime,
                                            itinerary.endTime,
                                            legItems,
                                            legInfo,
                                            actionData,
                                            tagGroups,
                                            action,
                                            itineraryIndex,
                                            sectionText,
                                            itinerary.id.itemId
                                        )
                                        itemsCache.j(itineraryKey, item)
                                        // The item is stored twice: under the full key, which
                                        // covers favorite, realtime and measure system, and under
                                        // the bare itinerary id.
                                        itemsCache.j(itinerary.id, item)
                                        item
                                    }
                                }
                            }
                        }
                    itineraryResult?.let(tripPlanItems::add)
                    // The index counts every FullTripPlanHolder in the shown slice, including ones
                    // dropped as duplicate groups. Banners are not counted.
                    itineraryIndex++
                }
                is FlexTimeBannerItem -> {
                    // The requested time is part of the key because the banner and its action data
                    // both embed it.
                    val key = Pair(rt, time)
                    var itineraryResult = itemsCache.d(key)
                    if (itineraryResult == null) {
                        itineraryResult = FlexTimeBannerResultItem(
                            rt.id,
                            rt.durationMinutes.toDuration(DurationUnit.MINUTES),
                            rt.savings.amount(),
                            time,
                            ActionData.FlexTimeBanner(rt, time)
                        )
                        itemsCache.m(key, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
                is TodBanner -> {
                    var itineraryResult = itemsCache.d(rt)
                    if (itineraryResult == null) {
                        itineraryResult = TodBannerResultItem(rt, ActionData.TodBanner(rt))
                        itemsCache.m(rt, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
                is PromotionBannerItem -> {
                    var itineraryResult = itemsCache.d(rt)
                    if (itineraryResult == null) {
                        itineraryResult = PromotionBannerResultItem(
                            rt.bannerId,
                            rt.imageUrl,
                            rt.title,
                            rt.title2,
                            rt.image?.let { ImageSpec.Picture(it) },
                            rt.ctaLabel,
                            rt.trackingName,
                            "${rt.id}_${rt.trackingName}"
                        )
                        itemsCache.m(rt, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
            }
        }

        // Add the show more item if we need to add one.
        val showMoreAction: TripPlanResultItem? = if (itineraries.size > sectionMaxItems) {
            val showMoreTextRes = when (sectionType) {
                SectionType.UNSPECIFIED -> R.string.suggested_routes_more_button
                SectionType.SUGGESTED_ROUTES -> R.string.suggested_routes_show_more
                SectionType.BICYCLE -> R.string.suggested_routes_bike_view_more_button
                SectionType.BICYCLE_RENTAL -> R.string.suggested_routes_rental_bike_view_more_button
                SectionType.CARPOOL -> R.string.carpool_suggest_ride_section_action
                else -> null
            }
            // Only the listed section types get a show-more item, and only when the section holds
            // at least one FullTripPlanHolder.
            if (showMoreTextRes != null) {
                val realtimeItems = itineraries.asSequence()
                    .filterIsInstance<FullTripPlanHolder>()
                    .map(androidx.room.l0_2(5))
                if (realtimeItems.any()) {
                    val key = Triple("show_more", sectionId, itineraries.size)
                    var item = itemsCache.d(key)
                    if (item == null) {
                        // The copied section lifts maxItems to Int.MAX_VALUE so the follow-up
                        // screen lists every result of this section.
                        val sortedMaxConfig = persistentListOf(section.copy(maxItems = Int.MAX_VALUE))
                        val config = TripPlanConfig(sortedMaxConfig)
                        val showMoreText = UiText.Formatted(showMoreTextRes, persistentListOf(itineraries.size))
                        item = ShowMoreResultItem(
                            showMoreText,
                            ActionData.ShowMore(
                                id,
                                section.id,
                                section.text,
                                section.type,
                                config,
                                realtimeItems.toPersistentList()
                            )
                        )
                        itemsCache.m(key, item)
                    }
                    item as TripPlanResultItem
                } else null
            } else null
        } else null
        showMoreAction?.let(tripPlanItems::add)
    }
    // The ad goes adIndex items below the suggested-routes header, but never past the end of that
    // section. Example: header at 2, adIndex 3, next header at 9 gives min(6, 9) = 6. With adIndex
    // 10 it gives 9, just before the next header.
    if (adUnitId != null) {
        val suggestedRoutesSection = config.sections.firstOrNull { it.type == SectionType.SUGGESTED_ROUTES }
        var insertIndex: Int? = if (suggestedRoutesSection != null) {
            val suggestedRoutesSectionId = suggestedRoutesSection.id
            val startIndex = tripPlanItems.indexOfFirst { item ->
                val itemSectionId = when (item) {
                    is SectionHeaderResultItem -> item.id
                    is SectionBrandingHeaderResultItem -> item.id
                    else -> null
                }
                itemSectionId == suggestedRoutesSectionId
            }
            if (startIndex >= 0) {
                // Find the end of this section (next header or end of list)
                var endIndex = -1
                val tSubList = tripPlanItems.subList(startIndex + 1, tripPlanItems.size)
                for ((i, item) in tSubList.withIndex()) {
                    // Only a SectionHeaderResultItem ends a section here; a branding header does
                    // not stop the scan.
                    if (item is SectionHeaderResultItem) {
                        endIndex = i
                        break
                    }
                }
                val endIndex2 = if (endIndex >= 0) startIndex + endIndex + 1 else tripPlanItems.size
                min(startIndex + adIndex + 1, endIndex2)
            } else {
                null
            }
        } else {
            null
        }
        // Fallback: put the ad at the end of the first section with at least one itinerary result.
        // When no such header exists, put it at the end of the list.
        if (insertIndex == null) {
            // Fall back to the first section header whose section has itinerary results
            val firstTitleIndex = tripPlanItems.indexOfFirst { item ->
                val itemSectionId = when (item) {
                    is SectionHeaderResultItem -> item.id
                    is SectionBrandingHeaderResultItem -> item.id
                    else -> null
                }
                itemSectionId != null &&
                        resultsBySectionId[itemSectionId]?.any { rt -> rt is FullTripPlanHolder } == true
            }
            if (firstTitleIndex < 0) {
                insertIndex = tripPlanItems.size
            } else {
                // Insert before the next section header, or at the end of the list
                var endIndex = -1
                val tSubList = tripPlanItems.subList(firstTitleIndex + 1, tripPlanItems.size)
                for ((i, item) in tSubList.withIndex()) {
                    if (item is SectionHeaderResultItem) {
                        endIndex = i
                        break
                    }
                }
                val endIndex2 = if (endIndex >= 0) firstTitleIndex + endIndex + 1 else tripPlanItems.size
                insertIndex = endIndex2
            }
        }
        Logger.debug("TripPlanItems", "adIndex: $insertIndex")
        // insertIndex is always within 0..size at this point, so the positional add cannot go out
        // of range.
        tripPlanItems.add(insertIndex, AdResultItem(adUnitId))
    }
    return tripPlanItems.build()
}

fun createTransportIcon(bicycleStop: BicycleStop?): ImageSpec {
    return if (bicycleStop != null) {
        val brand = bicycleStop.brand
        // %08x pads each color to eight lowercase hex digits, e.g. 0x00ff00 becomes "0000ff00".
        val colors = arrayOf(
            TextUtils2.format("%08x", brand.primaryColor),
            TextUtils2.format("%08x", brand.secondaryColor),
            "-1000008"
        )
        val imageRef = ResourceImage(R.raw.mvf_bicycle, colors)
        ImageSpec.Picture(imageRef)
    } else ImageSpec.Icon(R.drawable.ic_bicycle_24, ColorRef.ON_SURFACE_EMPHASIS_HIGH)
}

// Prefers a primary leg type, then a secondary one, then the first leg
fun Itinerary.findPrimaryLeg(): Leg {
    // legs.first() throws NoSuchElementException for an itinerary with no legs. Callers must pass
    // itineraries with at least one leg.
    return legs.firstOrNull { leg -> leg::class in PrimaryLegClasses }
        ?: legs.firstOrNull { leg -> leg::class in SecondaryLegClasses }
        ?: legs.first()
}

fun getAlertCategory(leg: Leg): ServiceAlertCategory? {
    // Only CRITICAL and MODIFIED categories pass; any other category, or none, gives null.
    val category: ServiceAlertCategory? = when (leg) {
        is TransitLineLeg -> leg.serviceAlert?.alert?.category
        is MultiTransitLinesLeg -> leg.alerts.asSequence()
            .mapNotNull(com.cytadex.app.home.dashboard.suggestions.itinerary.c_2(11))
            .firstOrNull() as ServiceAlertCategory?
        else -> null
    }?.let { if (it in AlertCategories) it else null }
    return category
}

fun hasCongestion(realtime: RealtimeTripPlanHolder): Boolean {
    val positions = realtime.lineArrivals.arrivals.items
    // An arrival with null crowdedness never counts as congested.
    if (positions.isEmpty()) return false
    return positions.any { CongestedLevels.contains(it.crowdedness?.level) }
}

// False when another leg type of the secondary set is part of the itinerary
fun containsOnlyLegType(itinerary: Itinerary, leg: Leg): Boolean {
    // Legs of the same class as leg are skipped. Walk and wait legs are not in
    // SecondaryLegClasses, so they never count. Example: taxi plus walk gives true; taxi plus
    // transit line gives false.
    val legs = itinerary.legs
    if (legs.isNotEmpty()) {
        for (otherLeg in legs) {
            if (otherLeg.javaClass != leg.javaClass) {
                if (SecondaryLegClasses.contains(otherLeg::class)) {
                    return false
                }
            }
        }
    }
    return true
}
