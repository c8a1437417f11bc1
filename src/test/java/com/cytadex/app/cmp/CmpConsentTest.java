/*
 * Checks the consent flow when the app's own provider is chosen. A started activity gets a privacy
 * consent dialog from a check that loads from a local stub server. Accepting the dialog stores the
 * privacy flags, and the next started activity ends the check. The setup rebuilds the manager's
 * singleton and re-registers the lifecycle launcher, so state from an earlier test's application
 * carries no weight. Both polling loops idle the main looper and give up after 20 s, and the
 * assertions after them then fail.
 */
package com.cytadex.app.cmp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.TestDevice;
import com.cytadex.app.cmp.cytadex.CytadexCmpProvider;
import com.cytadex.app.intro.UserCreationFailureActivity;
import com.cytadex.braze.BrazeManager;
import com.sanjuan.redtulum.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import consent.PrivacyConsentDialog;
import privacy.PrivacyFlags;
import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class CmpConsentTest {

    /** The consent manager and the location helper are the application's own; each test has a new application. */
    @Before
    public void dropTheManagerOfAnEarlierApplication() throws ReflectiveOperationException {
        // The holder's instance field is reached by reflection and cleared on the companion, so
        // the getInstance(app) call below builds a manager bound to this test's application
        // instead of returning an earlier one.
        java.lang.reflect.Field instance = utils.SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(CmpManager.Companion, null);
        TestDevice.dropLocationHelper();
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        // Creating the manager here, before any activity starts, lets the later context-free
        // getInstance() calls find it.
        CmpManager.Companion.getInstance(app);
        // Registered as the application's start does; a check left running by an earlier application kept this one from it.
        app.unregisterActivityLifecycleCallbacks(CmpConsentLauncher.INSTANCE);
        // The test later waits for this flag to turn false, which is how it sees the check stop.
        CmpConsentLauncher.INSTANCE.getLauncherStarted().set(true);
        app.registerActivityLifecycleCallbacks(CmpConsentLauncher.INSTANCE);
    }

    @Test
    public void theAppsOwnConsentIsAskedOnEachStartedActivityUntilThePolicyIsAccepted() throws Exception {
        CytadexAppApplication app = ApplicationProvider.getApplicationContext();
        CmpManager manager = CmpManager.getInstance();
        // A freshly built manager has no provider chosen; choosing the app's own provider makes
        // createLauncher produce the in-house provider.
        assertSame(CmpProviderType.UNDEFINED, manager.getProviderType());
        manager.setProviderType(CmpProviderType.CYTADEX);
        assertSame(CmpProviderType.CYTADEX, manager.getProviderType());
        assertTrue(manager.createLauncher() instanceof CytadexCmpProvider);

        // try-with-resources closes the stub server when the block ends, whether the assertions
        // pass or throw; the server answers on the host from the app's server_host string, using
        // the files in the stubs folder.
        try (AppServer server = AppServer.start(app.getString(R.string.server_host), new File("stubs/server/data"))) {
            ActivityController<UserCreationFailureActivity> controller = Robolectric.buildActivity(UserCreationFailureActivity.class).setup();
            UserCreationFailureActivity first = controller.get();
            PrivacyConsentDialog dialog = null;
            // This loop polls every 10 ms for up to 20 s. The start variable holds when the
            // activity last went through STARTED, so the activity is cycled again after each 2 s
            // without a dialog. For example, a load that returns at 0.5 s, before STARTED, is
            // retried at about 2 s.
            for (long end = System.currentTimeMillis() + 20000, start = System.currentTimeMillis(); dialog == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                // A check whose load returns before the activity has reached STARTED shows nothing; the next start asks again.
                if (System.currentTimeMillis() - start > 2000) {
                    controller.pause().stop().restart().start().resume();
                    start = System.currentTimeMillis();
                }
                // The dialog is looked up among the first activity's fragments; if several
                // matched, the last one found would be kept.
                for (Fragment fragment : first.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof PrivacyConsentDialog) dialog = (PrivacyConsentDialog) fragment;
                }
            }
            assertNotNull(dialog);
            // Flags are absent before acceptance, so the non-null check after the click shows that
            // the positive button stored them.
            assertNull(PrivacyFlags.get(app));
            ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs whatever the click posted to the main looper before the flags are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(PrivacyFlags.get(app));

            // With the policy accepted, the next started activity finds no consent required: the check stops.
            Robolectric.buildActivity(UserCreationFailureActivity.class).setup();
            // This loop waits up to 20 s, idling the looper, for the launcher's started flag to
            // drop.
            for (long end = System.currentTimeMillis() + 20000; CmpConsentLauncher.INSTANCE.getLauncherStarted().get() && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(CmpConsentLauncher.INSTANCE.getLauncherStarted().get());
            // After acceptance, the messaging manager's in-app message flag is expected to be on.
            assertTrue(BrazeManager.getInstance().inAppMessageEnabled.get());
        }
    }
}
