/*
 * Two checks on the metro change progress screen. The first starts ChangeMetroProgressActivity
 * with confirmation required, presses the stay button named after the current metro, and expects
 * HomeActivity to start from the application. The second renders ChangeMetroProgressContent
 * directly in a bare activity with hand-made states, so no view model is involved, and counts
 * onDismiss calls. The Confirmation state is dismissed with Cancel, and the Failure state with OK,
 * both without a current metro area.
 */
package com.cytadex.feature.settings.metro.progress

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A metro change that asks first offers to stay in the user's metro; staying restarts the app where it was. Without the
 * user's metro in the catalog, the screen still offers a way out.
 */
@RunWith(AndroidJUnit4::class)
class ChangeMetroProgressActivityTest {

    @Test
    fun stayingInTheMetroRestartsTheApp() = withUserInMetro { app ->
        val intent = ChangeMetroProgressActivity.IntentFactory.createIntent(app, ChangeMetroProgressIntent("2", true, null))
        val activity = Robolectric.buildActivity(ChangeMetroProgressActivity::class.java, intent).setup().get()
        // The stay label is formatted with the current metro's name, which is "San Juan" under
        // withUserInMetro.
        val stay = app.getString(R.string.change_metro_stay_button, "San Juan")
        awaitText(activity, stay)
        click(activity, stay)
        // The restart does not happen within the click, so the test polls for a started activity
        // on the application's shadow.
        awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheCurrentMetroInTheCatalogTheConfirmationAndTheFailureStillOfferAWayOut() {
        // Compose dispatch flags left by an earlier test are cleared before this activity
        // composes.
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The state is mutable, so the same composition can move from Confirmation to Failure
        // later in the test.
        val state = mutableStateOf<ChangeMetroProgressState>(ChangeMetroProgressState.Confirmation(null, "9", null))
        var dismissed = 0
        activity.setContent { ChangeMetroProgressContent(uiState = state.value, onConfirm = {}, onDismiss = { dismissed++ }) }
        // Idling the main looper runs the first composition before the test looks for buttons.
        shadowOf(Looper.getMainLooper()).idle()
        composeRoot(activity)!!.click(activity.getString(android.R.string.cancel))
        assertEquals(1, dismissed)

        // Failure with a null current area still shows OK, and OK also calls onDismiss, bringing
        // the count to 2.
        state.value = ChangeMetroProgressState.Failure(null, "9", MetroArea("9", "Lyon"))
        shadowOf(Looper.getMainLooper()).idle()
        composeRoot(activity)!!.click(activity.getString(android.R.string.ok))
        assertEquals(2, dismissed)
    }
}
