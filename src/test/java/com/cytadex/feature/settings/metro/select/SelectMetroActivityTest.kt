/*
 * Drives the path from UserCreationFailureActivity to SelectMetroActivity and back. Location
 * permissions are denied, and the failure screen's primary button is clicked. That must start
 * SelectMetroActivity for a result with REQUEST_SELECT_METRO. The picker is then built from that
 * same intent with the failure screen as its caller. The test waits for the "Puerto Rico" heading,
 * clicks "San Juan", and expects RESULT_OK with metroId "1".
 */
package com.cytadex.feature.settings.metro.select

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Without location, the user creation failure screen's button opens the metro picker (request 1042), which lists the server's
 * metros by country and hands the picked one back to it.
 */
@RunWith(AndroidJUnit4::class)
class SelectMetroActivityTest {

    @Test
    fun theFailureScreensButtonOpensThePickerWhichHandsThePickedMetroBack() = withUserInMetro { app ->
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val failure = Robolectric.buildActivity(UserCreationFailureActivity::class.java,
            UserCreationFailureActivity.createIntent(app, Intent(app, HomeActivity::class.java))).setup().get()
        // Pending main-thread work runs so the screen is fully set up before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        failure.findViewById<View>(R.id.primary_button).performClick()
        // The started-for-result record carries both the intent and the request code that are
        // checked next.
        val picker = shadowOf(failure).nextStartedActivityForResult
        assertEquals(SelectMetroActivity::class.java.name, picker.intent.component!!.className)
        assertEquals(UserCreationFailureActivity.REQUEST_SELECT_METRO, picker.requestCode)

        val controller = Robolectric.buildActivity(SelectMetroActivity::class.java, picker.intent)
        // The caller is set before setup, so the picker already has a calling activity while it is
        // created.
        shadowOf(controller.get()).setCallingActivity(failure.componentName)
        val activity = controller.setup().get()
        // The country heading shows once the metro list has loaded; the click on a metro comes
        // after it.
        awaitText(activity, "Puerto Rico")
        click(activity, "San Juan")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The picked metro's id comes back under the "metroId" extra.
        assertEquals("1", shadowOf(activity).resultIntent.getStringExtra("metroId"))
    }
}
