/*
 * Checks the accessibility preferences view model against a fixed metro configuration and a
 * DataStore-backed preferences repository in a temporary directory. The view model joins the
 * user's metro, that metro's configuration and the stored choices into uiState. There, an option
 * the metro does not offer is null, and an offered option with no stored choice reads as false.
 * The first test changes choices through the view model's updater. The second taps the screen's
 * row actions through its event handler and checks both what is stored and the analytics events
 * reported.
 */
package com.cytadex.feature.accessibility

import analytics.AnalyticsEvent
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.analytics.flow.AnalyticsEventReporter
import app.braze.bridge.MultiTaskDispatch
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import androidx.datastore.core.DataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.common.storage.datastore.serializer.DefaultObjectDataStoreSerializer
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences
import com.cytadex.data.accessibility.preferences.DefaultAccessibilityUserPreferencesRepository
import com.cytadex.data.accessibility.preferences.local.DefaultAccessibilityUserPreferencesLocalDataSource
import com.cytadex.data.user.userIn
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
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
class AccessibilityPreferencesViewModelTest {

    private val directory = Files.createTempDirectory("accessibility").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val users = userIn("5")

    /** Metro 5 offers accessible routes and train assistance, not micro-mobility or notify-driver. */
    private val configurations = object : AccessibilityConfigurationRepository {
        // The URL carries the metro id, so the assertion on a URL ending in 5 shows the view model
        // asked for the user's metro.
        override fun configFor(metroId: String): Flow<AccessibilityConfiguration> =
            flowOf(AccessibilityConfiguration(true, "https://assist.example/$metroId", false, null))
    }

    private val bridge = object : AccessibilityBridge {
        override fun paymentAccountStatus(paymentContext: String?) = flowOf<AccessibilityBridge.PaymentAccountStatus?>(null)
        override fun createExternalAccountIntent(paymentContext: String) = Intent()
    }

    /**
     * The store's default value has every field null, so a fresh file reads as no choice made yet,
     * and each field turns non-null only once it is written.
     */
    private val preferences = DefaultAccessibilityUserPreferencesRepository(
        scope,
        DefaultAccessibilityUserPreferencesLocalDataSource(DataStoreFactory.create(
            DefaultObjectDataStoreSerializer(AccessibilityUserPreferences, AccessibilityUserPreferences, AccessibilityUserPreferences(null, null, null)),
            scope = scope,
        ) { File(directory, "accessibility") }),
        bridge,
    )

    /**
     * Dispatchers.Main is replaced by an unconfined test dispatcher, so work the view model starts
     * on the main dispatcher runs at once on the calling thread.
     */
    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        scope.cancel()
        directory.deleteRecursively()
    }

    @Test
    fun offeredChoicesShowTheStoredValuesAndAToggleIsStored() = runBlocking {
        val viewModel = AccessibilityPreferencesViewModel(Dispatchers.IO, configurations, preferences, UserMetroIdStreamUseCase(users), bridge)
        // States that come before the stored choices are loaded may have this flag null; the wait
        // skips them. After loading, the stored null shows as false.
        val initial = withTimeout(30_000) { viewModel.uiState.first { it.isTripPlanAccessibleRouteOn != null } }
        assertEquals(false, initial.isTripPlanAccessibleRouteOn)
        assertEquals(TrainAssistanceUiState(isOn = false, url = "https://assist.example/5"), initial.trainAssistanceState)
        // Neither option is offered in this metro, so both rows stay null even though an offered
        // row with no choice shows false.
        assertEquals(null, initial.isHideMicroMobilityOn)
        assertEquals(null, initial.notifyDriverState)

        // Per the wait below, these two updates turn on train assistance and the accessible route.
        viewModel.userPreferences.update(PreferenceFlagUpdater(true))
        viewModel.userPreferences.update(SetTripPlanAccessibleRouteFunction(true))
        val updated = withTimeout(30_000) {
            viewModel.uiState.first { it.isTripPlanAccessibleRouteOn == true && it.trainAssistanceState?.isOn == true }
        }
        assertEquals(null, updated.isHideMicroMobilityOn)
        // The micro-mobility choice was never written, so it stays null in the stored value.
        assertEquals(AccessibilityUserPreferences(true, true, null), preferences.preferences().first())
    }

    @Test
    fun rowTogglesAreReportedAndStoredThroughTheScreensHandler() = runBlocking {
        val viewModel = AccessibilityPreferencesViewModel(Dispatchers.IO, configurations, preferences, UserMetroIdStreamUseCase(users), bridge)
        // Collects every analytics event the handler sends, in the order sent.
        val reported = mutableListOf<AnalyticsEvent>()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val onUiEvent = AccessibilityEventHandler(context, viewModel, object : AnalyticsEventReporter {
            override fun report(event: AnalyticsEvent) { reported += event }
        })

        // Each row's action sends the opposite of the switch it shows; each choice is stored before the next tap.
        // The stored choices are watched from before the first tap, as the screen does: a DataStore reader that
        // starts while a write is under way can miss that write.
        val storedValues = preferences.preferences().stateIn(scope)
        // Runs tap, then waits for the first stored value whose field is non-null. Each field
        // starts null and is written only by its own tap, so that value is the one after this
        // tap's write, and it still carries the earlier taps' fields.
        suspend fun storedAfter(tap: () -> Unit, field: (AccessibilityUserPreferences) -> Boolean?): AccessibilityUserPreferences {
            tap()
            return withTimeout(30_000) { storedValues.first { field(it) != null } }
        }
        // The train-assistance row shows off (false), so its action stores true.
        storedAfter({ TrainAssistanceToggleAction(false, onUiEvent).invoke() }) { it.isTrainAssistanceOn }
        storedAfter({ MultiTaskDispatch(1, context, onUiEvent, false).invoke() }) { it.isTripPlanAccessibleRouteOn }
        // The micro-mobility row shows on (true), so its action stores false.
        val stored = storedAfter({ AccessibilityMmConfirmToggleAction(true, context, onUiEvent).invoke() }) { it.isHideMicroMobilityOn }
        assertEquals(AccessibilityUserPreferences(true, true, false), stored)
        // Events arrive in tap order, each with IS_CHECKED equal to the value that tap stored.
        assertEquals(
            listOf(
                "accessibility_settings_enable_train_assistance_clicked" to true,
                "accessibility_accessibile_routes_clicked" to true,
                "accessibility_hide_micro_mobility__clicked" to false,
            ).map { (type, checked) ->
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .putString(AnalyticsAttributeKey.TYPE, type)
                    .putBoolean(AnalyticsAttributeKey.IS_CHECKED, checked)
                    .build()
            },
            reported,
        )
    }
}
