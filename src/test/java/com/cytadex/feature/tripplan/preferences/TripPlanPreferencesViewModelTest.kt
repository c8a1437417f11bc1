/*
 * Builds the trip plan preferences view model on in-memory fakes and checks the sections it
 * derives from one metro's offers and the user's stored choices. It then checks that a transport
 * choice is written back. The user metro and revision come from userIn and revisionsAt, which the
 * stream use cases read, and the config fake answers only for that pair. The user choices fake
 * wraps a MutableStateFlow, so a write through update shows up both in uiState and in
 * preferences.value.
 */
package com.cytadex.feature.tripplan.preferences

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository
import com.cytadex.data.core.configuration.TripPlanAlgorithmType
import com.cytadex.data.tripplan.config.TransportConfig
import com.cytadex.data.tripplan.config.TripPlanConfig2
import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.data.tripplan.full.TripPlanSection.SortType
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.data.user.revisionsAt
import com.cytadex.data.user.userIn
import com.cytadex.domain.accessibility.AccessibilityPreferencesUseCase
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase
import config.AppConfiguration
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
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
class TripPlanPreferencesViewModelTest {

    private val users = userIn("5")
    private val revisions = revisionsAt("12")
    private val bus = TransportConfig(TripPlanTransportType.BUS, "Bus", null)
    private val train = TransportConfig(TripPlanTransportType.TRAIN, "Train", null)

    /** Metro 5 at revision 12 sorts by duration or price and offers buses and trains; no route or walking choices. */
    private val configs = object : TripPlanConfigRepository {
        // takeIf ?: error runs when tripPlanConfig is called, not when the flow is collected, so a
        // request for any other metro or revision throws at once with both values in the message.
        override fun tripPlanConfig(metroId: String, metroRevision: String) = flowOf(
            TripPlanConfig2(listOf(SortType.DURATION, SortType.PRICE), SortType.DURATION, emptyList(), TripPlanRouteType.FASTEST,
                listOf(TripPlanTransportType.BUS, TripPlanTransportType.TRAIN), listOf(bus, train), emptyList(), emptyList())
                .takeIf { metroId == "5" && metroRevision == "12" } ?: error("metro $metroId at $metroRevision")
        )
    }
    private val userChoices = object : TripPlanUserPreferencesRepository {
        // The stored PRICE differs from the config's DURATION default and only BUS is picked, so
        // the asserted selections can only have come from these choices.
        override val preferences = MutableStateFlow(TripPlanUserPreferences(sortType = SortType.PRICE, transportTypes = setOf(TripPlanTransportType.BUS)))
        // MutableStateFlow.update retries the transform until its compare-and-set succeeds, so
        // each write applies to the latest value.
        override fun update(transform: (TripPlanUserPreferences) -> TripPlanUserPreferences) = preferences.update(transform)
    }
    private val accessibilityConfigs = object : AccessibilityConfigurationRepository {
        override fun configFor(metroId: String) = flowOf(AccessibilityConfiguration(true, null, false, null))
    }
    private val accessibilityChoices = object : AccessibilityUserPreferencesRepository {
        override fun preferences() = flowOf(AccessibilityUserPreferences(null, null, null))
        // Any accessibility write fails the test.
        override fun update(transform: (AccessibilityUserPreferences) -> AccessibilityUserPreferences) = error("not used")
    }
    private val bridge = object : AccessibilityBridge {
        override fun paymentAccountStatus(paymentContext: String?) = flowOf<AccessibilityBridge.PaymentAccountStatus?>(null)
        override fun createExternalAccountIntent(paymentContext: String) = Intent()
    }

    @Before
    fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() = Dispatchers.resetMain()

    @Test
    fun theMetroOffersAndTheUsersChoicesMakeTheSectionsAndAChoiceIsStored() = runBlocking {
        val accessibility = AccessibilityPreferencesUseCase(bridge, accessibilityConfigs, accessibilityChoices)
        val viewModel = TripPlanPreferencesViewModel(
            Dispatchers.Unconfined, AppConfiguration(mapOf("TRIP_PLAN_ALGORITHM_TYPE" to "FILTER")), userChoices,
            UserMetroIdStreamUseCase(users), MetroRevisionStreamUseCase(revisions),
            TripPlanPreferencesUseCase(accessibility, configs, userChoices), accessibility,
        )

        // uiState can emit before the sections are built, so the test waits up to 5000 ms for the
        // first state that has a sort section.
        val state = withTimeout(5000) { viewModel.uiState.first { it.sortTypeSection != null } }
        // Both offered sort types are listed in config order, and PRICE, the stored choice, is
        // selected over the DURATION default.
        assertEquals(SortTypesSection(listOf(SortType.DURATION, SortType.PRICE).toPersistentList(), SortType.PRICE), state.sortTypeSection)
        assertEquals(null, state.routeTypeSection)
        // FILTER comes from the TRIP_PLAN_ALGORITHM_TYPE key of the app configuration.
        assertEquals(TripPlanAlgorithmType.FILTER, state.transportTypeSection?.algorithmType)
        assertEquals(listOf(bus, train), state.transportTypeSection?.availableTransportTypeInfos)
        assertEquals(setOf(TripPlanTransportType.BUS), state.transportTypeSection?.selectedTransportTypes)
        assertEquals(PersonalSection(null, true), state.personalTypeSection)

        viewModel.updateTransportType(TripPlanTransportType.TRAIN, true)
        // Adding TRAIN to the stored BUS makes two selected types; waiting on that size skips any
        // state from before the write.
        val updated = withTimeout(5000) { viewModel.uiState.first { it.transportTypeSection?.selectedTransportTypes?.size == 2 } }
        // The write changes only the transport types, so the PRICE sort survives it.
        assertEquals(SortType.PRICE, updated.sortTypeSection?.selectedSortType)
        assertEquals(setOf(TripPlanTransportType.BUS, TripPlanTransportType.TRAIN), userChoices.preferences.value.transportTypes)
    }
}
