/*
 * Checks the agency DAO on an in-memory Room GtfsDatabase. Agencies are upserted in two batches,
 * read back with their icons by the first three constructor values, and stale revisions are
 * deleted per metro. The second batch replaces agency a1 in r2 and adds a2. Keeping only r2 of
 * metro 1 must empty its r1, while r1 of metro 2 stays.
 */
package transit.cache

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.data.gtfs.database.GtfsDatabase
import converters.PolylineConverter
import kotlinx.coroutines.runBlocking
import metro.TransitAgencyEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransitAgencyDaoTest {

    @Test
    fun upsertsAgenciesWithTheirIconsAndDeletesStaleRevisions() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), GtfsDatabase::class.java)
            .addTypeConverter(PolylineConverter())
            .build()
        val dao = db.transitAgencyDao()
        val icon = PersistentLocalImage("ic_bus", arrayOf("dark"))
        // a1 appears in both r2 and r1. Each row stays separate, and only the r2 row is replaced
        // by the next batch.
        dao.upsertAgencies(listOf(
            TransitAgencyEntity("1", "r2", "en", "a1", "3", "Old name", null),
            TransitAgencyEntity("1", "r1", "en", "a1", "3", "Metro Bus", null),
            TransitAgencyEntity("2", "r1", "en", "a9", "1", "Other metro", null),
        ))
        // Upserting the same key again replaces "Old name" with "Metro Bus" and adds the icon,
        // rather than adding a second row.
        dao.upsertAgencies(listOf(
            TransitAgencyEntity("1", "r2", "en", "a1", "3", "Metro Bus", icon),
            TransitAgencyEntity("1", "r2", "en", "a2", "0", "Tramways", null),
        ))

        // Sorting by agency id fixes the order (a1, then a2), so the assertions don't depend on
        // the query's order.
        val agencies = dao.getAgencies("1", "r2", "en").sortedBy { it.agencyId }
        assertEquals(listOf("Metro Bus", "Tramways"), agencies.map { it.agencyName })
        val stored = agencies[0].icon as PersistentLocalImage
        assertEquals("ic_bus", stored.id)
        // The icon's id and tags must both survive storage and reading back.
        assertEquals(listOf("dark"), stored.tags!!.toList())
        assertNull(agencies[1].icon)

        // Only r2 is kept for metro "1", so its r1 rows are stale.
        dao.deleteStaleAgencies("1", listOf("r2"))
        assertEquals(emptyList<TransitAgencyEntity>(), dao.getAgencies("1", "r1", "en"))
        // Metro "2" was not named in the deletion, so its r1 row is untouched.
        assertEquals(listOf("a9"), dao.getAgencies("2", "r1", "en").map { it.agencyId })
        db.close()
    }
}
