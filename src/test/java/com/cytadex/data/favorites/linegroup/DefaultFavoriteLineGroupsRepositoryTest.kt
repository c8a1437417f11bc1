package com.cytadex.data.favorites.linegroup

import android.content.Context
import android.util.SparseArray
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import app.datastore.MultiProcessDataStore
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.model.image.PersistentImageRefSet
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.linegroup.local.DefaultFavoriteLineGroupsLocalDataSource
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsEntity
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultFavoriteLineGroupsRepositoryTest {

    /** The metro's line groups; it knows every group but "retired". */
    private class LineGroups : TransitLineGroupRepository {
        val languages = mutableListOf<String>()

        override suspend fun getTransitLineGroups(
            metroId: String, metroRevision: String, metroLanguage: String, lineGroupIds: Set<String>,
        ): Collection<TransitLineGroup2> {
            languages += metroLanguage
            val agency = TransitAgency2(metroId, metroRevision, metroLanguage, "a", TransitType(), "Agency", null)
            return lineGroupIds.filter { it != "retired" }.map { id ->
                TransitLineGroup2(metroId, metroRevision, metroLanguage, id, agency, 0, id, null, null, arrayListOf(), null, null,
                    PersistentImageRefSet(SparseArray()), TransitLineGroupImageRefParams("ff000000", SparseArray(), "a"))
            }
        }
    }

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val directory = Files.createTempDirectory("favorites").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val lineGroups = LineGroups()

    @Suppress("UNCHECKED_CAST")
    private val repository = DefaultFavoriteLineGroupsRepository(
        context, scope,
        DefaultFavoriteLineGroupsLocalDataSource(MultiProcessDataStore({ directory },
            (FavoriteLineGroupsEntity.CODER as ObjectSerializer<FavoriteLineGroupsEntity?>).createSerializer(), null, { emptyList() }, scope)),
        DefaultGtfsUserPreferencesRepository(GtfsUserPreferencesLocalDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { File(directory, "gtfs.preferences_pb") })),
        lineGroups,
    )

    @Before
    fun setUp() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    }

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
    }

    @Test
    fun favoriteLineGroupsAreStoredAndReadBackAsTheMetrosLineGroups() = runBlocking {
        repository.addFavoriteLineGroup("1", "10", FavoriteSource.MANUAL)
        repository.addFavoriteLineGroup("1", "retired", FavoriteSource.AUTOMATIC)
        repository.addFavoriteLineGroup("1", "20", FavoriteSource.AUTOMATIC)
        repository.addFavoriteLineGroup("1", "20", FavoriteSource.MANUAL)
        repository.removeFavoriteLineGroup("1", "10")

        val favorites = repository.getFavoriteLinesGroupStream("1", "3").first()
        assertEquals(listOf("20"), favorites.lineGroups.map { it.lineGroup.id })
        assertEquals(FavoriteSource.AUTOMATIC, favorites.lineGroups[0].source)
        assertEquals(listOf(""), lineGroups.languages)
        assertEquals(FavoriteLineGroups("2", emptyList()), repository.getFavoriteLinesGroupStream("2", "3").first())
    }
}
