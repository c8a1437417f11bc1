/*
 * Checks the result PaymentRegistrationActivity finishes with in two runs, each driven by
 * runUntilFinished. The first run is given only a registration type and the context string wallet,
 * with an AppServer running at the app's server_host setting, and must end with RESULT_CANCELED.
 * The second run is handed instructions built over a freshly constructed
 * MVMissingPaymentRegistrationSteps and must end with RESULT_OK. The server is closed between the
 * two runs.
 */
package com.cytadex.payment.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.sanjuan.redtulum.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.AppServer;

@RunWith(AndroidJUnit4.class)
public class PaymentRegistrationActivityTest {

    /**
     * Idles the main looper and sleeps 10 ms per pass until the activity is finishing, giving up
     * after 500 passes. It returns the activity either way, so callers check isFinishing
     * themselves.
     */
    private static Activity runUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void registrationCompletesOnlyOnceTheServerReportsNoMissingStep() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The app's server setting, where the stand-in knows no registration step of the wallet context.
        AppServer server = null;
        // If start throws IOException, server stays null: the run goes on against whatever already
        // answers at that setting, and the finally skips close.
        try {
            server = AppServer.start(context.getString(R.string.server_host), new File("stubs/server/data"));
        } catch (IOException portInUse) {
            // Another stand-in already answers at the setting.
        }
        try {
            Activity asked = runUntilFinished(Robolectric.buildActivity(PaymentRegistrationActivity.class,
                    PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.REGISTRATION, "wallet")).setup().get());
            assertTrue(asked.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(asked).getResultCode());
        } finally {
            // The server is closed here, before the second run, which gets its instructions in the
            // intent.
            if (server != null) server.close();
        }

        // Only the result code is checked in this run, not isFinishing, so a run that times out
        // still fails on the result code.
        Activity handed = runUntilFinished(Robolectric.buildActivity(PaymentRegistrationActivity.class,
                PaymentRegistrationActivity.createStartIntent(context, PaymentRegistrationType.PURCHASE,
                        new PaymentRegistrationInstructions(new com.tranzmate.cytadex.protocol.payments.MVMissingPaymentRegistrationSteps()))).setup().get());
        assertEquals(Activity.RESULT_OK, shadowOf(handed).getResultCode());
    }
}
