package com.cytadex.app.home.wallet

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.TripPlanUiEventHandler
import com.cytadex.feature.tripplan.history.withUserAndConfiguration
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.sanjuan.redtulum.R
import events.TripPlanUiEvent
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The trip planner's pay event (its pay button's click; the button shows with the metro's payment settings) opens the wallet,
 * whose account button shows only while there is an account that is not blocked.
 */
@RunWith(AndroidJUnit4::class)
class WalletActivity2Test {

    @Before
    @After
    fun startWithoutAnAccount() = dropAccount()

    @Test
    fun theTripPlannersPayEventOpensTheWalletWhoseAccountButtonOpensTheAccount() {
        prepareTripPlanner()
        withUserAndConfiguration { app ->
            // The search button's pulse repeats forever; without animations the main looper can go idle.
            Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
            val planner = Robolectric.buildActivity(TripPlanActivity::class.java).setup()
            TripPlanUiEventHandler(planner.get()).invoke(TripPlanUiEvent.Pay)
            val opened = shadowOf(planner.get()).nextStartedActivity
            assertEquals(WalletActivity2::class.java.name, opened.component!!.className)

            val withoutAccount = Robolectric.buildActivity(WalletActivity2::class.java, opened).setup().get()
            assertEquals(View.GONE, withoutAccount.findViewById<View>(R.id.my_account_button).visibility)

            holdAccount()
            val wallet = Robolectric.buildActivity(WalletActivity2::class.java, opened).setup().get()
            val button = wallet.findViewById<View>(R.id.my_account_button)
            assertEquals(View.VISIBLE, button.visibility)
            button.performClick()
            assertEquals(PaymentAccountActivity::class.java.name, shadowOf(wallet).nextStartedActivity.component!!.className)
            // Closed with its pending frames run, as the trip planner's tests close it.
            planner.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }
}
