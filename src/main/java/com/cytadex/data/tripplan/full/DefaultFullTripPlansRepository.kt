/*
 * Turns one streamed trip-plan search into a series of FullTripPlan snapshots. Each server
 * response either replaces the section configuration, adds or updates a decoded itinerary, or adds
 * a TOD, flex-time or promotion banner. All of these go into a per-call TripPlanState. After every
 * response that changes the state, and once more when the stream ends, the state is rebuilt into a
 * plan and emitted. When the stream completes normally, the decoded itineraries and a history
 * entry are saved in the repository's own scope, so the save does not depend on the collector.
 */
package com.cytadex.data.tripplan.full

import androidx.collection.MutableScatterMap
import androidx.collection.ScatterMap
import com.cytadex.app.itineraries.ItinerariesDecoderProvider
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.core.model.image.ImagePair
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.taxiconfig.model.MissingTaxiProviderConfigurationException
import com.cytadex.data.tripplan.full.remote.FullTripPlanRemoteDataSource
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDecoder
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.tranzmate.cytadex.protocol.fare.MVItineraryFare
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionSortType
import com.tranzmate.cytadex.protocol.tripplanner.MVSectionType
import com.tranzmate.cytadex.protocol.tripplanner.MVTimeType
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItineraryUpdate
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanTodBanner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import app.filelog.AppLogger
import app.request.CurrencyConverter
import protocol.LatLonConverter
import java.util.UUID

/**
 * Implements FullTripPlanSource on top of the remote response stream, the per-search itinerary
 * decoder, taxi provider configuration and the history repository.
 */
