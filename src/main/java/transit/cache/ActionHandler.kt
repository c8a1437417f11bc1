package transit.cache

import androidx.sqlite.SQLiteConnection
import metro.TransitAgencyEntity

/**
 * Inserts or replaces the given agencies through the DAO's insert adapter.
 */
class ActionHandler(
    private val dao: TransitAgencyDaoImpl,
    private val agencies: List<TransitAgencyEntity>
) : (SQLiteConnection) -> Unit {

    /**
     * INSERT OR REPLACE makes this an upsert: a row that conflicts with an existing one replaces
     * it.
     */
    override fun invoke(_connection: SQLiteConnection) {
        dao.__insertAdapterOfTransitAgencyEntity.insert(_connection, agencies)
    }
}
