package com.cytadex.feature.tripplan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.collection.mutableScatterMapOf
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.tripplan.model.Itinerary2
import com.cytadex.app.AppComponentImpl
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.shrotcuts.ShortcutBottomSheetDialogFragment
import com.cytadex.app.useraccount.manager.UserAccountManager
import favorites.FavoriteRouteAddedDialog
import com.cytadex.app.itinerary.nogroup.ItineraryNoGroupActivity
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.core.model.util.MassMeasureUnitSystem
import com.cytadex.data.icu.measure.MeasureSystem
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.model.ItineraryMetadata
import com.cytadex.domain.arrivals.TripTimesProvider
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.feature.tripplan.model.TripPlanResultItem.NoGroupingResultItem
import com.cytadex.feature.tripplan.model.buildTripPlanItems
import config.AppConfiguration
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.app.itinerary2.view.leg.walk.ItineraryWalkLegView
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.history.withUserAndConfiguration
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.util.time.Time
import androidx.test.core.app.ApplicationProvider
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ItineraryResultItem
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.TripPlanUiState
import com.cytadex.transit.LocationDescriptor
import com.cytadex.search.SearchLocationActivity
import com.sanjuan.redtulum.R
import java.time.Duration
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tripplan.actions.TripPlanContentUiEvent

/**
 * The trip planner, once the app's user and configuration are loaded, shows its location fields; its destination field opens the
 * location search, the place picked there shows beside the device's location, and the search button shows the plan that the server makes.
 */
@RunWith(AndroidJUnit4::class)
class TripPlanActivityTest {

    @Before
    fun dropTheLocationHelperOfAnEarlierApplication() = prepareTripPlanner()

    @Test
    fun aDestinationPickedInTheSearchShowsAndTheSearchButtonShowsThePlan() = planATrip { trip ->
        waitFor(trip.root, "Suggested routes")
        // The itinerary's row under the section: it ends at the stop nearest the picked place.
        assertTrue(trip.root.texts().toString(), trip.root.texts().any { "Miramar" in it })
    }

