/*
 * Checks that the line-group DAO stores groups and their lines in one call and reads them back as
 * a map from each group to its lines. Lookups work by group id or by line id, always within one
 * metro, revision and language. deleteLineGroupsExcept then removes a metro's groups from every
 * revision not in the list. The same group and line ids are stored under two revisions to show
 * that revision is part of the key.
 */
package com.cytadex.data.gtfs.transitline.local

import android.content.Context
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.model.image.PersistentImageRefSet
import com.cytadex.data.gtfs.database.GtfsDatabase
import converters.PolylineConverter
import kotlinx.coroutines.runBlocking
import metro.TransitLineEntity
import metro.TransitLineGroupEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TransitLineGroupDaoTest {

    /**
     * Every group is in metro 1 and language en. Its color may be null, and its inner image ids
     * hold key 2 mapped to 7, which is read back after storage.
     */
    private fun group(revision: String, id: String, color: Int?) = TransitLineGroupEntity("1", revision, "en", id, "a1", 3, "1$id",
        "Downtown", null, color, null, PersistentImageRefSet(SparseArray()), SparseIntArray().apply { put(2, 7) })

    private fun line(revision: String, id: String, groupId: String) =
        TransitLineEntity("1", revision, "en", id, groupId, 0, null, "Central", null, "North")

    @Test
    fun storesLineGroupsWithTheirLinesAndFindsThemByGroupOrLine() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), GtfsDatabase::class.java)
            .addTypeConverter(PolylineConverter())
            .build()
        val dao = db.transitLineGroupDao()
        // g1 and l1 exist in both r1 and r2. The r1 insert, which comes later in the list, does
        // not overwrite the r2 row.
        dao.insertLineGroupsWithLines(
            arrayListOf(group("r2", "g1", -16777216), group("r2", "g2", null), group("r1", "g1", 5)),
            arrayListOf(line("r2", "l1", "g1"), line("r2", "l2", "g2"), line("r1", "l1", "g1")),
        )

        // An id with no stored group, here "missing", yields no entry instead of failing.
        val byIds = dao.queryLineGroupsByIds("1", "r2", "en", setOf("g1", "missing"))
        assertEquals(listOf("g1"), byIds.keys.map { it.id })
        val stored = byIds.keys.single()
        // The r2 color comes back unchanged, negative sign included, not r1's 5.
        assertEquals(-16777216, stored.color)
        assertEquals(7, stored.innerImageIds.get(2))
        assertEquals(listOf(line("r2", "l1", "g1")), byIds.values.single())

        // A lookup by line id returns the owning group with only the matching line.
        val byLines = dao.queryLineGroupsByLineIds("1", "r2", "en", setOf("l2"))
        assertEquals(listOf("g2"), byLines.keys.map { it.id })
        assertEquals(listOf("l2"), byLines.values.single().map { it.id })

        // Keeps only r2 for metro 1, so g1 at r1 is gone afterwards.
        dao.deleteLineGroupsExcept("1", listOf("r2"))
        assertEquals(emptyMap<TransitLineGroupEntity, List<TransitLineEntity>>(), dao.queryLineGroupsByIds("1", "r1", "en", setOf("g1")))
        db.close()
    }
}
