package com.cytadex.data.gtfs.metrodata

import androidx.collection.ArraySet
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.model.geo.Polylon
import com.cytadex.core.model.image.toPersistentImage
import com.cytadex.data.gtfs.MetroReportCategory
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.TransitTypeEntity
import com.cytadex.data.gtfs.metrodata.local.DefaultMetroDataLocalDataSource
import com.cytadex.data.gtfs.metrodata.remote.RemoteMetroDataSource
import com.cytadex.data.gtfs.templates.model.AgencyPresentationConfig
import com.cytadex.data.gtfs.templates.model.LineGroupItem
import com.cytadex.data.gtfs.templates.model.LinePresentation
import com.cytadex.data.gtfs.templates.model.LinePresentationType
import com.cytadex.data.gtfs.templates.model.TemplateCondition
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.common.MVUserReportLineCategoryType
import com.tranzmate.cytadex.protocol.common.MVUserReportStopCategoryType
import com.tranzmate.cytadex.protocol.common.MVViewType
import com.tranzmate.cytadex.protocol.gtfs.MVMetroAreaData
import com.tranzmate.cytadex.protocol.presentation.MVDelimiterToken
import com.tranzmate.cytadex.protocol.presentation.MVPresentationType
import concurrency.createMutex
import converters.toColorInt
import converters.toLatLonE6
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import linestyle.BidirectionalArrow
import linestyle.DirectionalArrow
import linestyle.Dot
import linestyle.Space
import linestyle.toConditional
import linestyle.toTextProperty
import metro.BicycleProviderEntity
import metro.MetroInfoEntity
import metro.MetroTemplatesEntity
import metro.TransitAgencyEntity
import metro.nonDefaultLanguageKey
import java.util.Locale

/**
 * Serves metro data from an in-memory cache, then the local source, then the remote source. Remote
 * results are converted and stored locally before being cached.
 */
