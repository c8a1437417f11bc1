/*
 * Checks the acknowledgements view model's state for three metros: one with a list, one whose load
 * fails with a server error, and one whose load fails otherwise. Each metro gets its own user
 * repository and view model, and the state is read once it is no longer an empty list.
 */
package com.cytadex.feature.settings.about.acknowledgement

import acknowledgement.Acknowledgement
import acknowledgement.Acknowledgements
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.network.UserRequestError
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.data.user.UserRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.sanjuan.redtulum.R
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
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import text.TextValue

/** The acknowledgements screen's state follows the user's metro; a failed load shows the server's message or a generic one. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class AcknowledgementViewModelTest {

    /**
     * Builds a new repository on each call, with metroId as the user's metro.
     */
    private fun users(metroId: String) = object : UserRepository {
        override val user = MutableStateFlow<LocationInfo?>(LocationInfo("key", "token", 0, metroId, "1", "7", 0L))
        override suspend fun changeMetro(metroId: String) = error("not used")
        override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = error("not used")
        override suspend fun createAppUser(metroId: String) = error("not used")
        override suspend fun createAppUser(location: LatLonE6) = error("not used")
    }

    private val library = Acknowledgement("Library", "Licensed", null)
    /**
     * Metro "7" has one acknowledgement, "8" fails with a server error that carries a title and
     * message, and any other metro fails to read.
     */
    private val repository = object : AcknowledgementsRepository {
        override suspend fun invoke(metroId: String): Acknowledgements = when (metroId) {
            "7" -> Acknowledgements(metroId, arrayListOf(library))
            "8" -> throw UserRequestError(3, "Unavailable", "No acknowledgements here")
            else -> throw IOException("unreadable answer")
        }
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    /**
     * Returns the first state that is not an empty Acknowledgements list, so a state before
     * loading with that value is skipped; a metro whose load gave an empty list would time out
     * here.
     */
    private fun stateFor(metroId: String): AcknowledgementUiState = runBlocking {
        val viewModel = AcknowledgementViewModel(UserMetroIdStreamUseCase(users(metroId)), repository)
        withTimeout(5000) {
            viewModel.uiState.first { it != AcknowledgementUiState.Acknowledgements(emptyList()) }
        }
    }

    @Test
    fun theMetroListIsShownAndAFailureShowsTheServerMessageOrAReadError() {
        assertEquals(AcknowledgementUiState.Acknowledgements(listOf(library)), stateFor("7"))
        // A server error's title and message become plain text values.
        assertEquals(
            AcknowledgementUiState.Error(TextValue.Text("Unavailable"), TextValue.Text("No acknowledgements here")),
            stateFor("8"),
        )
        // Any other failure has no title and shows the generic read-error message.
        assertEquals(
            AcknowledgementUiState.Error(null, TextValue.Resource(R.string.response_read_error_message)),
            stateFor("9"),
        )
    }
}
