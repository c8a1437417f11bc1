/*
 * Turns the per-section results of a trip-plan search into one flat, ordered list of display
 * items: section headers, itinerary rows, banners, "show more" rows and at most one ad.
 * buildTripPlanItems walks the configured sections in order, sorts and truncates each section's
 * results, and for each itinerary picks a primary leg with findPrimaryLeg. It then asks
 * createLegInfo, createLegActionData and buildLegTagGroups for that leg's metadata, tap action and
 * tags, and createLegPreviewItem for every leg's icon. A caller-owned itemsCache is read and
 * written throughout, keyed by the inputs of each item, so repeated calls with unchanged data
 * return the same item objects. The leg-class sets below decide which leg is primary and whether a
 * leg is the only one of its kind in an itinerary.
 */
package com.cytadex.feature.tripplan.model

import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.collection.MutableScatterMap
import app.filelog.AppLogger
import app.tripplan.model.Itinerary2
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.core.common.util.TextUtils2
import com.cytadex.core.model.color.ColorRef
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.arrivals.model.ArrivalList
import com.cytadex.data.arrivals.model.CongestionLevel
import com.cytadex.data.dordenex.model.ServiceAlertCategory
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.full.FlexTimeBannerItem
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.PromotionBannerItem
import com.cytadex.data.tripplan.full.TodBanner
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection.SectionType
import com.cytadex.data.tripplan.full.TripPlanSection.SortType
import com.cytadex.data.tripplan.full.TripPlanSectionResult
import com.cytadex.data.tripplan.full.TripStartTimeComparator
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.model.leg.BicycleStopLegLocation
import com.cytadex.data.tripplan.model.leg.CarpoolType
import com.cytadex.data.tripplan.model.leg.TaxiPrice
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeInfo
import com.cytadex.data.tripplan.realtime.MultiLineRealtimeInfo
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import com.cytadex.data.tripplan.realtime.RealtimeTripPlanHolder
import com.cytadex.domain.arrivals.TripTime
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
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
import config.AppConfiguration
import gtfs.ConnectionAction
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import leg.BicycleLeg
import leg.MultiTransitLinesLeg
import leg.ParkingLeg
import leg.TransitLineLeg
import metro.BicycleStop
import metro.TransitLine2
import metro.TransitStop
import ridehailing.TaxiAppInfo
import text.TextValue
import tripplan.legs.BicycleStopLeg
import tripplan.legs.CarpoolLeg2
import tripplan.legs.DocklessVehicleLeg
import tripplan.legs.Leg2
import tripplan.legs.TaxiLeg2
import tripplan.legs.TripRoute
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2
import tripplan.legs.WalkLeg2
import java.math.BigDecimal
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Duration.Companion.minutes

/**
 * The first choice for findPrimaryLeg. Matching compares exact classes with leg::class, so a
 * subclass of a listed class does not match.
 */
val PrimaryLegClasses: Set<KClass<out Leg2>> = setOf(
    TransitLineLeg::class, MultiTransitLinesLeg::class, TaxiLeg2::class,
    BicycleStopLeg::class, ParkingLeg::class
)
/**
 * The fallback for findPrimaryLeg. containsOnlyLegType also uses this set: any leg of a different
 * class from this set makes an itinerary mixed. The set overlaps the primary one in taxi,
 * bicycle-stop, parking and both transit classes.
 */
val SecondaryLegClasses: Set<KClass<out Leg2>> = setOf(
    TaxiLeg2::class, CarpoolLeg2::class, BicycleLeg::class,
    BicycleStopLeg::class, DocklessVehicleLeg::class, ParkingLeg::class, TransitLineLeg::class,
    MultiTransitLinesLeg::class
)
val TertiaryLegClasses: Set<KClass<out Leg2>> = setOf(BicycleLeg::class, BicycleStopLeg::class, WalkLeg2::class)

/**
 * The vehicle congestion levels that hasCongestion treats as crowded. Other levels and a null
 * level do not count.
 */
val CongestedLevels: Set<CongestionLevel> = setOf(CongestionLevel.FULL, CongestionLevel.PACKED)
/**
 * The service alert categories that getAlertCategory reports; any other category comes back as
 * null.
 */
val AlertCategories: Set<ServiceAlertCategory> = setOf(ServiceAlertCategory.CRITICAL, ServiceAlertCategory.MODIFIED)

/** The length of a leg's route: the sum of its shape's segments, in meters. */
internal fun TripRoute.distanceInMeters(): Float =
    shape.points.zipWithNext { a, b -> a.distanceTo(b) }.sum()

/** How long a leg runs. */
internal fun Leg2.duration(): Duration = (timeInterval.end - timeInterval.start).milliseconds

/**
 * Builds the whole-itinerary tap action. Transit and parking legs get this action, and so does any
 * leg whose itinerary mixes leg types. The alert category is the one with the lowest enum ordinal
 * among all legs' filtered categories, or null when no leg has one. The id set holds the provider
 * ids of the taxi legs; ArraySet drops duplicates, and legs without a provider add nothing.
 */
fun buildItineraryActionData(itinerary: Itinerary2, isFavorite: Boolean): TripPlanActionData.TransitLine {
    val activationTime = itinerary.itineraryId
    val legs = itinerary.legs
    val alertCategory = legs.asSequence()
        .mapNotNull(::getAlertCategory)
        .sortedBy { it.ordinal }
        .firstOrNull()
    val gbfsModelIds: ArraySet<String> = legs.filterIsInstance<TaxiLeg2>().mapNotNullTo(ArraySet(0)) { leg ->
        leg.taxiProvider?.id
    }
    return TripPlanActionData.TransitLine(activationTime, isFavorite, alertCategory, gbfsModelIds, itinerary.oldItinerary)
}

/**
 * Compares exact runtime classes, so an instance of a subclass of type does not match. An
 * itinerary with no legs gives false.
 */
