/*
 * Runs ChangeMetroProgressViewModel on the test scheduler. Its inputs are a user repository that
 * starts in metro "7", a catalog holding metros "7", "8" and "9", and a favourites repository that
 * throws on any call. The user repository refuses metro "9" and records every other metro it moves
 * to. Each test reads uiState after runCurrent or advanceUntilIdle to see the state at each step:
 * Confirmation, InProgress, Finished or Failure. It also checks the record to learn whether
 * changeMetro ran.
 */
package com.cytadex.feature.settings.metro.progress

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import com.cytadex.data.gtfs.metroareas.MetroAreasRepository
import com.cytadex.data.user.UserRepository
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import model.LocationInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ChangeMetroProgressViewModelTest {

    /**
     * Metros that changeMetro accepted, in order. A refused change throws before it is added.
     */
    private val changedTo = mutableListOf<String>()
    private val users = object : UserRepository {
        // The user starts in metro "7", which the catalog names Zürich; the expected states use
        // that as the current area.
        override val user = MutableStateFlow<LocationInfo?>(LocationInfo("key", "token", 0, "7", "1", "7", 0L))
        override suspend fun changeMetro(metroId: String): LocationInfo {
            // Metro "9" is refused, which drives the Failure state in the second test.
            if (metroId == "9") error("refused")
            changedTo += metroId
            return LocationInfo("key", "token", 0, metroId, "1", metroId, 0L)
        }
        override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = error("not used")
        override suspend fun createAppUser(metroId: String) = error("not used")
        override suspend fun createAppUser(location: LatLonE6) = error("not used")
    }

    private val zurich = MetroArea("7", "Zürich")
    private val bern = MetroArea("8", "Bern")
    private val lyon = MetroArea("9", "Lyon")
    private val metroAreas = object : MetroAreasRepository {
        override fun getMetroAreas() = flowOf(
            MetroAreaCatalog(listOf(MetroAreaCountry("CH", "Switzerland", "", listOf(zurich, bern)), MetroAreaCountry("FR", "France", "", listOf(lyon)))),
        )
    }
    // No deprecated metro is given, so no favourites are migrated.
    private val favorites = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FavoriteLocationsRepository::class.java)) { _, _, _ ->
        error("not used")
    } as FavoriteLocationsRepository

    /**
     * Main runs on a StandardTestDispatcher sharing the test scheduler, so the view model's work
     * runs only when the test advances it. backgroundScope is cancelled when runTest ends.
     */
    private fun TestScope.viewModel(intent: ChangeMetroProgressIntent): ChangeMetroProgressViewModel {
        Dispatchers.setMain(StandardTestDispatcher(testScheduler))
        return ChangeMetroProgressViewModel(backgroundScope, SavedStateHandle(mapOf("intent" to intent)), users, metroAreas, favorites)
    }

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun aConfirmedChangeMovesTheUserAndFinishesInTheNewMetro() = runTest {
        val viewModel = viewModel(ChangeMetroProgressIntent("8", isConfirmationRequired = true, deprecatedMetroId = null))
        // runCurrent runs the queued tasks without moving virtual time; with confirmation
        // required, the change is not started.
        runCurrent()
        assertEquals(ChangeMetroProgressState.Confirmation(zurich, "8", bern), viewModel.uiState.value)
        assertEquals(emptyList<String>(), changedTo)

        viewModel.onChangeMetroProgressIntent(ChangeMetroProgressIntent.ConfirmChange("8"))
        // One pass already shows InProgress with the same areas; the change itself completes only
        // when the scheduler is run idle.
        runCurrent()
        assertEquals(ChangeMetroProgressState.InProgress(zurich, "8", bern), viewModel.uiState.value)
        advanceUntilIdle()
        assertEquals(listOf("8"), changedTo)
        // Finished carries the id of the new metro.
        assertEquals(ChangeMetroProgressState.Finished("8"), viewModel.uiState.value)
    }

    @Test
    fun aRefusedChangeFailsAndTheCurrentMetroFinishesAtOnce() = runTest {
        // This intent uses the defaults of the other two arguments, and the state ends in Failure
        // without a Confirmation step being checked.
        val refused = viewModel(ChangeMetroProgressIntent("9"))
        advanceUntilIdle()
        assertEquals(ChangeMetroProgressState.Failure(zurich, "9", lyon), refused.uiState.value)

        // The target equals the user's metro "7", so the state is Finished(null) and changeMetro
        // is not called. The list is still empty because "9" was refused.
        val same = viewModel(ChangeMetroProgressIntent("7"))
        advanceUntilIdle()
        assertEquals(ChangeMetroProgressState.Finished(null), same.uiState.value)
        assertEquals(emptyList<String>(), changedTo)
    }
}
