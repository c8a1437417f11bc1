/*
 * Checks that DefaultInternalFrequentLineGroupsRepository stores the line group ids carried by a
 * message under that message's metro. It must stream them back as resolved line groups in the
 * message's order. A fake TransitLineGroupRepository resolves the ids, drops "retired" and answers
 * in sorted order. The stored entity lives in a MultiProcessDataStore in a temp directory, and the
 * GTFS user preferences live in a preferences DataStore in the same directory. Both stores and the
 * repository share one scope, which tearDown cancels before deleting the directory.
 */
package com.cytadex.data.favorites.frequentlinegroups

import android.content.Context
import android.util.SparseArray
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.MultiProcessDataStore
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.core.model.image.PersistentImageRefSet
import com.cytadex.data.favorites.frequentlinegroups.local.DefaultFrequentLineGroupsLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsEntity
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.transitline.TransitLineGroupRepository
import com.cytadex.data.gtfs.userpreferences.DefaultGtfsUserPreferencesRepository
import com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.TransitAgency2
import metro.TransitLineGroup2
import metro.TransitLineGroupImageRefParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultInternalFrequentLineGroupsRepositoryTest {

    /** The metro's line groups; it knows every group but "retired". */
    private class LineGroups : TransitLineGroupRepository {
        /**
         * Returns every asked id except "retired", sorted. For {"30", "10"} it answers 10 then 30,
         * so the repository must put the groups back in its stored order itself.
         */
        override suspend fun getTransitLineGroups(
            metroId: String, metroRevision: String, metroLanguage: String, lineGroupIds: Set<String>,
        ): Collection<TransitLineGroup2> {
            val agency = TransitAgency2(metroId, metroRevision, metroLanguage, "a",
                TransitType(metroId, metroRevision, metroLanguage, "bus", 0, "Bus", BarcodeImage("bus"), TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT), "Agency", null)
            // Answered out of the asked order, as a database may.
            return lineGroupIds.filter { it != "retired" }.sorted().map { id ->
                TransitLineGroup2(metroId, metroRevision, metroLanguage, id, agency, 0, id, null, null, arrayListOf(), null, null,
                    PersistentImageRefSet(SparseArray()), TransitLineGroupImageRefParams("ff000000", SparseArray(), "a"))
            }
        }

        /**
         * Lookups by line id are not used in this test and return nothing.
         */
        override suspend fun getTransitLineGroupsByLineIds(
            metroId: String, metroRevision: String, metroLanguage: String, lineIds: Set<String>,
        ): Collection<TransitLineGroup2> = emptyList()
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val directory = Files.createTempDirectory("frequent").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The store holds null before its first write, so the coder is cast to serve the nullable
     * entity type.
     */
    @Suppress("UNCHECKED_CAST")
    private val repository = DefaultInternalFrequentLineGroupsRepository(
        context, scope,
        DefaultFrequentLineGroupsLocalDataSource(MultiProcessDataStore({ directory },
            (FrequentLineGroupsEntity.CODER as ObjectSerializer<FrequentLineGroupsEntity?>).createSerializer(), null, { emptyList() }, scope)),
        DefaultGtfsUserPreferencesRepository(GtfsUserPreferencesLocalDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { File(directory, "gtfs.preferences_pb") })),
        LineGroups(),
    )

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
    }

    @Test
    fun aMessagesLineGroupsAreStoredPerMetroAndReadInItsOrder() = runBlocking {
        // The ids come comma-separated, with a space, and include "retired". The read below shows
        // them split and trimmed, kept in the given order, and "retired" dropped once resolution
        // fails.
        repository.saveMessage(mapOf("metro_id" to "1", "line_group_ids" to "30, retired,10"))
        // A message without metro_id leaves metro 1's list as it was: group 99 does not appear in
        // the read below.
        repository.saveMessage(mapOf("line_group_ids" to "99"))
        // Expected as 30 then 10, the message's order, even though the fake answers 10 then 30.
        assertEquals(listOf("30", "10"), repository.getFrequentLineGroups("1", "3").first().items.map { it.lineGroup.id })

        // Removing 30 leaves only 10. The empty id list for metro 2 still gives that metro a
        // result.
        repository.removeFrequentLineGroup("1", "30")
        repository.saveMessage(mapOf("metro_id" to "2", "line_group_ids" to ""))
        assertEquals(listOf("10"), repository.getFrequentLineGroups("1", "4").first().items.map { it.lineGroup.id })
        // Metro 2's result is a value with its metro id and an empty list, not a missing one.
        assertEquals(FrequentLineGroupsResult("2", emptyList()), repository.getFrequentLineGroups("2", "3").first())
    }
}
