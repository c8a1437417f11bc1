/*
 * With the user placed in the metro, the location repository from the app component first gives a
 * last known location. The About screen then receives a denied fine-location result for request
 * code 1. After that, the tracker's flow for that permission reads false and the same repository
 * returns null.
 */
package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.cytadex.feature.settings.about.AboutAndContactActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A permission answer that a screen receives reaches the app's one tracker, so the app's location reads follow it. */
@RunWith(AndroidJUnit4::class)
class AppPermissionTrackerTest {

    @Test
    fun aLocationPermissionDeniedOnAScreenStopsTheAppsLocationReads() = withUserInMetro { app ->
        val component = app.generatedComponent() as AppComponentImpl
        val locations = component.locationRepositoryProvider.get()
        // Checked first, so the later null comes from the denial and not from an absent location.
        assertNotNull(locations.getLastKnownLocation())

        val screen = Robolectric.buildActivity(AboutAndContactActivity::class.java).setup().get()
        screen.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))

        // value reads the flow's current state at once, with no waiting.
        assertFalse(component.appPermissionTrackerProvider.get().getPermissionFlow(Manifest.permission.ACCESS_FINE_LOCATION).value)
        assertNull(locations.getLastKnownLocation())
    }
}
