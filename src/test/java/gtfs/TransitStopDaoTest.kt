/*
 * Writes TransitStopEntity rows to an in-memory Room GtfsDatabase and reads them back by feed,
 * revision, language and ids. The list fields and nested objects must survive the type converters.
 * Rows are told apart by metro revision and id. deleteOutdatedStops removes every revision outside
 * its keep list.
 */
package gtfs

import android.content.Context
import android.util.SparseArray
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.data.gtfs.database.GtfsDatabase
import converters.PolylineConverter
import kotlinx.coroutines.runBlocking
import metro.TransitStopAmenities
import metro.TransitStopEntity
import metro.TransitStopPathway
import metro.TransitStopPlatform
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransitStopDaoTest {

    @Test
    fun storesStopsWithTheirListsPerMetroRevisionAndDropsTheOtherRevisions() = runBlocking {
        // addTypeConverter hands Room a PolylineConverter instance, as a provided type converter
        // requires; the in-memory data is gone once the database closes.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), GtfsDatabase::class.java)
            .addTypeConverter(PolylineConverter())
            .build()
        val dao = db.transitStopDao()
        val stop = TransitStopEntity("1", "r2", "en", "s1", "Central", null, null, PersistentImageSet(SparseArray()),
            32_000_000, 34_000_000, listOf("l1", "l2"), listOf("l3"),
            listOf(TransitStopPathway("p1", 1, "North exit", LatLonE6(32_000_100, 34_000_100))),
            listOf(TransitStopPlatform("A", listOf("l1"))), "3", TransitStopAmenities(1))
        // The same stop under revision r1, read again after the delete to confirm it is gone.
        val old = stop.copy(metroRevision = "r1")
        // The third row is stop s2 in revision r2, with code 22 and no lines.
        dao.upsertStops(listOf(stop, old, stop.copy(id = "s2", code = "22", lineIds = emptyList())))

        // An id without a row, such as missing, is simply absent from the result, so two ids give
        // one stop.
        val read = dao.getStops("1", "r2", "en", setOf("s1", "missing"))
        assertEquals(1, read.size)
        assertEquals(listOf(stop.id, stop.name, stop.lineIds, stop.nearbyLineIds, stop.pathways, stop.platforms, stop.amenities, stop.latitude),
            read[0].let { listOf(it.id, it.name, it.lineIds, it.nearbyLineIds, it.pathways, it.platforms, it.amenities, it.latitude) })
        assertEquals("22", dao.getStops("1", "r2", "en", setOf("s2")).single().code)

        // For feed 1, only revision r2 is kept and the r1 copy is deleted.
        dao.deleteOutdatedStops("1", listOf("r2"))
        assertEquals(emptyList<TransitStopEntity>(), dao.getStops("1", "r1", "en", setOf("s1")))
        db.close()
    }
}
