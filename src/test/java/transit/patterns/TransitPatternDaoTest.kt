/*
 * Checks, against an in-memory Room database, that the transit pattern DAO keeps rows apart by
 * metro, revision and the third key ("en" here). It also checks that a lookup returns only the
 * requested pattern IDs that exist, and that deleting the other revisions of one metro leaves that
 * metro's kept revision and every other metro alone.
 */
package transit.patterns

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.gtfs.database.GtfsDatabase
import converters.PolylineConverter
import kotlinx.coroutines.runBlocking
import metro.TransitPatternEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransitPatternDaoTest {

    @Test
    fun storesPatternsPerMetroRevisionAndDropsTheOtherRevisions() = runBlocking {
        // In-memory, so each run starts empty and nothing outlives db.close(); the polyline
        // converter is handed in as an instance rather than built by Room.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), GtfsDatabase::class.java)
            .addTypeConverter(PolylineConverter())
            .build()
        val dao = db.transitPatternDao()
        val current = TransitPatternEntity("1", "r2", "en", "p1", listOf("s1", "s2"), listOf("Main St", "Park"))
        val old = current.copy(metroRevision = "r1")
        val otherMetro = current.copy(metroId = "2", metroRevision = "r1")
        // Pattern p1 is stored three times, differing only by revision (r1) or by metro (2 at r1),
        // and p2 is added at r2, so each lookup below tells the keys apart.
        dao.insertAll(listOf(current, old, otherMetro, current.copy(id = "p2", stopIds = listOf("s3"), stopNames = listOf("End"))))

        // Only the metro 1, r2 copy of p1 comes back: "missing" has no row, and the other p1 rows
        // differ in metro or revision.
        assertEquals(listOf(current), dao.getPatterns("1", "r2", "en", setOf("p1", "missing")))

        // Metro 1 keeps only r2; a list lets a caller keep more than one revision.
        dao.deleteOtherRevisions("1", listOf("r2"))
        assertEquals(emptyList<TransitPatternEntity>(), dao.getPatterns("1", "r1", "en", setOf("p1")))
        // Metro 2's r1 row survives because the deletion is limited to metro 1.
        assertEquals(listOf(otherMetro), dao.getPatterns("2", "r1", "en", setOf("p1")))
        assertEquals(setOf("p1", "p2"), dao.getPatterns("1", "r2", "en", setOf("p1", "p2")).map { it.id }.toSet())
        db.close()
    }
}
