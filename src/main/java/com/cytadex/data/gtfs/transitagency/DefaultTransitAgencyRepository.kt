package com.cytadex.data.gtfs.transitagency

import androidx.collection.LruCache
import com.cytadex.core.common.util.getOrCreate
import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.utils.getEntities
import com.cytadex.data.gtfs.utils.putEntityList
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import metro.TransitAgency2
import metro.TransitAgencyEntity

internal class DefaultTransitAgencyRepository(
    private val scope: CoroutineScope,
    private val metroDataRepository: MetroDataRepository,
    private val transitTypeRepository: TransitTypeRepository,
) : TransitAgencyRepository {

    /**
     * One mutex is shared by every metro and by both lookups.
     */
    private val mutex = Mutex()

    /**
     * LruCache counts each entry as size 1 by default, so at most 20 agency lists are kept before
     * the least recently used is evicted.
     */
    private val cache = LruCache<String, List<TransitAgency2>>(20)

    override suspend fun getTransitAgency(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        agencyId: String
    ): TransitAgency2 {
        // The whole agency list of the metro is loaded or reused, then searched. `first` throws
        // NoSuchElementException when no agency has this agencyId.
        return scope.runInScope {
            mutex.getOrCreate(
                { cache.getEntities(metroId, metroRevision, metroLanguage) },
                {
                    metroDataRepository
                        .getMetroData(metroId, metroRevision, metroLanguage)
                        .transitAgencies
                        .map { it.asTransitAgency() }
                },
                {
                    cache.putEntityList(metroId, metroRevision, metroLanguage, it)
                })
        }.first { it.agencyId == agencyId }
    }

    override suspend fun getTransitAgencies(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        agencyIds: Set<String>
    ): List<TransitAgency2> {
        // The result keeps the metro's list order, not the order of agencyIds. Ids with no
        // matching agency are skipped, so the list may be empty.
        return scope.runInScope {
            mutex.getOrCreate(
                { cache.getEntities(metroId, metroRevision, metroLanguage) },
                {
                    metroDataRepository
                        .getMetroData(metroId, metroRevision, metroLanguage)
                        .transitAgencies
                        .map { it.asTransitAgency() }
                },
                {
                    cache.putEntityList(metroId, metroRevision, metroLanguage, it)
                })
        }.filter { agencyIds.contains(it.agencyId) }
    }

    /**
     * `map` runs this in sequence, so each transit type lookup finishes before the next agency is
     * converted.
     */
    private suspend fun TransitAgencyEntity.asTransitAgency(): TransitAgency2 {
        return TransitAgency2(
            metroId = metroId,
            metroRevision = metroRevision,
            metroLanguage = metroLanguage,
            agencyId = agencyId,
            transitType = transitTypeRepository.getTransitType(
                metroId = metroId,
                metroRevision = metroRevision,
                metroLanguage = metroLanguage,
                transitTypeId = transitTypeId,
            ),
            agencyName = agencyName,
            icon = icon,
        )
    }
}
