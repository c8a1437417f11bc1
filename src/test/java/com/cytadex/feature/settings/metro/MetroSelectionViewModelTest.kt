/*
 * Checks MetroSelectionViewModel against a catalog of two countries holding three metro areas,
 * with the user source from userIn("7"). The first query comes from the SavedStateHandle key
 * "searchQuery". "zur" is expected to find only "Zürich", so the match ignores the accent. A
 * country name is expected to return that country's areas. After onQueryChange, the test sends
 * Compose snapshot apply notifications so that observers of snapshot state see the change. It then
 * waits for results carrying the new query and checks that the query was written back to the
 * handle.
 */
package com.cytadex.feature.settings.metro

import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCatalog
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import com.cytadex.data.gtfs.metroareas.MetroAreasRepository
import com.cytadex.data.user.userIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class MetroSelectionViewModelTest {

    private val users = userIn("7")

    private val zurich = MetroArea("7", "Zürich")
    private val bern = MetroArea("8", "Bern")
    private val lyon = MetroArea("9", "Lyon")
    /**
     * Search results pair each area with its country, so the expected values below are (country,
     * area) pairs.
     */
    private val switzerland = MetroAreaCountry("CH", "Switzerland", "", listOf(zurich, bern))
    private val france = MetroAreaCountry("FR", "France", "", listOf(lyon))
    private val catalog = MetroAreaCatalog(listOf(switzerland, france))
    private val metroAreas = object : MetroAreasRepository {
        override fun getMetroAreas() = flowOf(catalog)
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun theSavedQueryFindsAreasByNameWithoutAccentsAndANewQueryIsSaved() = runBlocking {
        val savedState = SavedStateHandle(mapOf("searchQuery" to "zur"))
        val viewModel = MetroSelectionViewModel(Dispatchers.Unconfined, savedState, users, metroAreas)

        val found = withTimeout(5000) { viewModel.uiState.first { it is MetroSelectionState.SuccessState } } as MetroSelectionState.SuccessState
        assertEquals(zurich, found.userMetroArea)
        // Bern is in the same country but does not match "zur", so only one pair is found.
        assertEquals(listOf(switzerland to zurich), found.searchResults?.metroAreas)

        viewModel.onQueryChange("france")
        // Without this call, a change made to snapshot state outside composition is not announced
        // to its observers.
        Snapshot.sendApplyNotifications()
        val byCountry = withTimeout(5000) {
            viewModel.uiState.first { (it as? MetroSelectionState.SuccessState)?.searchResults?.query == "france" }
        } as MetroSelectionState.SuccessState
        // "france" is not in Lyon's name; Lyon is found through its country's name.
        assertEquals(listOf(france to lyon), byCountry.searchResults?.metroAreas)
        assertEquals("france", savedState.get<String>("searchQuery"))
    }
}
