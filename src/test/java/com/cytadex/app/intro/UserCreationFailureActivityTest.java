/*
 * Checks the user-creation failure screen's location path under Robolectric. Fine location is
 * granted but the location service is off, so the screen first shows its location-off state. Its
 * secondary button starts the system location settings for a result. Once location is turned on
 * and that result comes back, the screen shows its location-not-detected state. The stub server
 * runs from the stubs directory for the whole flow and is closed by the try block.
 */
package com.cytadex.app.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.HomeActivity;
import com.sanjuan.redtulum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class UserCreationFailureActivityTest {

    @Test
    public void withLocationOffTheUserTurnsItOnInTheSettingsAndIsThenOfferedToTryAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granting the permission leaves the disabled location service as the only location
        // condition that the test varies.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(false);
        // The failure screen is given a home intent, so it has a screen to go on to once the user
        // can retry.
        Intent failure = UserCreationFailureActivity.createIntent(app, new Intent(app, HomeActivity.class));
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            ActivityController<UserCreationFailureActivity> controller = Robolectric.buildActivity(UserCreationFailureActivity.class, failure).setup();
            UserCreationFailureActivity activity = controller.get();
            // Idling runs the main looper's queued tasks, so the screen's posted work is done
            // before its views are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.findViewById(R.id.location_service_off));

            activity.findViewById(R.id.secondary_button).performClick();
            // The settings screen was started for a result, and the test answers it later by
            // passing this same intent back.
            Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

            shadowOf(locationManager).setLocationEnabled(true);
            // A cancelled result is enough here, because the next assertion shows that the new
            // state follows the location service that was just enabled, not the result code.
            shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is read again from the controller after the result, instead of reusing
            // the earlier reference.
            UserCreationFailureActivity recreated = controller.get();
            assertNotNull(recreated.findViewById(R.id.location_not_detected));
        }
    }
}
