/*
 * Room DAO for transit frequency rows. Inserts replace rows with a clashing key. Stale deletion
 * removes a metro's rows whose revision is outside the given set, through a protected query
 * reached via FrequencyDeleter.
 */
package app.transit.frequencies

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import metro.TransitFrequencyEntity

@Dao
internal abstract class TransitFrequencyDao : FrequencyDeleter {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(transitSchedulingMetro: List<TransitFrequencyEntity>)

    override suspend fun deleteStaleFrequencies(
        metroId: String,
        revisions: Collection<String>,
    ) = doDelete(metroId, revisions)

    /**
     * A row whose metro_revision is NULL is kept, because NOT IN then evaluates to NULL and not to
     * true.
     */
    @Query(
        "DELETE FROM transit_frequencies " +
            "WHERE metro_id = :metroId AND metro_revision NOT IN (:revisions)"
    )
    protected abstract suspend fun doDelete(metroId: String, revisions: Collection<String>)
}
