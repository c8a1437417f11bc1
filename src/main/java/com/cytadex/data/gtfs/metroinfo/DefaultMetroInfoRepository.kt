package com.cytadex.data.gtfs.metroinfo

import androidx.collection.LruCache
import com.cytadex.core.common.util.getOrCreate
import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import com.cytadex.network.model.ServerId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import metro.MetroInfo
import coroutine.CoroutineHelper
import java.util.TimeZone

/**
 * Reads a [MetroInfo] by extracting the data from [MetroDataRepository] and caching it.
 */
class DefaultMetroInfoRepository(private val scope: CoroutineScope, private val metroDataRepository: MetroDataRepository) : MetroInfoRepository {
    private val mutex = Mutex()
    private val cache = LruCache<String, MetroInfo>(20)

    override suspend fun getMetroInfo(metroId: String,
                                      metroRevision: String,
                                      metroLanguage: String): MetroInfo {

        return CoroutineHelper.runIn(scope) {
            mutex.getOrCreate({
                synchronized(cache) {
                    // The key joins id, revision and language with "@", for example "12@5@en", so
                    // each revision and language is cached separately.
                    cache.get("$metroId@$metroRevision@$metroLanguage")
                }
            }, {
                val metroInfoEntity =
                        metroDataRepository.getMetroData(metroId, metroRevision, metroLanguage).metroInfoEntity
                // TimeZone.getTimeZone does not fail on an unrecognized ID; it returns GMT, so a
                // bad stored zone silently becomes GMT.
                val timeZone = TimeZone.getTimeZone(metroInfoEntity.timeZone)

                MetroInfo(ServerId(metroInfoEntity.metroId.toInt()),
                        metroInfoEntity.metroRevision.toLong(),
                        metroInfoEntity.metroLanguage,
                        metroInfoEntity.metroName,
                        metroInfoEntity.metroClass,
                        timeZone,
                        metroInfoEntity.bounds,
                        metroInfoEntity.defaultLocation,
                        metroInfoEntity.countryId,
                        metroInfoEntity.countryName,
                        metroInfoEntity.countryCode,
                        metroInfoEntity.localDayChangeTime,
                        metroInfoEntity.lineReportCategories,
                        metroInfoEntity.stopReportCategories)
            }, { metroInfo ->
                synchronized(cache) {
                    // This key must be built exactly like the lookup key above, or stored entries
                    // are never found.
                    cache.put("$metroId@$metroRevision@$metroLanguage", metroInfo)
                }
            })
        }
    }
}
