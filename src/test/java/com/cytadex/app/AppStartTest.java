/*
 * Robolectric tests of app start-up, each against an AppServer that a try-with-resources block
 * closes. The first test checks that the application injected itself and that HomeActivity resumes
 * with a user created in the metro found from the device location. The second checks that the
 * launcher's splash theme gives way to the app theme. The third checks the path with no location:
 * home finishes, the failure screen opens, and the user is created once a metro is picked. The
 * user context is always read through appDataManager.getPart on a single-thread executor, whose
 * get() rethrows any failure as ExecutionException.
 */
package com.cytadex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.home.HomeActivity;
import com.cytadex.app.intro.UserCreationFailureActivity;
import com.cytadex.feature.settings.metro.select.SelectMetroActivity;
import com.cytadex.network.model.ServerId;
import com.sanjuan.redtulum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import app.base.UserContext;
import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class AppStartTest {

    /** The location helper is the application's own; each test has a new application. */
    @Before
    public void dropTheLocationHelperOfAnEarlierApplication() throws ReflectiveOperationException {
        // The helper sets the static instance field of LocationPermissionHelper back to null by
        // reflection.
        TestDevice.dropLocationHelper();
    }

    @Test
    public void applicationStartsThroughTheComponentAndHomeActivityResumesWithTheUserCreatedWhereTheDeviceIs() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // onCreate injected the application through the DI component and built the app context.
        assertTrue(app.generatedComponent() instanceof AppComponentImpl);
        assertNotNull(app.workerFactory);
        assertSame(app, CytadexAppApplication.getInstance());
        assertNotNull(CytadexAppContext.fromContext(app, CytadexAppApplication.class));

        // A fresh install in San Juan, whose metro the server finds from the location.
        TestDevice.locateInMetro(app);
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            // setup() takes the activity through create, start, resume and visible.
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            UserContext user = Executors.newSingleThreadExecutor()
                    .submit(() -> (UserContext) app.appDataManager.getPart("USER_CONTEXT")).get();
            assertEquals(new ServerId(1), user.profile.metro);
            assertSame(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
            ViewGroup tabs = activity.findViewById(R.id.home_tabs);
            assertTrue(tabs.isShown());
        }
    }

    @Test
    public void theLauncherOpensOnTheSplashThemeWhichTheSplashScreenTurnsIntoTheAppTheme() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // The manifest gives HomeActivity the splash theme.
        assertEquals(R.style.Theme_App_Starting,
                app.getPackageManager().getActivityInfo(new ComponentName(app, HomeActivity.class), 0).theme);
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The splash theme holds none of the app's colours: the post-splash theme gave them.
            TypedValue premium = new TypedValue();
            // resolveAttribute returns false for an attribute the current theme lacks, so true
            // here means the post-splash theme is in place.
            assertTrue(home.getTheme().resolveAttribute(R.attr.colorPremium, premium, true));
            // The resolved colour must equal this exact ARGB value.
            assertEquals(0xFF6A1B9A, premium.data);
        }
    }

    @Test
    public void withoutALocationHomeGivesWayToTheFailureScreenWhereTheUserIsCreatedInThePickedMetro() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // No locateInMetro call this time, so the device has no location to send.
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // getPart fails without a location, and the executor wraps that failure in
            // ExecutionException.
            assertThrows(ExecutionException.class, () -> Executors.newSingleThreadExecutor()
                    .submit(() -> app.appDataManager.getPart("USER_CONTEXT")).get());
            shadowOf(Looper.getMainLooper()).idle();
            // Once the looper runs, home finishes itself and starts the failure screen.
            assertTrue(home.isFinishing());
            Intent failure = shadowOf(app).getNextStartedActivity();
            assertEquals(UserCreationFailureActivity.class.getName(), failure.getComponent().getClassName());

            UserCreationFailureActivity activity = Robolectric.buildActivity(UserCreationFailureActivity.class, failure).setup().get();
            activity.findViewById(R.id.primary_button).performClick();
            Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(SelectMetroActivity.class.getName(), select.getComponent().getClassName());
            // This acts as SelectMetroActivity returning OK, and it carries the metro id as the
            // string "1".
            shadowOf(activity).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("metroId", "1"));
            // The user is created asynchronously. The loop polls up to 100 times at 50 ms each
            // (about 5 s), idling the looper on each pass, and stops early once the screen
            // finishes.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // After creation succeeds, HomeActivity is started again.
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            UserContext user = Executors.newSingleThreadExecutor()
                    .submit(() -> (UserContext) app.appDataManager.getPart("USER_CONTEXT")).get();
            // The picked id "1" ends up as metro ServerId(1).
            assertEquals(new ServerId(1), user.profile.metro);
        }
    }
}
