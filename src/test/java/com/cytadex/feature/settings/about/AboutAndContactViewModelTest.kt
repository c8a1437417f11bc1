/*
 * Checks that the about view model's state pairs the configured version label with whether the
 * user's current metro has acknowledgements. The user flow is mutable, so the test moves the user
 * between metros and waits for the matching state each time.
 */
package com.cytadex.feature.settings.about

import acknowledgement.Acknowledgement
import acknowledgement.Acknowledgements
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.data.user.UserRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import config2.AppConfig
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import model.LocationInfo
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The about screen shows the version label, and the acknowledgements row only for a metro that has some; a failed load hides it. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AboutAndContactViewModelTest {

    private val user = MutableStateFlow<LocationInfo?>(LocationInfo("key", "token", 0, "7", "1", "7", 0L))
    /**
     * Only user is read; the other members fail if called.
     */
    private val users = object : UserRepository {
        override val user = this@AboutAndContactViewModelTest.user
        override suspend fun changeMetro(metroId: String) = error("not used")
        override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = error("not used")
        override suspend fun createAppUser(metroId: String) = error("not used")
        override suspend fun createAppUser(location: LatLonE6) = error("not used")
    }
    /**
     * Metro "7" has one acknowledgement, "8" has an empty list, and any other metro fails to load.
     */
    private val repository = object : AcknowledgementsRepository {
        override suspend fun invoke(metroId: String): Acknowledgements = when (metroId) {
            "7" -> Acknowledgements(metroId, arrayListOf(Acknowledgement("Library", "Licensed", null)))
            "8" -> Acknowledgements(metroId, arrayListOf())
            else -> throw IOException("unreadable answer")
        }
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun theAcknowledgementsRowFollowsTheUsersMetroAndAFailureHidesIt() = runBlocking {
        // The version label given to AppConfig passes unchanged into the state.
        val viewModel = AboutAndContactViewModel(UserMetroIdStreamUseCase(users), AppConfig(1, emptyMap(), "5.2 (520)"), repository)
        // Waits for the exact expected state rather than the next one, since earlier states may
        // still be emitted after a metro change.
        suspend fun shows(hasAcknowledgements: Boolean) = withTimeout(5000) {
            viewModel.uiState.first { it == AboutAndContactUiState(hasAcknowledgements, "5.2 (520)") }
        }
        // Metro "8" shows that an empty list hides the row. The return to "7" shows that the state
        // follows a later change back, and "9" shows that a failed load hides the row.
        for ((metroId, hasAcknowledgements) in listOf("7" to true, "8" to false, "7" to true, "9" to false)) {
            // Changing the user's metro id makes the view model load that metro's
            // acknowledgements.
            user.value = LocationInfo("key", "token", 0, metroId, "1", metroId, 0L)
            shows(hasAcknowledgements)
        }
    }
}