    @Test
    fun aPlannedItineraryOpensOnTheItineraryScreenWithItsWalks() = planATrip { trip ->
        val row = trip.results.items.filterIsInstance<ItineraryResultItem>().first()
        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(row.actionData))
        val started = shadowOf(trip.activity).nextStartedActivity
        assertEquals(ItineraryActivity2::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, started).setup().get()
        // The plan walks to the first stop and on from the last one.
        assertEquals(2, screen.window.decorView.walkLegViews().size)
    }

    @Test
    fun theItineraryScreensSheetKeepsTheMapClearAndItsFavouriteButtonSavesAndRemovesTheRoute() = planATrip { trip ->
        val row = trip.results.items.filterIsInstance<ItineraryResultItem>().first()
        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(row.actionData))
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, shadowOf(trip.activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The map is padded by the part of the screen that the collapsed sheet covers.
        val sheet = screen.findViewById<View>(R.id.bottom_sheet)!!
        val covered = (sheet.parent as View).height - sheet.top
        assertTrue(covered > 0)
        assertEquals(covered, screen.mapFragment.padding.bottom)
        assertEquals(screen.itinerary, screen.mapController!!.selectedItinerary)
        // The shortcut item animates its icon on the screen's first layout and its genie shows once.
        val shortcut = screen.findViewById<Toolbar>(R.id.tool_bar)!!.menu.findItem(R.id.shortcut_screen_action)
        assertTrue(shortcut.icon is AnimatedVectorDrawableCompat)
        assertTrue(trip.app.getSharedPreferences("genies", Context.MODE_PRIVATE).getBoolean("SHORTCUT_ITINERARY", false))

        val favorites = trip.app.appDataManager.getPart<UserAccountManager>("USER_ACCOUNT").favoritesProvider
        val button = screen.findViewById<View>(R.id.favorite_button)!!
        fun waitForRoutes(count: Int) = repeat(100) {
            if (favorites.favoriteRoutes.size != count) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        // The screen loads the favourites in the background too; it finds them loaded.
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(favorites.favoriteRoutes.isEmpty())
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.isActivated)
        assertTrue(screen.supportFragmentManager.findFragmentByTag("favorite_route_added_dialog_tag") is FavoriteRouteAddedDialog)
        // The saved route stands in the favourites that the app reads, from the itinerary's first origin to its last destination.
        waitForRoutes(1)
        val saved = favorites.favoriteRoutes.single().value
        assertEquals(screen.itinerary!!.id, saved.id)
        assertEquals(screen.itinerary!!.firstLeg.origin.coordinate, saved.origin.coordinate)
        assertEquals(screen.itinerary!!.lastLeg.destination.coordinate, saved.destination.coordinate)
        // The itinerary opened again knows its saved route.
        val again = Robolectric.buildActivity(ItineraryActivity2::class.java, screen.intent).setup().get()
        val againButton = again.findViewById<View>(R.id.favorite_button)!!
        repeat(100) { if (!againButton.isActivated) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(againButton.isActivated)

        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.isActivated)
        waitForRoutes(0)
        assertTrue(favorites.favoriteRoutes.isEmpty())
    }

    @Test
    fun theItineraryScreensShortcutItemShowsTheShortcutSheetWhoseNearbyCardOpensTheNearbyTab() = planATrip { trip ->
        val row = trip.results.items.filterIsInstance<ItineraryResultItem>().first()
        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(row.actionData))
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, shadowOf(trip.activity).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<View>(R.id.shortcut_screen_action)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet shows the layout of the user's group in the shortcut test, with the trip plan card that the configuration turns on.
        val sheet = screen.supportFragmentManager.findFragmentByTag("shortcut_screen") as ShortcutBottomSheetDialogFragment
        assertTrue(sheet.dialog!!.isShowing)
        val nearby = sheet.requireView().findViewById<View>(R.id.nearby_stops_card)!!
        repeat(100) { if (!nearby.hasOnClickListeners()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertTrue(sheet.requireView().findViewById<View>(R.id.trip_plan_card)!!.isShown)

        nearby.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // From another screen than the home screen, the home screen opens at the nearby tab in place of the current task.
        val home = shadowOf(screen).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals(HomeTab.NEARBY, home.getSerializableExtra(HomeActivity.EXTRA_TAB))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutTheUsersFavouritesTheFavouriteButtonSavesNothingAndStaysDisabled() {
        val here = LocationDescriptor.fromLatLon(LatLonE6(18_400_000, -66_030_000))
        val walk = WalkLeg(Time(0, false), Time(300_000, false), here, here, emptyList(), EXPLICIT)
        val intent = ItineraryActivity2.createIntent(ApplicationProvider.getApplicationContext(), Itinerary("walk", listOf(walk)), false, null, false)
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val button = screen.findViewById<View>(R.id.favorite_button)!!
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.isEnabled)
        assertFalse(button.isActivated)
        assertNull(screen.supportFragmentManager.findFragmentByTag("favorite_route_added_dialog_tag"))
    }

    @Test
    fun theItineraryScreensCollapsedSheetPeeksDownToItsHeaderAndTheMapIsPaddedByIt() {
        val here = LocationDescriptor.fromLatLon(LatLonE6(18_400_000, -66_030_000))
        val walk = WalkLeg(Time(0, false), Time(300_000, false), here, here, emptyList(), EXPLICIT)
        val intent = ItineraryActivity2.createIntent(ApplicationProvider.getApplicationContext(), Itinerary("walk", listOf(walk)), false, null, false)
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val sheet = screen.findViewById<View>(R.id.bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(sheet)
        val header = sheet.findViewById<View>(R.id.header)!!
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)
        assertTrue(header.bottom in 1 until sheet.height)
        assertEquals(header.bottom, behavior.peekHeight)
        assertEquals(header.bottom, (sheet.parent as View).height - sheet.top)
        assertEquals(header.bottom, screen.mapFragment.padding.bottom)
    }

    @Test
    fun anUngroupedItineraryOpensInTheListOfUngroupedItinerariesAndOnOnTheItineraryScreen() = planATrip { trip ->
        val row = trip.results.items.filterIsInstance<ItineraryResultItem>().first()
        val planned = runBlocking {
            (trip.app.generatedComponent() as AppComponentImpl).itineraryRepositoryProvider.get().getItinerary(row.itineraryId)
        }!!
        // The planned itinerary as the server sends one that is grouped with no other, in a section of such itineraries.
        val ungrouped = Itinerary2(planned.itineraryId, ItineraryMetadata("others", null, ItineraryMetadata.GroupType.NO_GROUPING, null),
            planned.legs, planned.oldItinerary)
        val section = TripPlanSection("others", TripPlanSection.SectionType.NO_GROUPING, null, "Other routes", 5, false, null)
        val config = AppConfiguration(mapOf("ARRIVALS_RELATIVE_TIME_THRESHOLD_MINUTES" to "10"))
        val item = buildTripPlanItems(trip.results.id, config, TripPlanConfig(listOf(section)),
            mapOf("others" to listOf(FullTripPlanHolder(ungrouped))), null, { false }, null,
            MeasureSystem(LengthMeasureUnitSystem.METRIC, MassMeasureUnitSystem.GRAM), null, null, 0,
            CollectTripPlanTimesUseCase(TripTimesProvider(config)), null, mutableScatterMapOf(),
        ).filterIsInstance<NoGroupingResultItem>().single()

        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(item.actionData))
        val started = shadowOf(trip.activity).nextStartedActivity
        assertEquals(ItineraryNoGroupActivity::class.java.name, started.component!!.className)
        val list = Robolectric.buildActivity(ItineraryNoGroupActivity::class.java, started).setup().get()
        val rows = list.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
        assertEquals(1, rows.adapter.count)
        rows.performItemClick(null, 0, 0)
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ItineraryActivity2::class.java.name, opened.component!!.className)
        val screen = Robolectric.buildActivity(ItineraryActivity2::class.java, opened).setup().get()
        assertEquals(2, screen.window.decorView.walkLegViews().size)
    }
}

