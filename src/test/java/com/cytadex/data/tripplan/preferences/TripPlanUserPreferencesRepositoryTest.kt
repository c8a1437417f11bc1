/*
 * Checks that changes to trip plan preferences go through the repository into a DataStore file and
 * are read back by a new store over that file. The repository sits on a plain DataStore whose
 * serializer is given default preferences. Updates are applied in the repository's scope, not in
 * the caller's. The test therefore polls the preferences flow until all three changes show,
 * cancels the scope, and only then opens a second store on the same file.
 */
package com.cytadex.data.tripplan.preferences

import androidx.datastore.core.DataStoreFactory
import com.cytadex.core.common.storage.datastore.serializer.DefaultObjectDataStoreSerializer
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.local.DefaultTripPlanUserPreferencesLocalDataSource
import com.cytadex.feature.tripplan.preferences.TransportTypeToggle
import com.cytadex.feature.tripplan.preferences.walking.SlowWalkingPreferenceUpdate
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The DataStore's file moves read android.os.Build, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class TripPlanUserPreferencesRepositoryTest {

    private fun repository(file: File, scope: CoroutineScope): TripPlanUserPreferencesRepository {
        // The serializer is given these default preferences; the first assertion expects every
        // transport type to be on in them.
        val default = TripPlanUserPreferences()
        val serializer = DefaultObjectDataStoreSerializer(TripPlanUserPreferences, TripPlanUserPreferences, default)
        // The store and the repository share this scope, so cancelling it ends both.
        val store = DataStoreFactory.create(serializer = serializer, scope = scope) { file }
        return DefaultTripPlanUserPreferencesRepository(scope, DefaultTripPlanUserPreferencesLocalDataSource(store))
    }

    @Test
    fun choicesMadeOnThePreferencesScreenAreStoredAndReadBack() = runBlocking {
        val file = File(Files.createTempDirectory("tripplan-prefs").toFile(), "prefs")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val repository = repository(file, scope)
        // Every transport type is on until the user turns one off.
        assertEquals(TripPlanTransportType.entries.toSet(), repository.preferences.first().transportTypes)

        // The three updates take different paths: a toggle object, a walking update and a
        // free-form copy; together they make up expected.
        repository.update(TransportTypeToggle(TripPlanTransportType.BUS, false))
        repository.update(SlowWalkingPreferenceUpdate(true))
        repository.update { it.copy(sortType = TripPlanSection.SortType.PRICE, maxWalkingMinutes = 15) }
        // Only the four changed fields are set; the rest keep their defaults on both sides of the
        // comparison.
        val expected = TripPlanUserPreferences(
            sortType = TripPlanSection.SortType.PRICE,
            transportTypes = TripPlanTransportType.entries.toSet() - TripPlanTransportType.BUS,
            slowWalking = true,
            maxWalkingMinutes = 15,
        )
        // The updates are launched in the data scope: read the store afresh until all three are in.
        withTimeout(30_000) { while (repository.preferences.first() != expected) delay(50) }
        // Cancelling and joining after the wait ends the first store before a second one opens the
        // same file.
        scope.coroutineContext[Job]!!.cancelAndJoin()

        // A new store over the same file reads the stored form back.
        val reopened = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The timeout bounds the read, so a store that never emits fails the test instead of
        // hanging it.
        assertEquals(expected, withTimeout(30_000) { repository(file, reopened).preferences.first() })
        reopened.coroutineContext[Job]!!.cancelAndJoin()
    }
}
