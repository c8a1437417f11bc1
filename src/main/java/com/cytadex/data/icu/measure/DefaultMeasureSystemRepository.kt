/*
 * Turns the signed-in user's current metro area id into a MeasureSystem of length and mass units,
 * shared as a hot flow. Each user emission switches to a new inner flow. A null id passes straight
 * through. Any other id is re-emitted only after the metro revision, preferred-language and metro
 * info chain has produced a value. The id is then matched against two fixed id sets, and any id
 * outside them, including null, maps to metric and gram. Errors at either level are logged and
 * replaced by that metric and gram default.
 */
package com.cytadex.data.icu.measure

import androidx.collection.arraySetOf
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.user.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import app.filelog.AppLogger

/**
 * @see MeasureSystemRepository
 */
class DefaultMeasureSystemRepository(
    val scope: CoroutineScope,
    userRepository: UserRepository,
    val metroRevisionInfoRepository: MetroRevisionInfoRepository,
    val gtfsUserPreferencesRepository: GtfsUserPreferencesRepository,
    val metroInfoRepository: MetroInfoRepository,
) : MeasureSystemRepository {

    /**
     * Membership here picks IMPERIAL length, so an id such as "22" gives IMPERIAL and any other id
     * gives METRIC.
     */
    private val imperialLengthCountryIds =
        arraySetOf("22", "567", "882", "475")

    /**
     * Holds the same ids as the length set, so both units switch together unless the two sets are
     * edited apart.
     */
    private val ounceMassCountryIds = arraySetOf("22", "567", "882", "475")

    /**
     * @see [measureSystem]
     */
    private val measureSystemFlow =
        userRepository
            .user
            .map { user -> user?.currentMetroAreaId }
            .flatMapLatest { userCountryId ->
                if (userCountryId == null) {
                    // With no metro area yet, null matches neither set below.
                    flowOf(null)
                } else {
                    // combine waits for both sides, so nothing is emitted for this id until the
                    // metro chain emits; the metro info value itself is dropped and only the id
                    // passes on.
                    flowOf(userCountryId)
                        .combine(
                            metroRevisionInfoRepository
                                .getMetroRevisionInfo(userCountryId)
                                .flatMapLatest { metroRevisionInfo ->
                                    gtfsUserPreferencesRepository
                                        .getUserPreferredLanguageStream(metroRevisionInfo.metroId)
                                        .map { Triple(metroRevisionInfo.metroId, metroRevisionInfo.revisionId, it) }
                                }.map { (countryId, applicationArea, userPreferenceFilter) ->
                                    metroInfoRepository.getMetroInfo(countryId, applicationArea, userPreferenceFilter)
                                },
                        ) { countryId, metroInfoFlowItem -> countryId }
                        .catch<String?> {
                            AppLogger.e("DefaultMeasureUnitSystemRepository", it, "Failed to resolve user measure unit system")
                            // A failed metro chain falls back to metric and gram until the user changes.
                            emit(null)
                        }
                }
            }.map { userCountryId ->
                val lengthMeasureUnitSystem =
                    if (userCountryId in imperialLengthCountryIds) {
                        LengthMeasureUnitSystem.IMPERIAL
                    } else {
                        LengthMeasureUnitSystem.METRIC
                    }

                val massMeasureUnitSystem =
                    if (userCountryId in ounceMassCountryIds) {
                        MassMeasureUnitSystem.OUNCE
                    } else {
                        MassMeasureUnitSystem.GRAM
                    }

                // Example: "567" gives IMPERIAL and OUNCE, while null gives METRIC and GRAM.
                MeasureSystem(length = lengthMeasureUnitSystem, mass = massMeasureUnitSystem)
            }.catch {
                AppLogger.e("DefaultMeasureUnitSystemRepository", it, "Failed to resolve user measure unit system")
                // A user stream failure ends the flow after this single metric and gram fallback.
                emit(MeasureSystem(LengthMeasureUnitSystem.METRIC, MassMeasureUnitSystem.GRAM))
            }.shareIn(scope, SharingStarted.Lazily, 1)

    /**
     * shareIn Lazily with replay 1 starts the upstream on the first collector, keeps it running in
     * scope after that, and hands late collectors the latest value.
     */
    override val measureSystem: SharedFlow<MeasureSystem> get() = measureSystemFlow
}