class DefaultMetroDataRepository(
    val scope: CoroutineScope,
    val localDataSource: DefaultMetroDataLocalDataSource,
    val remoteDataSource: RemoteMetroDataSource
) : MetroDataRepository {
    /**
     * Held for the whole lookup so concurrent callers cannot fetch, convert and store the same
     * metro twice.
     */
    private val mutex = createMutex()

    /**
     * Keyed by metro id only, so each metro keeps at most one revision and language in memory.
     */
    private val metroDataCache = mutableScatterMapOf<String, MetroDataEntity>()

    /**
     * Throws IllegalArgumentException if there are no transit types or no agencies, if a transit
     * type has no icon, or if an agency references a transit type the metro lacks.
     */
    private fun MVMetroAreaData.toMetroDataEntity(): MetroDataEntity {
        val metroId = metroAreaId.toString()
        val metroRevision = revisionNumber.toString()
        val metroLanguage = nonDefaultLanguageKey
        val metroName = metroAreaName
        // A missing or empty metro class falls back to "NA".
        val metroClass = metroClass.orEmpty()
            .let { if (it.isNullOrEmpty()) "NA" else it }
        val timezone = timeZone
        val metroPolygon = Polylon.fromPolygon(-1.0f, polygon)
        val defaultLocation = defaultLocation.toLatLonE6()
        val countryId = countryId.toString()
        val countryName = countryName
        // Locale.US keeps the result independent of the device locale; in Turkish, for example,
        // "i" would not become "I".
        val countryCode = countryCode.uppercase(Locale.US)
        val localDayChangeTime = localDayChangeTime
        val metroInfoEntity = MetroInfoEntity(
            metroId,
            metroRevision,
            metroLanguage,
            metroName,
            localDayChangeTime = localDayChangeTime,
            metroClass = metroClass,
            countryCode = countryCode,
            countryName = countryName,
            countryId = countryId,
            defaultLocation = defaultLocation,
            rawPolygon = metroPolygon,
            timezone = timezone,
            linesReportCategories = linesUserReportCategoryIds.map {
                // The when is exhaustive with no else, so a new protocol category will not compile
                // until it is mapped here.
                when (it) {
                    MVUserReportLineCategoryType.LateDelay -> MetroReportCategory.LINE_LATE_DELAY
                    MVUserReportLineCategoryType.LineDidntStop -> MetroReportCategory.LINE_DID_NOT_STOP
                    MVUserReportLineCategoryType.LineUutOfService -> MetroReportCategory.LINE_OUT_OF_SERVICE
                    MVUserReportLineCategoryType.Crowdedness -> MetroReportCategory.LINE_CROWDEDNESS
                    MVUserReportLineCategoryType.Incident -> MetroReportCategory.LINE_INCIDENT
                    MVUserReportLineCategoryType.PlatformChange -> MetroReportCategory.LINE_PLATFORM_CHANGE
                    MVUserReportLineCategoryType.DriversRank -> MetroReportCategory.LINE_DRIVERS_RANK
                    MVUserReportLineCategoryType.RouteChange -> MetroReportCategory.LINE_ROUTE_CHANGE
                    MVUserReportLineCategoryType.Cleanliness -> MetroReportCategory.LINE_CLEANLINESS
                    MVUserReportLineCategoryType.Tempreture -> MetroReportCategory.LINE_TEMPERATURE
                    MVUserReportLineCategoryType.LineShapeIsBad -> MetroReportCategory.LINE_SHAPE_IS_BAD
                    MVUserReportLineCategoryType.MissingLine -> MetroReportCategory.LINE_MISSING
                }
            },
            stopsReportCategories = stopsUserReportCategoryIds.map {
                when (it) {
                    MVUserReportStopCategoryType.Crowdedness -> MetroReportCategory.STOP_CROWDEDNESS
                    MVUserReportStopCategoryType.FacilityCondition -> MetroReportCategory.STOP_FACILITY_CONDITION
                    MVUserReportStopCategoryType.Incident -> MetroReportCategory.STOP_INCIDENT
                    MVUserReportStopCategoryType.Cleanliness -> MetroReportCategory.STOP_CLEANLINESS
                    MVUserReportStopCategoryType.Happening -> MetroReportCategory.STOP_HAPPENING
                    MVUserReportStopCategoryType.Other -> MetroReportCategory.STOP_OTHER
                    MVUserReportStopCategoryType.StationMoved -> MetroReportCategory.STOP_STATION_MOVED
                    MVUserReportStopCategoryType.StationClosed -> MetroReportCategory.STOP_STATION_CLOSED
                    MVUserReportStopCategoryType.IncorrectLocation -> MetroReportCategory.STOP_INCORRECT_LOCATION
                    MVUserReportStopCategoryType.MissingLine -> MetroReportCategory.STOP_MISSING_LINE
                    MVUserReportStopCategoryType.DuplicateLine -> MetroReportCategory.STOP_DUPLICATE_LINE
                }
            }
        )

        // The index keeps each type's position in the server list. An empty result fails the
        // require below.
        val transitTypes = routeTypes.mapIndexed { index, routeTypeArg ->
            val routeType = routeTypeArg.routeType
            val routeTypeId = routeType.value.toString()
            // "!= true" treats a null flag as false, leaving the title null.
            val backendTitle = if (routeTypeArg.isSetClientOverrideText() != true) null
            else routeTypeArg.clientOverrideTextResourceId?.value
            // A single transit type without an icon aborts the whole conversion.
            val image = requireNotNull(routeTypeArg.image.toPersistentImage()) {
                "Transit type ${routeTypeArg.routeType} icon must not be null"
            }
            // Exhaustive, like the other enum mappings, so new route types must be mapped before
            // this compiles.
            val vehicleType = when (routeType) {
                MVRouteType.Tram -> TransitType.VehicleType.TRAM
                MVRouteType.Subway -> TransitType.VehicleType.SUBWAY
                MVRouteType.Rail -> TransitType.VehicleType.TRAIN
                MVRouteType.Bus -> TransitType.VehicleType.BUS
                MVRouteType.Ferry -> TransitType.VehicleType.FERRY
                MVRouteType.Cable -> TransitType.VehicleType.CABLE
                MVRouteType.Gondola -> TransitType.VehicleType.GONDOLA
                MVRouteType.Funicular -> TransitType.VehicleType.FUNICULAR
            }
            val viewType = when (routeTypeArg.viewType) {
                MVViewType.DEFAULT -> TransitType.ViewType.DEFAULT
                MVViewType.TRIPS -> TransitType.ViewType.TRIPS
                MVViewType.PLATFORMS -> TransitType.ViewType.PLATFORMS
            }
            TransitTypeEntity(
                metroId,
                metroRevision,
                metroLanguage,
                routeTypeId,
                index,
                backendTitle,
                image,
                vehicleType,
                viewType
            )
        }.also { require(it.isNotEmpty()) { "Transit types may not be null or empty!" } }

        // This val shadows the protocol list of the same name. The transit type id is the route
        // type value as a string, the same form as routeTypeId, so the reference check below can
        // match them.
        val agencies = agencies.map {
            TransitAgencyEntity(
                metroId,
                metroRevision,
                metroLanguage,
                it.agencyId.toString(),
                it.routeType.value.toString(),
                it.agencyName,
                it.image.toPersistentImage()
            )
        }.also { require(it.isNotEmpty()) { "Agencies may not be null or empty!" } }

        // Every agency must reference one of the metro's transit types.
        val existTransitType = ArraySet<String>(transitTypes.size)
            .apply { addAll(transitTypes.map { it.transitTypeId }) }
        agencies.forEach { agency ->
            require(existTransitType.contains(agency.transitTypeId)) {
                "Missing agency transit type reference!!"
            }
        }

        // No require here, so a metro may have zero bicycle providers. The image is null when the
        // provider has none.
        val providerImage = bicycleProviders.map {
            BicycleProviderEntity(
                metroId,
                metroRevision,
                metroLanguage,
                it.providerId.toString(),
                it.name,
                if (!it.isSetProviderImage()) null
                else it.providerImage.toPersistentImage(),
                it.primaryColor.toColorInt(),
                it.secondaryColor.toColorInt(),
                it.isRealTimeDataSupported
            )
        }

        // "this." selects the protocol agencies, not the converted list above.
        val agenciesPresentationConfig = this.agencies.map { agency ->
            AgencyPresentationConfig(
                agency.agencyId.toString(),
                agency.presentationLineTemplates.mapNotNull {
                    // Presentation types other than these seven are dropped by mapNotNull instead
                    // of failing.
                    when (it.presentationType) {
                        MVPresentationType.LineDetail -> LinePresentationType.LINE_DETAIL

                        MVPresentationType.StopDetail -> LinePresentationType.STOP_DETAIL

                        MVPresentationType.RideMode -> LinePresentationType.RIDE_MODE

                        MVPresentationType.LineNews -> LinePresentationType.LINE_NEWS

                        MVPresentationType.NearMe -> LinePresentationType.NEAR_ME

                        MVPresentationType.Itinerary -> LinePresentationType.ITINERARY

                        MVPresentationType.LineSchedule -> LinePresentationType.LINE_SCHEDULE
                        else -> null
                    }?.let { presentationType ->
                        LinePresentation(
                            presentationType,
                            it.imageIndex,
                            it.lineTemplateId.toString()
                        )
                    }
                }
            )
        }

        val alternativeFrozenTemplatesPresentation = templates.map {
            LineGroupItem(
                lineTemplateId = it.lineTemplateId.toString(),
                titleConditional = it.titleConditional.toConditional(),
                imageConditional = it.imageConditional.let { conditional ->
                    TemplateCondition(
                        conditional.condition.toTextProperty(),
                        conditional.conditionLength
                    )
                },
                imageTextConditional = it.imageTextConditional.toConditional(),
                detailsList = it.detailsList.map { token -> token.toTextProperty() },
                delimiterToken = when (it.delimiterToken) {
                    // An empty delimiter is rendered as a space.
                    MVDelimiterToken.Empty -> Space
                    MVDelimiterToken.Dot -> Dot
                    MVDelimiterToken.Arrow -> DirectionalArrow
                    MVDelimiterToken.BiDirectionalArrow -> BidirectionalArrow
                }
            )
        }

        val metroTemplatesEntity = MetroTemplatesEntity(
            metroId,
            metroRevision,
            metroLanguage,
            agenciesPresentationConfig,
            alternativeFrozenTemplatesPresentation
        )

        return MetroDataEntity(
            metroInfoEntity = metroInfoEntity,
            metroTemplatesEntity = metroTemplatesEntity,
            transitTypeEntities = transitTypes,
            transitAgencyEntities = agencies,
            bicycleProviderEntities = providerImage
        )
    }

    /**
     * Never returns null. A missing metro throws instead, which narrows the nullable interface
     * contract.
     */
    override suspend fun getMetroData(
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): MetroDataEntity = scope.runInScope {
        mutex.withLock {
            // A cached entry counts only if both revision and language match. Otherwise it falls
            // through and is replaced below.
            metroDataCache[metroId]
                ?.takeIf {
                    it.metroInfoEntity.revision == metroRevision && it.metroInfoEntity.language == metroLanguage
                }
                ?.let { metroData -> return@withLock metroData }

            // Remote is queried only when the local source returns null. If conversion or storing
            // throws, nothing is cached, so the next call retries.
            val metroAreaData = localDataSource.getMetroData(metroId, metroRevision, metroLanguage)
                ?: requireNotNull(remoteDataSource.getMetroArea(metroId, metroRevision, metroLanguage)) {
                    "Unable to get metro from local or remote"
                }.toMetroDataEntity()
                    .also { remoteMetroAreaData -> localDataSource.store(remoteMetroAreaData) }
            // Overwrites any entry for this metro held under another revision or language.
            metroDataCache[metroId] = metroAreaData
            metroAreaData
        }
    }

}
