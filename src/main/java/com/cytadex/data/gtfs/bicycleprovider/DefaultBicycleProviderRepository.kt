package com.cytadex.data.gtfs.bicycleprovider

import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import metro.BicycleProviderEntity

/**
 * Takes a metro's bicycle providers from its metro data.
 */
class DefaultBicycleProviderRepository(
    private val scope: CoroutineScope,
    private val metroDataRepository: MetroDataRepository,
) : BicycleProviderRepository {

    /**
     * A provider id the metro doesn't have throws NoSuchElementException.
     */
    override suspend fun getBicycleProviderInfo(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        providerId: String,
    ): BicycleProviderEntity = scope.runInScope {
        metroDataRepository.getMetroData(metroId, metroRevision, metroLanguage)
            .bicycleProviderEntities
            .first { it.providerId == providerId }
    }
}