class DefaultFullTripPlansRepository(
    scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val fullTripPlanRemoteDataSource: FullTripPlanRemoteDataSource,
    private val historyTripPlansRepository: HistoryTripPlansRepository,
    private val itinerariesDecoderProvider: ItinerariesDecoderProvider,
    private val taxiConfigurationRepository: TaxiConfig,
) : FullTripPlanSource {
    
    /**
     * Uncaught exceptions from coroutines launched here, such as a failing history save, go to
     * this handler, which drops them instead of passing them to the default uncaught-exception
     * path.
     */
    private val scope = scope + CoroutineExceptionHandler { _, _ -> }
    
    /**
     * The decoder and state are created when this method is called, not when the flow is
     * collected, so every collection of the returned flow works on the same state.
     */
    override fun observeFullTripPlans(params: TripPlanRequestParams): Flow<FullTripPlan> {
        val decoder = itinerariesDecoderProvider.get()
        val state = TripPlanState(decoder, params)
       return flow {        
            // Each response is handled by the first branch whose field is set. The Boolean result
            // decides whether a new snapshot is emitted, so a response that changes nothing causes
            // no emission.
            fullTripPlanRemoteDataSource.fetchTripPlanResponses(params)
                .collect { response ->
                    val isChanged = when {
                        // A sections response replaces the whole tripPlanConfig. It does not merge
                        // with an earlier one.
                        response.isSetTripPlanSections() -> {
                            val sections = response.tripPlanSections
                            val tripPlanSections = sections.tripPlanSections
                            
                            state.tripPlanConfig = TripPlanConfig(
                                tripPlanSections.map { section ->
                                    TripPlanSection(
                                        id = section.sectionId.toString(),
                                        type = when (section.sectionType) {
                                            // Several protocol types, and a null type, collapse to
                                            // UNSPECIFIED. Only the types listed above that branch
                                            // get a dedicated section type.
                                            MVSectionType.WALK_AND_RIDE,
                                            MVSectionType.WALK_ONLY -> TripPlanSection.SectionType.GO_GREEN
                                            MVSectionType.ROUTES_WITH_BIKE -> TripPlanSection.SectionType.BICYCLE
                                            MVSectionType.CARPOOL -> TripPlanSection.SectionType.CARPOOL
                                            MVSectionType.ROUTES_WITH_RENTAL_BIKE -> TripPlanSection.SectionType.BICYCLE_RENTAL
                                            MVSectionType.EVENT -> TripPlanSection.SectionType.EVENTS
                                            MVSectionType.FLEX_TIME -> TripPlanSection.SectionType.FLEX_TIME
                                            MVSectionType.NO_GROUPING -> TripPlanSection.SectionType.NO_GROUPING
                                            MVSectionType.SUGGESTED_ROUTES -> TripPlanSection.SectionType.SUGGESTED_ROUTES
                                            MVSectionType.UNDEFINED,
                                            MVSectionType.WHEEL_CHAIR_ACCESSIBLE,
                                            MVSectionType.ROUTES_WITH_SPECIFIC_AGENCIES,
                                            MVSectionType.MULTI_MODAL,
                                            MVSectionType.ROUTES_WITH_DOCKLESS,
                                            MVSectionType.TOD,
                                            MVSectionType.TO_HUBS,
                                            null -> TripPlanSection.SectionType.UNSPECIFIED
                                        },
                                        sortType = if (section.isSetSortType()) {
                                            // Sort type is mapped only when the server set it.
                                            // Otherwise the section carries null.
                                            when (section.sortType) {
                                                MVSectionSortType.NO_CLIENT_SORTING -> TripPlanSection.SortType.NO_CLIENT_SORTING
                                                MVSectionSortType.DURATION -> TripPlanSection.SortType.DURATION
                                                MVSectionSortType.PRICE -> TripPlanSection.SortType.PRICE
                                                MVSectionSortType.CO2 -> TripPlanSection.SortType.EMISSION
                                                MVSectionSortType.LEAST_WALKING -> TripPlanSection.SortType.LEAST_WALKING
                                                MVSectionSortType.LEAST_TRANSFERS -> TripPlanSection.SortType.LEAST_TRANSFERS
                                                MVSectionSortType.EARLIEST_DEPARTURE -> TripPlanSection.SortType.EARLIEST_DEPARTURE
                                                MVSectionSortType.EARLIEST_ARRIVAL -> TripPlanSection.SortType.EARLIEST_ARRIVAL
                                            }
                                        } else {
                                            null
                                        },
                                        text = section.name,
                                        maxItemsToDisplay = if (section.isSetMaxItemsToDisplay()) {
                                            // A non-positive limit means no limit. For example, 0
                                            // or -3 become Int.MAX_VALUE and 5 stays 5; an unset
                                            // limit is also Int.MAX_VALUE.
                                            val maxItems = section.maxItemsToDisplay.toInt()
                                            if (maxItems <= 0) Int.MAX_VALUE else maxItems
                                        } else {
                                            Int.MAX_VALUE
                                        },
                                        collapseByGroupKey = false,
                                        branding = if (section.isSetBranding()) {
                                            val branding = section.branding
                                            // Both colors are converted from protocol values to
                                            // ARGB ints. A backdrop image must have both ltr and
                                            // rtl variants; a missing side throws, which ends the
                                            // whole flow with an error, so nothing is saved to
                                            // history.
                                            TripPlanSection.SectionBranding(
                                                backgroundColorArgb = LatLonConverter.toColor(branding.bgColor),
                                                nameColorArgb = LatLonConverter.toColor(branding.nameColor),
                                                backdropImagePair = if (branding.isSetBackdropImage()) {
                                                    val backdropImage = branding.backdropImage
                                                    ImagePair(
                                                        ltrImage = backdropImage.ltr?.toPersistentImage()
                                                            ?: throw IllegalArgumentException("Received MVImagePackReferenceWithParams without ltr image"),
                                                        rtlImage = backdropImage.rtl?.toPersistentImage()
                                                            ?: throw IllegalArgumentException("Received MVImagePackReferenceWithParams without rtl image"),
                                                    )
                                                } else {
                                                    null
                                                },
                                                logo = if (branding.isSetLogo()) {
                                                    branding.logo.toPersistentImage()
                                                } else {
                                                    null
                                                }
                                            )
                                        } else {
                                            null
                                        }
                                    )
                                }
                            )
                            // Replacing the config always counts as a change, even if the sections
                            // are identical to the previous ones.
                            true
                        }
                        response.isSetItinerary() -> {
                            val itinerary = response.itinerary
                            // The raw itinerary map lives in the state so later update responses
                            // can find the itinerary by guid.
                            addItinerary(state, itinerary, state.itinerariesById)
                        }
                        response.isSetItineraryUpdate() -> {
                            val itinerary = response.itineraryUpdate
                            // Can return false, for example for an unknown guid or an update
                            // without a price. In that case nothing is emitted.
                            updateItinerary(state, itinerary, state.itinerariesById)
                        }
                        response.isSetTodBanner() -> {
                            val banner = response.todBanner
                            // Decoding the banner can throw when the taxi provider is not
                            // configured, which fails the flow.
                            addTodBanner(state, banner)
                        }
                        response.isSetFlexTimeBanner() -> {
                            val banner = response.flexTimeBanner
                            // Each flex-time banner gets a fresh random bannerId. The same banner
                            // arriving twice therefore becomes two distinct items.
                            state.pendingItineraries.add(
                                FlexTimeBannerItem(
                                    sectionId = banner.sectionId.toString(),
                                    bannerId = UUID.randomUUID().toString(),
                                    estimatedSaveTime = banner.estimatedSaveTime,
                                    time = TripPlanTime(
                                        UtcTime(banner.time),
                                        when (banner.timeType) {
                                            // The time type selects whether the banner time is an
                                            // arrival, departure or last-departure time.
                                            MVTimeType.Arrival -> TripPlanTime.Type.ARRIVE
                                            MVTimeType.Departure -> TripPlanTime.Type.DEPART
                                            MVTimeType.Last -> TripPlanTime.Type.LAST
                                        },
                                        true
                                    )
                                )
                            )
                            true
                        }
                        response.isSetPromotionBanner() -> {
                            val promotionBanner = response.promotionBanner
                            // Optional promotion fields become null when unset. analyticKey and
                            // deeplink are read without an isSet check.
                            state.pendingItineraries.add(
                                PromotionBannerItem(
                                    sectionId = promotionBanner.sectionId.toString(),
                                    analyticKey = promotionBanner.analyticKey,
                                    engagingText = if (promotionBanner.isSetEngagingText()) promotionBanner.engagingText else null,
                                    title = if (promotionBanner.isSetTitle()) promotionBanner.title else null,
                                    subtitle = if (promotionBanner.isSetSubtitle()) promotionBanner.subtitle else null,
                                    ctaIcon = if (promotionBanner.isSetCtaIcon()) promotionBanner.ctaIcon.toPersistentImage() else null,
                                    ctaText = if (promotionBanner.isSetCtaText()) promotionBanner.ctaText else null,
                                    deeplink = promotionBanner.deeplink,
                                )
                            )
                            true
                        }
                        else -> {
                            // Responses with none of the known fields set are ignored and cause no
                            // emission.
                            false
                        }
                    }

                    if (isChanged) {
                        // buildFullTripPlan may return null, in which case this response produces
                        // no snapshot.
                        state.buildFullTripPlan()?.let { emit(it) }
                    }
                }

            // Request finished, emit final state
            state.isRequestFinished = true
            // Reached only if the response stream completes normally. An exception or cancellation
            // skips this final build.
            state.buildFullTripPlan()?.let { emit(it) }
        }
            .onCompletion { cause ->
                if (cause == null) {
                    // cause is null only on normal completion. The save runs in the repository
                    // scope, so it continues after the collector stops and may finish after the
                    // flow has completed.
                    scope.launch { saveHistoryTripPlan(state) }
                    // The count covers all pending items, banners included, not only itineraries.
                    AppLogger.debug("DefaultFullTripPlansRepository", "performFullTripPlanSearch: count=${state.pendingItineraries.size}")
                } else {
                    // Cancellation also arrives here with a non-null cause, so a cancelled search
                    // is logged as an error as well.
                    AppLogger.error("DefaultFullTripPlansRepository", cause, "performFullTripPlanSearch: count=${state.pendingItineraries.size}")
                }
            }
            .conflate()
            .flowOn(dispatcher)
    }
    
    /**
     * Stores the raw itinerary by guid, decodes it as non-partial and appends it to the end of the
     * item list. A repeated guid overwrites the map entry but adds a second list item. It always
     * reports a change.
     */
    private suspend fun addItinerary(
        state: TripPlanState,
        mvItinerary: MVTripPlanItinerary,
        itinerariesById: MutableScatterMap<String, MVTripPlanItinerary>,
    ): Boolean {
        itinerariesById[mvItinerary.guid] = mvItinerary

        val fullTripPlan = decodeTripPlanItinerary(state.decoder, mvItinerary, false)
        state.pendingItineraries.add(fullTripPlan)
        return true
    }
    
    /**
     * Appends the decoded TOD banner and always reports a change. Failures surface as exceptions
     * from decode.
     */
    private suspend fun addTodBanner(state: TripPlanState, mvTodBanner: MVTripPlanTodBanner): Boolean {
        val todBanner = decode(mvTodBanner, state.params)
        state.pendingItineraries.add(todBanner)
        return true
    }
    
    /**
     * Combines the banner with the search's time and endpoints and with the configured provider
     * for the banner's metro and taxi id. Optional protocol fields become null when unset.
     */
    private suspend fun decode(
        banner: MVTripPlanTodBanner,
        params: TripPlanRequestParams
    ): TodBanner {
        val sectionId = banner.sectionId.toString()
        val searchTime = params.time
        val fromLocation = params.locations.origin
        val toLocation = params.locations.destination
        
        // Get TOD provider
        val metroId = banner.metroId.toString()
        val taxiId = MetroEntityId(metroId, banner.taxiId.toString())
        // The provider configuration is fetched per banner for its metro. The provider is looked
        // up by the taxi id's id part, and an absent provider throws
        // MissingTaxiProviderConfigurationException.
        val todConfig = taxiConfigurationRepository.getTaxiConfiguration(metroId)
        val todProvider = todConfig.providers[taxiId.id]
            ?: throw MissingTaxiProviderConfigurationException(
                "Missing provider configuration for ${taxiId.id}"
            )
        val pickupTime = banner.approxPickupTime
        val arrivalTime = banner.approxArrivalTime
        val price = if (banner.isSetPrice()) {
            CurrencyConverter.toCurrencyAmount(banner.price)
        } else {
            null
        }
        val customerId = if (banner.isSetProviderCustomerId()) {
            banner.providerCustomerId
        } else {
            null
        }
        // A message exists only when the title or the subtitle has text. For example, title ""
        // with subtitle null gives no message, while title null with subtitle "x" gives one.
        val message = if (banner.messageTitle.isNullOrEmpty() && banner.messageSubtitle.isNullOrEmpty()) {
            null
        } else {
            TodBanner.Message(
                title = banner.messageTitle,
                subTitle = banner.messageSubtitle,
                actionUrl = banner.messageActionUrl,
                actionText = banner.messageActionText,
            )
        }
        val promotionId = if (banner.isSetBannerId()) {
            banner.bannerId
        } else {
            null
        }
        
        return TodBanner(
            sectionId = sectionId,
            searchTime = searchTime,
            fromLocation = fromLocation,
            toLocation = toLocation,
            provider = todProvider,
            pickupTime = pickupTime,
            arrivalTime = arrivalTime,
            price = price,
            customerId = customerId,
            message = message,
            promotionId = promotionId,
            routeInfo = if (banner.isSetRouteTitle() || banner.isSetRouteDescription()) {
                // Built when either the route title or description is set. The label key and text
                // are passed as they are, even if unset.
                TodBanner.Entry(banner.routeTitle, banner.routeDescription, banner.routeLabelKey, banner.routeLabelText)
            } else {
                null
            },
        )
    }
    
    /**
     * Wraps the decoder result in a FullTripPlanHolder so it can sit in the same list as banners.
     */
    private suspend fun decodeTripPlanItinerary(
        decoder: ItineraryDecoder,
        itinerary: MVTripPlanItinerary,
        isPartial: Boolean
    ): FullTripPlanHolder {
        val entity = decoder.decode(itinerary, isPartial)
        return FullTripPlanHolder(entity)
    }

    /**
     * Reports no change in three cases: when the guid was never added, when the update carries no
     * total ticket price, or when no holder with that id is in the item list.
     */
    private suspend fun updateItinerary(
        state: TripPlanState,
        mvItineraryUpdate: MVTripPlanItineraryUpdate,
        itinerariesById: ScatterMap<String, MVTripPlanItinerary>
    ): Boolean {
        val mvItinerary = itinerariesById[mvItineraryUpdate.guid] ?: return false

        if (!mvItineraryUpdate.isSetTotalTicketPrice()) {
            return false
        }

        // Replaces the whole fare with the update's total price and marks it non-partial.
        // setPartialIsSet is needed so the false value counts as set. The stored raw itinerary is
        // modified before the list lookup below, so a later re-decode sees the new fare even if
        // this call returns false.
        mvItinerary.itineraryFare = MVItineraryFare().apply {
            price = mvItineraryUpdate.totalTicketPrice
            partial = false
            setPartialIsSet(true)
        }

        // Index in the full item list, which also holds banners
        val index = state.pendingItineraries.indexOfFirst { item ->
            item is FullTripPlanHolder && item.itinerary.itineraryId.id == mvItinerary.guid
        }

        if (index < 0) {
            return false
        }

        // Re-decoded with isPartial true and written back at the same index, so the item keeps its
        // position among banners and other itineraries.
        val fullTripPlan = decodeTripPlanItinerary(state.decoder, mvItinerary, true)
        state.pendingItineraries[index] = fullTripPlan
        return true
    }
    
    /**
     * Saves nothing unless a section configuration arrived and the decoder holds at least one
     * decoded itinerary.
     */
    private suspend fun saveHistoryTripPlan(state: TripPlanState) {
        val tripPlanConfig = state.tripPlanConfig ?: return
        // Reads the decoder's own record of decoded itineraries, not pendingItineraries, so
        // banners never reach history.
        val tripPlanItineraries = state.decoder.getDecodedItineraries()
        if (tripPlanItineraries.itineraries.isEmpty()) return

        // The timestamp is the time of saving, taken after the stream ended, not the time the
        // search started.
        val historyTripPlan = HistoryTripPlan(
            id = tripPlanItineraries.id,
            timestamp = UtcTime(System.currentTimeMillis()),
            requestParams = state.params,
            tripPlanConfig = tripPlanConfig
        )
        // The itineraries are stored first, so a search in the history can be read with them.
        state.decoder.persistDecodedItineraries()
        // If persisting the itineraries throws, this save is not reached and the exception goes to
        // the scope's handler, which drops it.
        historyTripPlansRepository.save(historyTripPlan)

        AppLogger.debug("DefaultFullTripPlansRepository", "saveHistoryTripPlan: id:${tripPlanItineraries.id} count=${tripPlanItineraries.itineraries.size}")
    }
}
