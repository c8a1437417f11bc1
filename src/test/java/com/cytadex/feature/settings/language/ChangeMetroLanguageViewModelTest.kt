/*
 * Builds ChangeMetroLanguageViewModel from four sources: a user source from userIn for the given
 * metro id, a revision source at "r3", a language repository that answers only for metro "7" at
 * "r3", and a preferences repository over a DataStore file in a fresh temporary directory. The
 * test waits for the first state past Initializing. It then sends a pick through onUiEvent and
 * checks both the emitted state and what was stored for each metro. Main is an unconfined test
 * dispatcher during each test and is restored afterwards.
 */
package com.cytadex.feature.settings.language

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.gtfs.metrolanguage.MetroLanguageRepository
import com.cytadex.data.gtfs.userpreferences.DefaultGtfsUserPreferencesRepository
import com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.user.revisionsAt
import com.cytadex.data.user.userIn
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import metro.MetroLanguage
import metro.MetroLanguageData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The screen lists the languages of the user's metro at its revision; a pick is stored for that metro and shown as current. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class ChangeMetroLanguageViewModelTest {

    private fun users(metroId: String) = userIn(metroId)

    /**
     * "r3" matches the only revision the language repository accepts, so metro "7" gets its list.
     */
    private val revisions = revisionsAt("r3")
    /**
     * A bridge that declines every retry, so a failing language lookup is not repeated. Its other
     * two members throw if the view model ever calls them.
     */
    private val noRetry = object : GtfsBridge {
        override suspend fun retryOnMetroRevisionMismatch(t: Throwable) = false
        override suspend fun insert(metroId: String, metroRevision: String, map: androidx.collection.MutableScatterMap<Any, MutableCollection<Any>>) = error("not used")
        override fun syncEntity(mvEntityType: com.tranzmate.cytadex.protocol.sync.MVSyncEntityType, mvEntity: com.tranzmate.cytadex.protocol.sync.MVSyncedEntity, dest: androidx.collection.MutableScatterMap<Any, MutableCollection<Any>>) = error("not used")
    }
    private val english = MetroLanguage("English", "en")
    private val spanish = MetroLanguage("Español", "es")
    /**
     * Any other metro or revision throws, which is how metro "8" ends in LanguageState.Error
     * below.
     */
    private val languages = object : MetroLanguageRepository {
        override suspend fun getMetroLanguages(metroId: String, metroRevision: String) =
            if (metroId == "7" && metroRevision == "r3") listOf(english, spanish) else throw IllegalStateException("no data")
    }

    private val dataScope = CoroutineScope(Dispatchers.IO)
    /**
     * Each test instance gets its own directory, so no stored language carries over between runs.
     */
    private val directory: File = Files.createTempDirectory("language").toFile()
    private val preferences = DefaultGtfsUserPreferencesRepository(GtfsUserPreferencesLocalDataSource(
        PreferenceDataStoreFactory.create(scope = dataScope) { File(directory, "gtfs.preferences_pb") }))

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        // The DataStore's scope is cancelled before its directory is deleted, so the store stops
        // using the file first.
        dataScope.cancel()
        directory.deleteRecursively()
    }

    private fun viewModel(metroId: String) = ChangeMetroLanguageViewModel(
        UserMetroIdStreamUseCase(users(metroId)), MetroRevisionStreamUseCase(revisions), noRetry, languages, preferences)

    @Test
    fun theMetroLanguagesAreListedAndAPickIsStoredForTheMetroOrAFailureShowsTheError() = runBlocking {
        val viewModel = viewModel("7")
        val shown = withTimeout(5000) { viewModel.uiState.first { it != LanguageState.Initializing } }
        val data = MetroLanguageData("7", "r3", listOf(english, spanish))
        // Before any pick, the current key is the empty string; this is the same value
        // getPreferredLanguage gives metro "8" below.
        assertEquals(LanguageState.Success(data, ""), shown)

        viewModel.onUiEvent(ChangeMetroLanguageUiEvent(spanish))
        // The cast inside first assumes every later state is Success. An Error state would throw
        // here instead of waiting out the timeout.
        assertEquals(LanguageState.Success(data, "es"), withTimeout(5000) {
            viewModel.uiState.first { (it as LanguageState.Success).currentMetroLanguageKey == "es" }
        })
        // The pick is stored under metro "7" only; metro "8" keeps the empty value.
        assertEquals("es", preferences.getPreferredLanguage("7"))
        assertEquals("", preferences.getPreferredLanguage("8"))

        // A second view model for metro "8" gets an exception from the language repository. With
        // retry declined, its first settled state is Error.
        assertEquals(LanguageState.Error, withTimeout(5000) { viewModel("8").uiState.first { it != LanguageState.Initializing } })
    }
}
