/*
 * Drives the trip planner's preference screens in Robolectric and checks that each choice reaches
 * its stored repository. Every test runs in a user metro set up by withUserInMetro and opens
 * screens by their semantics text or description. It follows the intent the current screen started
 * through next. It then polls the repository with awaitUntil, because the write lands after the
 * click returns. prepareTripPlanner runs before each test.
 */
package com.cytadex.feature.tripplan.preferences

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.app.CytadexAppApplication
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.feature.accessibility.AccessibilityPreferencesActivity
import com.cytadex.feature.composeRoot
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesActivity
import com.cytadex.feature.tripplan.prepareTripPlanner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The trip planner's preferences button opens the trip preferences, whose picked route type is stored; their personal rows open
 * the accessibility and walking preferences, whose toggles are stored too.
 */
@RunWith(AndroidJUnit4::class)
class TripPlanPreferencesActivityTest {

    @Before
    fun dropWhatAnEarlierTestLeft() = prepareTripPlanner()

    /**
     * Reads the repository providers from the application's generated component; the cast fails if
     * the app builds a component of another type.
     */
    private fun components(app: CytadexAppApplication) = app.generatedComponent() as AppComponentImpl

    /** Starts the activity that [opener] started last. */
    private fun <T : Activity> next(opener: Activity, type: Class<T>): T {
        // Robolectric's nextStartedActivity takes the intent off the opener's queue of started
        // activities, so a second call for the same click finds nothing and fails; building the
        // new activity from that same intent hands it whatever extras the opener put there.
        val intent = shadowOf(opener).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun preferences() = Robolectric.buildActivity(TripPlanPreferencesActivity::class.java).setup().get()

    @Test
    fun thePlannersPreferencesButtonOpensThePreferencesWhosePickedRouteTypeIsStored() = withUserInMetro { app ->
        // The search button's pulse repeats forever; without animations the main looper can go idle.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val planner = Robolectric.buildActivity(TripPlanActivity::class.java).setup()
        val hint = app.getString(com.sanjuan.redtulum.R.string.voiceover_more_preferences_hint)
        // A lambda rather than a value, because the compose root and its nodes may not exist yet;
        // awaitUntil calls it again until a node whose merged content description contains the
        // hint appears.
        val button = { composeRoot(planner.get())?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)
            ?.firstOrNull { hint in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        assertTrue(awaitUntil { button() != null })
        // Runs the node's click action directly instead of simulating a touch.
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        val screen = next(planner.get(), TripPlanPreferencesActivity::class.java)
        awaitText(screen, "Least walking")
        click(screen, "Least walking")
        val stored = components(app).tripPlanPreferencesRepositoryProvider.get()
        // The preference write finishes after the click, so the stored flow is read again on each
        // poll until its route type is LEAST_WALKING.
        assertTrue(awaitUntil { runBlocking { stored.preferences.first() }.routeType == TripPlanRouteType.LEAST_WALKING })
        // Tearing the planner down and idling the main looper runs the work its destruction queues
        // while this test is still running.
        planner.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAccessibilityRowOpensTheAccessibilityPreferencesWhoseAccessibleRoutesAreStored() = withUserInMetro { app ->
        val screen = preferences()
        awaitText(screen, "Tripplan preference accessibility title")
        click(screen, "Tripplan preference accessibility title")
        val accessibility = next(screen, AccessibilityPreferencesActivity::class.java)
        awaitText(accessibility, "Settings accessibility routes title")
        click(accessibility, "Settings accessibility routes title")
        // The accessible routes toggle confirms with a toast before the stored flag is checked.
        assertEquals("Settings accessibility routes confirm", ShadowToast.getTextOfLatestToast())
        val stored = components(app).accessibilityPreferencesRepositoryProvider.get()
        // The flag is nullable, so == true also keeps polling while it is still unset.
        assertTrue(awaitUntil { runBlocking { stored.preferences().first() }.isTripPlanAccessibleRouteOn == true })
    }

    @Test
    fun theWalkingRowOpensTheWalkingPreferencesWhoseWalkerModeIsStored() = withUserInMetro { app ->
        val screen = preferences()
        awaitText(screen, "Tripplan prefernces walk options title")
        click(screen, "Tripplan prefernces walk options title")
        val walking = next(screen, TripPlanWalkingPreferencesActivity::class.java)
        awaitText(walking, "Walker mode")
        click(walking, "Walker mode")
        val stored = components(app).tripPlanPreferencesRepositoryProvider.get()
        // Walker mode is stored as slowWalking; as above, the stored flow is polled until the
        // change lands.
        assertTrue(awaitUntil { runBlocking { stored.preferences.first() }.slowWalking == true })
    }
}