fun hasLegOfType(itinerary: Itinerary2, type: KClass<out Leg2>): Boolean {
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
 * Dispatches in two stages. Parking, multi-line and transit-line legs always get the
 * whole-itinerary action, and a carpool leg always gets a ride-hailing action. Any other leg gets
 * a mode-specific action only when no other class from SecondaryLegClasses appears in the
 * itinerary; otherwise it falls back to the whole-itinerary action.
 */
fun createLegActionData(itinerary: Itinerary2, leg: Leg2, isFavorite: Boolean): TripPlanActionData {
    when (leg) {
        is ParkingLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is MultiTransitLinesLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is TransitLineLeg -> {
            return buildItineraryActionData(itinerary, isFavorite)
        }

        is CarpoolLeg2 -> {
            val activationTime = itinerary.itineraryId
            // True when any leg is exactly a WaitToTransitLineLeg2: the trip takes public transport.
            val hasWalkingLeg = hasLegOfType(itinerary, WaitToTransitLineLeg2::class)
            // expiryTimeAndroidType holds the carpool provider. It is passed whole to the action,
            // and its appId decides whether app info is attached.
            val expiryTimeAndroidType = leg.provider
            // The provider's app takes the ride; a provider without an app gives no app info.
            return TripPlanActionData.RideHailing(
                activationTime,
                expiryTimeAndroidType.appId?.let { TaxiAppInfo(it, null) },
                hasWalkingLeg,
                "suggest_routes",
                expiryTimeAndroidType
            )
        }
    }
    // Example: for a walk leg in an itinerary that also has a transit leg, the transit class
    // differs and is in the secondary set, so the result is false and the itinerary action is
    // returned. For a walk leg among only walk and wait legs, the result is true and the Walk
    // action is returned.
    val legOnlyType = containsOnlyLegType(itinerary, leg)
    val activationTime = itinerary.itineraryId
    if (!legOnlyType) {
        return buildItineraryActionData(itinerary, isFavorite)
    }
    // Legs that reach this point are the only secondary-class type in their itinerary.
    when (leg) {
        is BicycleLeg -> {
            return TripPlanActionData.PersonalBike(activationTime, itinerary.oldItinerary)
        }

        is BicycleStopLeg -> {
            return TripPlanActionData.HiredBike(activationTime, itinerary.oldItinerary)
        }

        is DocklessVehicleLeg -> {
            val vehicleInfo = leg.vehicleInfo
            return TripPlanActionData.Dockless(activationTime, vehicleInfo, itinerary.oldItinerary)
        }

        is TaxiLeg2 -> {
            // The stored taxi provider names no app to order in, so a taxi cell opens with no
            // launch params; the itinerary's details name its provider.
            return if (leg.taxiProvider != null) buildItineraryActionData(itinerary, isFavorite)
            else TripPlanActionData.Taxi(null)
        }

        is WalkLeg2 -> {
            return TripPlanActionData.Walk(activationTime, itinerary.oldItinerary)
        }

        else -> {
            // Reached by any leg class not handled above. One example is a wait leg that
            // findPrimaryLeg returned as the first leg because no primary or secondary leg exists.
            throw ApplicationBugException("Action data not supported for this leg type")
        }
    }
}

/**
 * Takes the station only when the leg's start location is a BicycleStopLegLocation. For any other
 * start location, the stop name is null and createTransportIcon draws the generic bicycle icon.
 * The distance is the length of the route shape, not a straight line.
 */
fun createBicycleStopInfo(
    leg: BicycleStopLeg,
    availableCount: Int?,
    measureUnitSystem: MeasureSystem
): BicycleRentalMetadata {
    val locationAndroidType = leg.startLocation
    val bicycleStop = (locationAndroidType as? BicycleStopLegLocation)?.bicycleStop
    val bicycleStopIcon = createTransportIcon(bicycleStop)
    val stopName = bicycleStop?.name
    return BicycleRentalMetadata(
        stopName,
        availableCount,
        bicycleStopIcon,
        leg.route.distanceInMeters(),
        measureUnitSystem.length
    )
}

/** The transit type of a line: its agency's. */
internal val TransitLine2.transitType: TransitType? get() = lineDirection?.agency?.transitType

/**
 * Builds up to three text tags, in this order: the vehicle type's name, a formatted line label,
 * and the transit type's name. The transit type name is added only when a line label exists, so a
 * line with neither number nor long name yields at most the vehicle type tag.
 */
fun buildLineTagGroup(lineGroupItem: TransitLine2): PersistentList<TextValue> {
    val lineGroup = lineGroupItem.lineDirection
    val transitType: TransitType? = lineGroupItem.transitType
    val transportType = transitType?.vehicleType?.name
    // An empty line number counts as missing. Example: lineNumber "" with longName "Harbor Line"
    // gives "Harbor Line"; lineNumber "12" gives "12" and ignores the long name.
    val lineGroupItemName: String? = lineGroup?.lineNumber?.ifEmpty { null } ?: lineGroupItem.longName
    val tagsGroup = persistentListOf<TextValue>().builder()
    transportType?.let { tagsGroup.add(TextValue.Text(it)) }
    if (lineGroupItemName != null) {
        tagsGroup.add(TextValue.Formatted(R.string.voice_over_line, persistentListOf(lineGroupItemName)))
        transitType?.let { tagsGroup.add(TextValue.Text(it.name)) }
    }
    return tagsGroup.build()
}

/**
 * Returns null for leg classes not listed, and for a taxi leg without a provider or an origin
 * description.
 */
fun createLegInfo(
    leg: Leg2,
    realtime: ItineraryRealTimeInfo?,
    tripLegTimes: Map<Leg2, List<TripTime>>,
    measureUnitSystem: MeasureSystem
): TripPlanMetadata? {
    // Each leg class maps to its own metadata type. Bicycle, parking and walk legs report the
    // length of their route shape. Transit legs look up their times in tripLegTimes by the leg
    // itself, and a missing entry gives an empty list.
    return when (leg) {
        is BicycleLeg -> {
            // Despite its name, calories holds the route length in meters. The same holds in the
            // parking and walk branches.
            val calories = leg.route.distanceInMeters()
            DistanceMetadata(calories, measureUnitSystem.length)
        }
        is BicycleStopLeg -> {
            // Realtime of another type for this leg leaves the slot count null.
            val positionUpdate = realtime?.legRealtime?.get(leg) as? Int
            createBicycleStopInfo(leg, positionUpdate, measureUnitSystem)
        }
        is ParkingLeg -> {
            val calories = leg.route.distanceInMeters()
            DistanceMetadata(calories, measureUnitSystem.length)
        }
        is CarpoolLeg2 -> {
            // A carpool leg throws when its pickup location has no description. Otherwise its
            // pickup time is taken from the leg's interval start.
            val isNearbyCarpool = leg.carpoolType == CarpoolType.NEARBY_DRIVERS
            val destination = leg.startLocation.description ?: throw ApplicationBugException("Pickup address is null")
            CarpoolMetadata(isNearbyCarpool, null, destination, true, UtcTime(leg.timeInterval.start))
        }
        is DocklessVehicleLeg -> {
            // A dockless leg describes its end location, not its start, and that description may
            // be null.
            val description = leg.endLocation.description
            DocklessMetadata(description)
        }
        is TaxiLeg2 -> {
            val description = leg.startLocation.description
            // A taxi leg yields no metadata when its origin has no description or it has no
            // provider.
            if (description != null) {
                leg.taxiProvider?.let { provider ->
                    val providerName = provider.texts?.title ?: provider.id
                    val busiestWaitTime = leg.approximateOrderWaitingTime
                    when {
                        // Zero or more seconds counts as a live ETA. Example: 300 gives a
                        // five-minute duration. A negative value falls back to the pickup time.
                        busiestWaitTime >= 0 -> TaxiImminentMetadata(
                            providerName,
                            busiestWaitTime.seconds,
                            description,
                            provider.id,
                            providerName
                        )
                        else -> TaxiFuturePickupMetadata(
                            providerName,
                            UtcTime(leg.timeInterval.start),
                            description,
                            provider.id,
                            providerName
                        )
                    }
                }
            } else null
        }
        is MultiTransitLinesLeg -> {
            // Uses the times collected for this multi-line leg. The destination shown is the
            // primary line's destination only.
            val tripTimes = tripLegTimes[leg].orEmpty().toPersistentList()
            val tripDescription = leg.primaryLineLeg.line.destination
            TransitMetadata(tripDescription, tripTimes)
        }
        is TransitLineLeg -> {
            val tripTimes = tripLegTimes[leg].orEmpty().toPersistentList()
            val tripDescription = leg.line.destination
            TransitMetadata(tripDescription, tripTimes)
        }
        is WalkLeg2 -> {
            val calories = leg.route.distanceInMeters()
            WalkMetadata(calories, measureUnitSystem.length)
        }
        else -> null
    }
}

fun buildLegTagGroups(
    itinerary: Itinerary2,
    leg: Leg2,
    realtime: ItineraryRealTimeInfo?,
    isFavorite: Boolean,
    measureSystem: MeasureSystem
): PersistentList<TagAttributeGroup> {
    // Yields at most two groups: the favorite group first, when isFavorite is set, then one group
    // of all other tags, added only if it has at least one tag.
    val tagsGroup = persistentListOf<TagAttributeGroup>().builder()
    if (isFavorite) {
        tagsGroup.add(TagAttributeGroup(persistentListOf<TripPlanTagAttribute>(TripPlanTagAttribute.FavoriteTagAttribute)))
    }
    val discountsTagGroup = persistentListOf<TripPlanTagAttribute>().builder()
    // The itinerary's fare is the sum of its transit legs' fares. It is left out whenever any taxi
    // or carpool leg is present, since those legs carry their own fare tags.
    val price = itinerary.legs.filterIsInstance<TransitLineLeg>().mapNotNull { it.fare }
        .reduceOrNull(com.cytadex.util.CurrencyAmount::add)
    // Both checks use exact classes, so only legs whose class is exactly TaxiLeg2 or CarpoolLeg2
    // suppress the summed transit fare.
    if (!hasLegOfType(itinerary, TaxiLeg2::class)
        && !hasLegOfType(itinerary, CarpoolLeg2::class)
        && price != null
    ) {
        discountsTagGroup.add(TripPlanTagAttribute.PriceTagAttribute(price))
    }
    // A taxi price tag appears only when the passed leg is a taxi leg and no other secondary-class
    // leg type is in the itinerary. A metered price shows a fixed resource string; any other price
    // shows the provider's price text.
    val freeTaxi = (leg as? TaxiLeg2)?.let { taxiLeg ->
        if (containsOnlyLegType(itinerary, taxiLeg)) {
            taxiLeg.price?.let { taxiPrice ->
                if (taxiPrice.type == TaxiPrice.Type.METERED) TripPlanTagAttribute.TextTagAttribute(
                    TextValue.Resource(R.string.taxi_metered)
                ) else TripPlanTagAttribute.TextTagAttribute(TextValue.Text(taxiPrice.text))
            }
        } else null
    }
    freeTaxi?.let(discountsTagGroup::add)
    // A carpool price shows only when the carpool is the only secondary-class leg type and its
    // amount is above zero. A zero or negative price adds no tag.
    val discountPrice = (leg as? CarpoolLeg2)?.let { carpoolLeg ->
        if (containsOnlyLegType(itinerary, carpoolLeg)) {
            carpoolLeg.price?.takeIf { it.amount > BigDecimal.ZERO }?.let { TripPlanTagAttribute.PriceTagAttribute(it) }
        } else null
    }
    discountPrice?.let(discountsTagGroup::add)
    // Scans the legs in order and stops at the first wait leg whose realtime shows congestion, so
    // at most one crowdedness tag is added. Its level is always FULL, even when the congested
    // arrival reported PACKED. Realtime of an unexpected type is treated as no data.
    itinerary.legs.firstNotNullOfOrNull { itineraryLeg ->
        when (itineraryLeg) {
            is WaitToTransitLineLeg2 -> {
                val t = realtime?.legRealtime?.get(itineraryLeg) as? RealtimeTripPlanHolder
                if (t != null && hasCongestion(t)) CongestionLevel.FULL
                else null
            }
            is WaitToMultiTransitLinesLeg2 -> {
                val t = realtime?.legRealtime?.get(itineraryLeg) as? MultiLineRealtimeInfo
                // A multi-line wait counts as congested when any one of its lines has a congested
                // arrival; missing realtime counts as not congested.
                val congested = t?.lines?.values?.any { hasCongestion(it) } ?: false
                if (congested) CongestionLevel.FULL
                else null
            }
            else -> null
        }
    }?.let { TripPlanTagAttribute.CongestionTagAttribute(it) }?.also(discountsTagGroup::add)
    // Calories, battery and fuel tags depend on the class of the passed leg, not on the other
    // legs.
    val tollTag = (leg as? WalkLeg2)?.caloriesBurn?.let { TripPlanTagAttribute.CaloriesBurnLevelTagAttribute(it) }
    tollTag?.let(discountsTagGroup::add)
    val parkingCapacityTag = (leg as? DocklessVehicleLeg)?.vehicleInfo?.batteryLevel?.let { TripPlanTagAttribute.BatteryLevelTagAttribute(it) }
    parkingCapacityTag?.let(discountsTagGroup::add)
    val parkingAvailabilityTag = (leg as? DocklessVehicleLeg)?.vehicleInfo?.fuelLevel?.let { TripPlanTagAttribute.FuelLevelTagAttribute(it) }
    parkingAvailabilityTag?.let(discountsTagGroup::add)
    // The tag group is added only when non-empty, after the favorite group. Tags keep the order
    // added: price, fare, carpool price, crowdedness, calories, battery, fuel.
    discountsTagGroup.build().takeIf { it.isNotEmpty() }?.let(::TagAttributeGroup)?.let(tagsGroup::add)
    return tagsGroup.build()
}

/**
 * Builds the whole list one section at a time. Each section contributes, in order: a header, then
 * either one compact go-green item or one item per result, then an optional show-more row. After
 * all sections, one ad item is inserted when adUnitId is non-null. Sections without results add
 * nothing, not even a header. itemsCache is mutated, and callers keep it between calls so
 * unchanged inputs return the same item instances.
 */
fun buildTripPlanItems(
    id: String,
    appConfig: AppConfiguration,
    config: TripPlanConfig,
    resultsBySectionId: Map<String, List<TripPlanSectionResult>>,
    realtimeTripPlan: RealtimeTripPlan?,
    isFavoriteItinerary: (Itinerary2) -> Boolean,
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
        // A non-null sortType from the caller replaces every section's own sort type.
        val currentSortType = sortType ?: section.sortType
        val sectionId = section.id
        val sectionName = section.text
        val sectionMaxItems = section.maxItemsToDisplay
        val sectionType = section.type

        // no results received for this section
        var itineraries = resultsBySectionId[sectionId]?.takeIf { it.isNotEmpty() } ?: continue

        // Override sorting if needed
        if (currentSortType != null) {
            // Price and emission are not part of a stored itinerary, so those sorts keep the
            // received order too.
            val comparator: Comparator<Itinerary2>? = when (currentSortType) {
                SortType.NO_CLIENT_SORTING, SortType.PRICE, SortType.EMISSION -> null
                // Sorts by total itinerary length, shortest first.
                SortType.DURATION -> compareBy { it.endTime - it.startTime }
                // Sorts by the total whole seconds of walk legs, least first. An itinerary with no
                // walk legs sums to 0 and sorts first.
                SortType.LEAST_WALKING -> compareBy { it.legs.filterIsInstance<WalkLeg2>().sumOf { leg -> leg.duration().inWholeSeconds } }
                // Counts transfers as wait legs. Example: an itinerary with two
                // WaitToTransitLineLeg2 legs and one WaitToMultiTransitLinesLeg2 counts 3.
                SortType.LEAST_TRANSFERS -> compareBy { it.legs.count { leg -> leg is WaitToTransitLineLeg2 || leg is WaitToMultiTransitLinesLeg2 } }
                SortType.EARLIEST_DEPARTURE -> compareBy { it.startTime }
                SortType.EARLIEST_ARRIVAL -> TripStartTimeComparator<Itinerary2>()
            }
            // sortedWith is stable, so itineraries that compare equal, and all banners, keep their
            // received relative order.
            if (comparator != null) {
                // Banners, which have no itinerary, go after the itineraries.
                itineraries = itineraries.sortedWith(
                    compareBy(nullsLast(comparator)) { (it as? FullTripPlanHolder)?.itinerary }
                )
            }
        }

        // Only the first maxItems results of the section are shown
        val sectionItems = itineraries.asSequence().take(sectionMaxItems)
        // Both this sequence and sectionItems are lazy views over the list, so each use below
        // walks the first maxItems results again.
        val greenItineraries = sectionItems.filterIsInstance<FullTripPlanHolder>().map { it.itinerary }

        // Section branding
        val sectionBranding = section.branding
        // A section with branding gets a branding header; any other section gets a plain header.
        // In both cases an empty section name means no header at all.
        if (sectionBranding != null) {
            sectionName.takeIf { it.isNotEmpty() }?.let { sectionNameNonNull ->
                val key = Pair("branding_section", sectionId)
                var item = itemsCache[key]
                if (item == null) {
                    item = SectionBrandingHeaderResultItem(
                        section.id,
                        sectionNameNonNull,
                        sectionBranding.backgroundColorArgb,
                        sectionBranding.nameColorArgb,
                        sectionBranding.backdropImagePair,
                        sectionBranding.logo
                    )
                    itemsCache.set(key, item)
                }
                // Cache values are stored as Any, so the cached item is cast back before it is
                // added.
                item as TripPlanResultItem
            }?.let(tripPlanItems::add)
        } else {
            // Section header
            sectionName.takeIf { it.isNotEmpty() }?.let { sectionNameNonNull ->
                val headerData =
                    if (sectionHeaderData != null && sectionType == SectionType.SUGGESTED_ROUTES) sectionHeaderData
                    else null
                // The key includes the header data and the total result count, so a change in
                // either builds a new header. Example: header data d and 5 results give
                // Triple("section", sectionId, Pair(d, 5)). Without header data, the third part is
                // null.
                val key = Triple("section", sectionId, headerData?.let { Pair(it, itineraries.size) })
                var item = itemsCache[key]
                if (item == null) {
                    // Collects oldItinerary from every itinerary in the section, including those
                    // cut off by maxItems, not only the ones shown.
                    val sectionIds = headerData?.let {
                        itineraries.asSequence()
                            .filterIsInstance<FullTripPlanHolder>()
                            .map<FullTripPlanHolder, Any> { it.itinerary.oldItinerary }
                            .toPersistentList()
                    }
                    item = SectionHeaderResultItem(section.id, sectionNameNonNull, headerData, sectionIds)
                    itemsCache.set(key, item)
                }
                item as TripPlanResultItem
            }?.let(tripPlanItems::add)
        }

        // Go-green sections with at least two itineraries are shown as one compact item
        if (sectionType == SectionType.GO_GREEN && greenItineraries.take(2).count() >= 2) {
            val compatItems = greenItineraries
                .mapNotNull { ConnectionAction(realtimeTripPlan, isFavoriteItinerary, measureSystem)(it) as ItineraryCompatResultItems.ItineraryCompatResultItem? }
                .toPersistentList()
            // The compact item needs more than one converted itinerary. With one or none, the
            // section falls through to the normal per-result items below, and its header stays in
            // place.
            val compatItem = if (compatItems.size > 1) ItineraryCompatResultItems(compatItems) else null
            if (compatItem != null) {
                tripPlanItems.add(compatItem)
                // The continue also skips the per-result items and the show-more row for this
                // section.
                continue
            }
        }

        // Only read when section.collapseByGroupKey is set. In that case the first itinerary with
        // a given group key is shown and later ones with the same key add nothing.
        val seenGroupKeys = LinkedHashSet<Any?>()
        // Counts every itinerary result, including collapsed ones, because the increment runs even
        // when no item is added; banners are not counted.
        var itineraryIndex = 0
        for (rt in sectionItems) {
            when (rt) {
                is FullTripPlanHolder -> {
                    val itinerary = rt.itinerary
                    // Realtime data is looked up by the itinerary itself; null when there is no
                    // realtime plan or no entry.
                    val realtimeItineraryItem = realtimeTripPlan?.itineraryRealtime?.get(itinerary)
                    val itineraryResult: TripPlanResultItem? =
                        if (section.collapseByGroupKey && seenGroupKeys.contains(itinerary.metadata.groupKey)) {
                            null
                        } else {
                            seenGroupKeys.add(itinerary.metadata.groupKey)
                            // Itineraries marked NO_GROUPING are shown as one summary row instead
                            // of a full itinerary row.
                            if (itinerary.metadata.groupType == ItineraryMetadata.GroupType.NO_GROUPING) {
                                // Keyed by itinerary id and the section's result count, so the row
                                // is rebuilt when the number of results changes.
                                val key = Pair(itinerary.itineraryId, itineraries.size)
                                var item = itemsCache[key]
                                if (item == null) {
                                    val lines = LinkedHashSet<TransitLine2>()
                                    collectLines(itinerary.legs, lines)
                                    // The icon is shown only when all lines share one transit type
                                    var transitType: TransitType? = null
                                    // Example: lines on bus, bus give bus and show its image.
                                    // Lines on bus, tram give null, and the loop stops at the
                                    // mismatch. No lines also give null.
                                    for (line in lines) {
                                        val lineTransitType = line.transitType
                                        if (transitType != null && transitType != lineTransitType) {
                                            transitType = null
                                            break
                                        }
                                        transitType = lineTransitType
                                    }
                                    val image = transitType?.image
                                    val stops = LinkedHashSet<TransitStop>()
                                    // Adds the first and last stop of each ride in leg order. The
                                    // set drops repeats, so the first element is the first ride's
                                    // boarding stop.
                                    collectEndpoints(itinerary.legs, stops)
                                    val firstStop = stops.firstOrNull()
                                    val lastStop = stops.lastOrNull()
                                    // Both names are null unless at least one ride contributed
                                    // stops.
                                    val (originName, destinationName) =
                                        if (firstStop != null && lastStop != null) {
                                            Pair<String?, String?>(firstStop.name, lastStop.name)
                                        } else {
                                            Pair<String?, String?>(null, null)
                                        }
                                    // The section's itineraries that are not grouped either.
                                    val groupedItineraryIds = itineraries.asSequence()
                                        .filterIsInstance<FullTripPlanHolder>()
                                        .filter { it.itinerary.metadata.groupType == ItineraryMetadata.GroupType.NO_GROUPING }
                                        .map<FullTripPlanHolder, Any> { it.itinerary.oldItinerary }
                                        .toPersistentList()
                                    item = NoGroupingResultItem(
                                        itinerary.itineraryId,
                                        image,
                                        originName,
                                        destinationName,
                                        TripPlanActionData.NoGrouping(groupedItineraryIds),
                                        TextValue.Text("")
                                    )
                                    itemsCache.set(key, item)
                                }
                                item as TripPlanResultItem
                            } else {
                                val sectionText = section.text
                                val isFavorite = isFavoriteItinerary(itinerary)
                                // The key includes the favorite flag, the realtime info and the
                                // measure system, so a change in any of them makes a cache miss
                                // and rebuilds the item.
                                val itineraryKey = ItineraryResultCacheKey(
                                    itinerary,
                                    isFavorite,
                                    realtimeItineraryItem,
                                    measureSystem
                                )
                                (itemsCache[itineraryKey] as? ItineraryResultItem) ?: run {
                                    // Only this leg feeds the row's metadata, action and tags; the
                                    // other legs appear only as preview icons.
                                    val primaryLeg = itinerary.findPrimaryLeg()
                                    val legs = itinerary.legs
                                    // Sized for the leg count; only legs with realtime times get
                                    // an entry.
                                    val tripTimesByLeg = ArrayMap<Leg2, List<TripTime>>(legs.size)
                                    for (leg in legs) {
                                        val tripTimesProvider = collectTripPlanTimesUseCase.tripTimesProvider
                                        val tripTimes: List<TripTime>? =
                                            if (leg !is TransitLineLeg && leg !is WaitToTransitLineLeg2) {
                                                if (leg is MultiTransitLinesLeg || leg is WaitToMultiTransitLinesLeg2) {
                                                    val lineRealtime =
                                                        realtimeItineraryItem?.legRealtime?.get(leg) as? MultiLineRealtimeInfo
                                                    if (lineRealtime != null) {
                                                        // Merges the arrivals of all lines into one list and
                                                        // keeps the first arrival for each schedule.
                                                        // Example: two lines that both list the same
                                                        // scheduled arrival contribute it once.
                                                        val schedules = lineRealtime.lines.values.asSequence()
                                                            .map { it.lineArrivals.arrivals }
                                                        tripTimesProvider.getTripTimes(
                                                            ArrivalList.from(
                                                                schedules.map { it.items }
                                                                    .flatten()
                                                                    .distinctBy { it.schedule }
                                                                    .toList()
                                                            )
                                                        )
                                                    } else null
                                                } else null
                                            } else {
                                                val lineRealtime =
                                                    realtimeItineraryItem?.legRealtime?.get(leg) as? RealtimeTripPlanHolder
                                                lineRealtime?.let { tripTimesProvider.getTripTimes(it.lineArrivals.arrivals) }
                                            }
                                        if (tripTimes != null) {
                                            tripTimesByLeg.put(leg, tripTimes)
                                        }
                                    }
                                    val tripLegTimes: Map<Leg2, List<TripTime>> = tripTimesByLeg
                                    // A row built earlier for this itinerary id is stored under
                                    // the bare id. When one exists, only metadata, action and tags
                                    // are rebuilt; its duration, times, leg previews, index and
                                    // section text are kept.
                                    val previousItem = itemsCache[itinerary.itineraryId] as? ItineraryResultItem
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
                                            metaData = legInfo,
                                            actionData = actionData,
                                            tagGroups = tagGroups
                                        )
                                        // The copy is stored only under the full key, so the
                                        // bare-id entry keeps pointing at the first row built.
                                        itemsCache.set(itineraryKey, item)
                                        item
                                    } else {
                                        // Each end is first truncated to whole minutes. Example: a
                                        // start at 59,000 ms and an end at 300,000 ms give 5 - 0 =
                                        // 5 minutes, although the actual span is 4 minutes 1
                                        // second.
                                        val duration = (itinerary.endTime / 60_000 - itinerary.startTime / 60_000).minutes
                                        // Legs for which createLegPreviewItem returns null are
                                        // left out of the row.
                                        val legItems = legs.asSequence()
                                            .mapNotNull(::createLegPreviewItem)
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
                                        // A stored taxi provider carries no badge, so every item
                                        // gets ItineraryAction.Default.
                                        val action: ItineraryAction = ItineraryAction.Default
                                        val item = ItineraryResultItem(
                                            itinerary.itineraryId,
                                            duration,
                                            UtcTime(itinerary.startTime),
                                            UtcTime(itinerary.endTime),
                                            legItems,
                                            legInfo,
                                            actionData,
                                            tagGroups,
                                            action,
                                            itineraryIndex,
                                            sectionText,
                                            itinerary.itineraryId.value
                                        )
                                        // Stored under both keys, so a later call with changed
                                        // favorite, realtime or measure system finds this row by
                                        // id and takes the copy path above.
                                        itemsCache.set(itineraryKey, item)
                                        itemsCache.set(itinerary.itineraryId, item)
                                        item
                                    }
                                }
                            }
                        }
                    // Collapsed itineraries add nothing here.
                    itineraryResult?.let(tripPlanItems::add)
                    itineraryIndex++
                }
                is FlexTimeBannerItem -> {
                    // Keyed by the banner and the requested trip time, so a new time builds a new
                    // banner item.
                    val key = Pair(rt, time)
                    var itineraryResult = itemsCache[key]
                    if (itineraryResult == null) {
                        // The banner's estimated saving is read as whole minutes.
                        itineraryResult = FlexTimeBannerResultItem(
                            rt.bannerId,
                            rt.estimatedSaveTime.minutes,
                            UtcTime(rt.time.timeMillis),
                            time,
                            TripPlanActionData.FlexTime(rt, time)
                        )
                        itemsCache.set(key, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
                is TodBanner -> {
                    // Keyed by the banner value itself, so an equal banner on a later call returns
                    // the cached item.
                    var itineraryResult = itemsCache[rt]
                    if (itineraryResult == null) {
                        itineraryResult = TodBannerResultItem(rt, TripPlanActionData.TodBannerClick(rt))
                        itemsCache.set(rt, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
                is PromotionBannerItem -> {
                    var itineraryResult = itemsCache[rt]
                    if (itineraryResult == null) {
                        itineraryResult = PromotionBannerResultItem(
                            rt.analyticKey,
                            rt.engagingText,
                            rt.title,
                            rt.subtitle,
                            rt.ctaIcon?.let { IconModel.Remote(it) },
                            rt.ctaText,
                            rt.deeplink,
                            "${rt.sectionId}_${rt.analyticKey}"
                        )
                        itemsCache.set(rt, itineraryResult)
                    }
                    tripPlanItems.add(itineraryResult as TripPlanResultItem)
                }
            }
        }

        // Add the show more item if we need to add one.
        val showMoreAction: TripPlanResultItem? = if (itineraries.size > sectionMaxItems) {
            // Section types not listed here get no show-more button, even when results are cut
            // off.
            val showMoreTextRes = when (sectionType) {
                SectionType.UNSPECIFIED -> R.string.suggested_routes_more_button
                SectionType.SUGGESTED_ROUTES -> R.string.suggested_routes_show_more
                SectionType.BICYCLE -> R.string.suggested_routes_bike_view_more_button
                SectionType.BICYCLE_RENTAL -> R.string.suggested_routes_rental_bike_view_more_button
                SectionType.CARPOOL -> R.string.carpool_suggest_ride_section_action
                else -> null
            }
            if (showMoreTextRes != null) {
                // Ids of all itineraries in the section, not only the shown ones. If the section
                // holds only banners, no button is added.
                val realtimeItems = itineraries.asSequence()
                    .filterIsInstance<FullTripPlanHolder>()
                    .map { it.itinerary.itineraryId }
                if (realtimeItems.any()) {
                    // Keyed by section id and total count, so the button is rebuilt when the count
                    // changes.
                    val key = Triple("show_more", sectionId, itineraries.size)
                    var item = itemsCache[key]
                    if (item == null) {
                        // The action carries a one-section config with no item limit, so the
                        // screen it opens can list every result of that section.
                        val sortedMaxConfig = persistentListOf(section.copy(maxItemsToDisplay = Int.MAX_VALUE))
                        val config = TripPlanConfig(sortedMaxConfig)
                        val showMoreText = TextValue.Formatted(showMoreTextRes, persistentListOf(itineraries.size))
                        item = ShowMoreResultItem(
                            showMoreText,
                            TripPlanActionData.ShowMore(
                                section.id,
                                section.type,
                                id,
                                section.text,
                                config,
                                realtimeItems.toPersistentList()
                            )
                        )
                        itemsCache.set(key, item)
                    }
                    item as TripPlanResultItem
                } else null
            } else null
        } else null
        showMoreAction?.let(tripPlanItems::add)
    }
    if (adUnitId != null) {
        // The ad goes into the first suggested-routes section when that section's header was
        // emitted; otherwise the fallback below chooses the place.
        val suggestedRoutesSection = config.sections.firstOrNull { it.type == SectionType.SUGGESTED_ROUTES }
        var insertIndex: Int? = if (suggestedRoutesSection != null) {
            val suggestedRoutesSectionId = suggestedRoutesSection.id
            // Finds the header of that section. A section without results or with an empty name
            // has no header, and the result is -1.
            val startIndex = tripPlanItems.indexOfFirst { item ->
                val itemSectionId = when (item) {
                    is SectionHeaderResultItem -> item.sectionId
                    is SectionBrandingHeaderResultItem -> item.sectionId
                    else -> null
                }
                itemSectionId == suggestedRoutesSectionId
            }
            if (startIndex >= 0) {
                // Find the end of this section (next header or end of list)
                var endIndex = -1
                // Only a SectionHeaderResultItem ends the section; a branding header does not.
                val tSubList = tripPlanItems.subList(startIndex + 1, tripPlanItems.size)
                for ((i, item) in tSubList.withIndex()) {
                    if (item is SectionHeaderResultItem) {
                        endIndex = i
                        break
                    }
                }
                val endIndex2 = if (endIndex >= 0) startIndex + endIndex + 1 else tripPlanItems.size
                // Places the ad adIndex items after the header, capped at the section's end.
                // Example: header at 2, adIndex 1, next plain header at 7 gives min(4, 7) = 4.
                min(startIndex + adIndex + 1, endIndex2)
            } else {
                null
            }
        } else {
            null
        }
        // Also taken when the suggested-routes header is missing from the list.
        if (insertIndex == null) {
            // Fall back to the first section header whose section has itinerary results
            val firstTitleIndex = tripPlanItems.indexOfFirst { item ->
                val itemSectionId = when (item) {
                    is SectionHeaderResultItem -> item.sectionId
                    is SectionBrandingHeaderResultItem -> item.sectionId
                    else -> null
                }
                // Headers of sections whose results are only banners are skipped.
                itemSectionId != null &&
                        resultsBySectionId[itemSectionId]?.any { rt -> rt is FullTripPlanHolder } == true
            }
            // With no such header, the ad goes at the end of the list.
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
                // In the fallback, the ad goes right before the next plain section header, or at
                // the end.
                insertIndex = endIndex2
            }
        }
        AppLogger.d("TripPlanItems", "adIndex: $insertIndex")
        // Inserted after all sections are built, so the item indices stored in itinerary rows do
        // not count the ad.
        tripPlanItems.add(insertIndex, AdResultItem(adUnitId))
    }
    return tripPlanItems.build()
}

fun createTransportIcon(bicycleStop: BicycleStop?): IconModel {
    // A station icon is tinted with the station brand's primary and secondary colors, each written
    // with the format pattern %08x as eight hex digits. With no station, a fixed bicycle drawable
    // is used.
    return if (bicycleStop != null) {
        val brand = bicycleStop.providerInfo
        val colors = arrayOf(
            TextUtils2.format2("%08x", brand.primaryColor),
            TextUtils2.format2("%08x", brand.secondaryColor),
            "-1000008"
        )
        val imageRef = ResourceImage(R.raw.mvf_bicycle, *colors)
        IconModel.Remote(imageRef)
    } else IconModel.Resource(R.drawable.ic_bicycle_24, ColorRef.ON_SURFACE_EMPHASIS_HIGH)
}

// Prefers a primary leg type, then a secondary one, then the first leg
fun Itinerary2.findPrimaryLeg(): Leg2 {
    // Matching is by exact class. An itinerary with no legs makes first() throw, so callers must
    // pass at least one leg.
    return legs.firstOrNull { leg -> leg::class in PrimaryLegClasses }
        ?: legs.firstOrNull { leg -> leg::class in SecondaryLegClasses }
        ?: legs.first()
}

fun getAlertCategory(leg: Leg2): ServiceAlertCategory? {
    // For a multi-line wait, only the first sub-leg with any category is taken. The
    // AlertCategories filter runs after that choice, so a non-listed first category yields null.
    // Other leg types have no category.
    val category: ServiceAlertCategory? = when (leg) {
        is WaitToTransitLineLeg2 -> leg.serviceAlert?.status?.category
        is WaitToMultiTransitLinesLeg2 -> leg.waitLegs.asSequence()
            .mapNotNull { (it as? WaitToTransitLineLeg2)?.serviceAlert?.status?.category }
            .firstOrNull()
        else -> null
    }?.let { if (it in AlertCategories) it else null }
    return category
}

fun hasCongestion(realtime: RealtimeTripPlanHolder): Boolean {
    val positions = realtime.lineArrivals.arrivals.items
    // An empty arrival list is not congested. Arrivals without vehicle attributes or with a null
    // level do not count either.
    if (positions.isEmpty()) return false
    return positions.any { CongestedLevels.contains(it.vehicleAttributes?.congestionLevel) }
}

// False when another leg type of the secondary set is part of the itinerary
fun containsOnlyLegType(itinerary: Itinerary2, leg: Leg2): Boolean {
    // Legs of the same Java class as leg, itself included, are skipped. Classes outside
    // SecondaryLegClasses, such as walk and wait legs, never make it false. Example: taxi plus
    // walk gives true; taxi plus transit line gives false.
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

/** The lines that the itinerary's rides and waits are on, in leg order. */
internal fun collectLines(legs: List<Leg2>, lines: MutableSet<TransitLine2>) {
    // The caller's set drops repeated lines and keeps the first position. A multi-line wait
    // recurses into its sub-waits; other leg types add nothing.
    for (leg in legs) {
        when (leg) {
            is TransitLineLeg -> lines.add(leg.line)
            is MultiTransitLinesLeg -> leg.lineLegs.mapTo(lines) { it.line }
            is WaitToTransitLineLeg2 -> lines.add(leg.waitToLine)
            is WaitToMultiTransitLinesLeg2 -> collectLines(leg.waitLegs, lines)
        }
    }
}

/** The stops where the itinerary's rides start and end, in leg order. */
internal fun collectEndpoints(legs: List<Leg2>, stops: MutableSet<TransitStop>) {
    // A multi-line ride contributes only its primary line's first and last stops; a ride with no
    // stops adds none.
    for (leg in legs) {
        when (leg) {
            is TransitLineLeg -> if (leg.stops.isNotEmpty()) {
                stops.add(leg.stops.first())
                stops.add(leg.stops.last())
            }
            is MultiTransitLinesLeg -> collectEndpoints(listOf(leg.primaryLineLeg), stops)
        }
    }
}

/** A leg's icon and length in an itinerary's row; wait legs show their line, legs without an icon none. */
fun createLegPreviewItem(leg: Leg2): LegPreviewItem? = when (leg) {
    is WalkLeg2 -> LegPreviewItem(IconModel.Resource(R.drawable.ic_walk_24, ColorRef.ON_SURFACE_EMPHASIS_HIGH), leg.duration())
    is BicycleLeg -> LegPreviewItem(IconModel.Resource(R.drawable.ic_bicycle_24, ColorRef.ON_SURFACE_EMPHASIS_HIGH), leg.duration())
    is BicycleStopLeg ->
        LegPreviewItem(createTransportIcon((leg.startLocation as? BicycleStopLegLocation)?.bicycleStop), leg.duration())
    is ParkingLeg -> LegPreviewItem(IconModel.Resource(R.drawable.ic_car_24, ColorRef.ON_SURFACE), leg.duration())
    is DocklessVehicleLeg -> LegPreviewItem(IconModel.Remote(leg.vehicleInfo.image), leg.duration())
    is TaxiLeg2 -> LegPreviewItem(
        leg.taxiProvider?.images?.icon?.let { IconModel.Remote(it) } ?: IconModel.Resource(R.drawable.ic_taxi_24, ColorRef.ON_SURFACE)
    )
    is WaitToTransitLineLeg2 -> leg.waitToLine.lineDirection?.let { it.createImage(it.lineNumber) }?.let {
        // A wait leg whose line has no direction returns null here, so it has no preview.
        // Otherwise its icon comes with the line's alert category and tags.
        LegPreviewItem(IconModel.Remote(it), null, getAlertCategory(leg), buildLineTagGroup(leg.waitToLine))
    }
    is WaitToMultiTransitLinesLeg2 -> (leg.customImage ?: leg.primaryWaitLeg.waitToLine.lineDirection?.let { it.createImage(it.lineNumber) })?.let {
        // A leg's own custom image is preferred over the image of its primary line; the tags
        // always describe the primary line.
        LegPreviewItem(IconModel.Remote(it), null, getAlertCategory(leg), buildLineTagGroup(leg.primaryWaitLeg.waitToLine))
    }
    else -> null
}