private fun View.walkLegViews(): List<View> =
    if (this is ItineraryWalkLegView) listOf(this)
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).walkLegViews() } }.orEmpty()

/** The trip planner after its search: the app, the activity and its Compose root, and the plan's results. */
internal class PlannedTrip(
    val app: CytadexAppApplication,
    val activity: TripPlanActivity,
    val root: ViewRootForTest,
    val results: TripPlanState2.TripPlanResults,
)

/**
 * Clears what an earlier test left: the library's view model factory, which keeps the application of the test that first asked for it
 * (the itinerary screen saves its favourite through it), the location helper of its application and Compose's dispatch flags.
 */
internal fun prepareTripPlanner() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    TestDevice.dropLocationHelper()
    clearComposeDispatchFlagsLeftByAnEarlierTest()
}

/** The maps renderer runs in Google Play services, which the host lacks: camera updates are made without it. */
private fun cameraUpdatesWithoutMapRenderer(): ICameraUpdateFactoryDelegate =
    Proxy.newProxyInstance(TripPlanActivityTest::class.java.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, method, _ ->
        if (method.returnType == IObjectWrapper::class.java) ObjectWrapper.wrap(Any()) else null
    } as ICameraUpdateFactoryDelegate

internal fun waitFor(root: ViewRootForTest, text: String) {
    repeat(300) { if (text !in root.texts()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
    assertTrue(root.texts().toString(), text in root.texts())
}

private fun TripPlanViewModel.uiState() = tripPlanUiState.value as TripPlanUiState.Success

/**
 * Plans a trip on the trip planner against the stand-in server: from the device's location to a place picked in the location search,
 * then hands [check] the planned trip while the server still runs, and closes the activity.
 */
internal fun planATrip(check: (PlannedTrip) -> Unit) {
    CameraUpdateFactory.zza(cameraUpdatesWithoutMapRenderer())
    withUserAndConfiguration { app ->
        // The search button's pulse repeats forever; without animations the main looper can go idle.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val controller = Robolectric.buildActivity(TripPlanActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        val root = composeRoot(activity)!!
        // The screen resolves its input (the device's location) in the background and then stores it whole: a place picked
        // before that would be replaced, as it would be for a user who picks first.
        repeat(300) { if (activity.viewModel.savedStateHandle.get<Any>("ui_input") == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
        val hint = app.getString(R.string.trip_plan_destination_hint_short)
        assertTrue(root.texts().toString(), hint in root.texts())

        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first {
            it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(app.getString(R.string.voice_over_tripplan_to))
        }.config[SemanticsActions.OnClick].action!!.invoke()
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SearchLocationActivity::class.java.name, search.intent.component!!.className)

        val picked = LocationDescriptor(LocationDescriptor.LocationType.COORDINATE, LocationDescriptor.SourceType.EXTERNAL,
            null, null, "Plaza Las Americas", null, LatLonE6.fromLatLon(18.42, -66.07), null, null, null)
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra("search_result", picked))
        waitFor(root, "Plaza Las Americas")
        assertEquals(LatLonE6.fromLatLon(18.40, -66.03), activity.viewModel.uiState().optionsUiState.fromDestination?.latLon)

        // The search button: the one button with neither text nor description. The stand-in server plans a walk to the stop
        // nearest the device (Hato Rey), a ride on the line that serves it and the stop nearest the pick (Miramar), and a walk on,
        // listed under its one section.
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).last {
            it.config.getOrNull(SemanticsProperties.Role) == Role.Button && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(300) {
            if ((activity.viewModel.uiState().contentUiState as? TripPlanState2.TripPlanResults)?.isRequestFinished != true) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100)
            }
        }
        val results = activity.viewModel.uiState().contentUiState
        assertTrue(results.toString(), results is TripPlanState2.TripPlanResults && results.items.any { it is ItineraryResultItem })
        assertEquals(TripPlanContentUiMode.TRIP_PLAN_AFTER_MAP, activity.viewModel.uiState().contentUiMode)
        check(PlannedTrip(app, activity, root, results as TripPlanState2.TripPlanResults))
        // Closed with its pending frames run: a frame left queued at the test's end stalls the next test's Compose frames.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
