/*
 * Implements the agency DAO on a Room database by wrapping each operation in a connection block
 * and running it through performSuspending. Reads go through AgencyCacheOperation, upserts go
 * through ActionHandler with this class's insert adapter, and deletes go through BindAndExecute.
 * The adapter and AgencyCacheOperation share one lazily resolved converter for icon bytes.
 */
package transit.cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import converters.PolylineConverter
import metro.TransitAgencyEntity

class TransitAgencyDaoImpl(val database: RoomDatabase) : TransitAgencyDao {

    val lazyImageConverter: Lazy<PolylineConverter>
    val __insertAdapterOfTransitAgencyEntity: EntityInsertAdapter<TransitAgencyEntity>

    init {
        // The converter is resolved through DatabaseSupplier on first use, so work that never
        // meets an icon never asks the database for it.
        this.lazyImageConverter =
            lazy(DatabaseSupplier(this.database, 0))

        this.__insertAdapterOfTransitAgencyEntity = object : EntityInsertAdapter<TransitAgencyEntity>() {

            // INSERT OR REPLACE makes this an upsert: a row that conflicts with an existing one
            // replaces it.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `transit_agencies` (`metro_id`,`metro_revision`,`metro_language`,`id`,`transit_type_id`,`name`,`icon`) VALUES (?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: TransitAgencyEntity) {
                statement.bindText(1, entity.metroId)
                statement.bindText(2, entity.metroRevision)
                statement.bindText(3, entity.metroLanguage)
                statement.bindText(4, entity.agencyId)
                statement.bindText(5, entity.transitTypeId)
                statement.bindText(6, entity.agencyName)

                val icon = entity.icon
                val bytes: ByteArray? =
                    if (icon == null) {
                        null
                    } else {
                        this@TransitAgencyDaoImpl.lazyImageConverter.value.imageToBytes(icon)
                    }
                // Column 7 gets NULL when the entity has no icon or when the converter returns
                // null bytes.
                if (bytes == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindBlob(7, bytes)
                }
            }
        }
    }

    override suspend fun getAgencies(
        metroId: String,
        metroRevision: String,
        metroLanguage: String
    ): List<TransitAgencyEntity> {
        val agencyCacheOperation = AgencyCacheOperation(
            metroId,
            metroRevision,
            metroLanguage,
            this
        )

        // The flags run the read as read-only and outside a transaction.
        val result = performSuspending(
            this.database,
            true,
            false,
            agencyCacheOperation
        )
        return result
    }

    override suspend fun upsertAgencies(agencies: List<TransitAgencyEntity>) {
        val actionHandler = ActionHandler(
            this,
            agencies
        )

        // The write runs on a writable connection inside a transaction, so a failing row rolls
        // back the whole list.
        performSuspending(
            this.database,
            false,
            true,
            actionHandler
        )
    }

    override suspend fun deleteStaleAgencies(metroId: String, revisions: Collection<String>) {
        val query = StringBuilder()
        query.append("DELETE FROM transit_agencies WHERE metro_id = ?")
        query.append(" AND metro_revision NOT IN (")

        // Adds one placeholder per revision. For example, two revisions give NOT IN (?,?), which
        // matches the two text binds that BindAndExecute adds after the metro id.
        appendPlaceholders(query, revisions.size)
        query.append(")")

        val sql = query.toString()
        val bindAndExecute = BindAndExecute(
            sql,
            metroId,
            revisions,
            0
        )

        performSuspending(
            this.database,
            false,
            true,
            bindAndExecute
        )
    }
}
