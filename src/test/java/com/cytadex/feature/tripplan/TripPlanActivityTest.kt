package com.cytadex.feature.tripplan

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.search.SearchLocationActivity
import com.sanjuan.redtulum.R
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/** The trip planner, once the app's user and configuration are loaded, shows its location fields, and its destination field opens the location search. */
@RunWith(AndroidJUnit4::class)
class TripPlanActivityTest {

    @Before
    fun dropTheLocationHelperOfAnEarlierApplication() {
        LocationPermissionHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun texts(root: ViewRootForTest) = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

    @Test
    fun theTripPlannerShowsItsFieldsAndTheDestinationFieldOpensTheLocationSearch() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 18.40
            longitude = -66.03
            time = System.currentTimeMillis()
        })
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            Executors.newSingleThreadExecutor().submit(Runnable {
                app.appDataManager.getPart<Any>("USER_CONTEXT")
                app.appDataManager.getPart<Any>("CONFIGURATION")
            }).get()
            // The search button's pulse repeats forever; without animations the main looper can go idle.
            Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
            val controller = Robolectric.buildActivity(TripPlanActivity::class.java).setup()
            val activity = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
            val root = composeRoot(activity.window.decorView)!!
            val hint = app.getString(R.string.trip_plan_destination_hint_short)
            assertTrue(texts(root).toString(), hint in texts(root))

            root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first {
                it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(app.getString(R.string.voice_over_tripplan_to))
            }.config[SemanticsActions.OnClick].action!!.invoke()
            val search = shadowOf(activity).nextStartedActivityForResult
            assertEquals(SearchLocationActivity::class.java.name, search.intent.component!!.className)
            // Closed with its pending frames run: a frame left queued at the test's end stalls the next test's Compose frames.
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }
}
