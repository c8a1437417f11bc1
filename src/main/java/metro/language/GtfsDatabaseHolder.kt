package metro.language

import com.cytadex.data.gtfs.database.GtfsDatabase
import metro.MetroLanguageDataEntity

/**
 * The GTFS database's record of the languages of each metro revision.
 */
class GtfsDatabaseHolder(val database: GtfsDatabase) {

    suspend fun getLanguageData(metroId: String, metroRevision: String): MetroLanguageDataEntity? =
        database.metroLanguageDao().findLanguageData(metroId, metroRevision)

    suspend fun store(entity: MetroLanguageDataEntity) = database.metroLanguageDao().upsert(entity)
}
