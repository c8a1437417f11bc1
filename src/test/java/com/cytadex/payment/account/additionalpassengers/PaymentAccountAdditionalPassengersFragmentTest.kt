/*
 * Checks the additional passengers entry on the account screen, which shows only when the
 * configuration names a passengers payment context. openEntry puts that value into the
 * configuration part, holds an account, opens the screen and waits until the fragment's app data
 * parts have loaded before handing back its content layout. Each test drops the account
 * afterwards.
 */
package com.cytadex.payment.account.additionalpassengers

import android.os.Looper
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.configure
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountAdditionalPassengersFragmentTest {

    @After
    fun dropTheAccount() = dropAccount()

    private fun openEntry(passengers: String): Pair<PaymentAccountAdditionalPassengersFragment, View> {
        configure("ADDITIONAL_PASSENGERS" to passengers)
        holdAccount()
        val activity = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.additional_passengers_fragment) as PaymentAccountAdditionalPassengersFragment
        val layout = fragment.requireView().findViewById<View>(R.id.content_layout)!!
        // This waits at most 100 rounds of 10 ms; the extra idle after it runs any work that was
        // posted once loading ended.
        idleUntil(100) { fragment.areAppDataPartsLoaded() }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to layout
    }

    @Test
    fun theEntryOpensTheContactsOfTheConfiguredPassengers() {
        val (fragment, layout) = openEntry("family")
        assertEquals(View.VISIBLE, layout.visibility)

        layout.findViewById<View>(R.id.item)!!.performClick()
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(PaymentAccountContactDetailsActivity::class.java.name, started.component!!.className)
        // The configured value reaches the contacts screen as the payment context of its settings
        // extra.
        assertEquals("family", started.getParcelableExtra<PaymentAccountContactSettings>("paymentSettings")!!.paymentContext)
    }

    @Test
    fun theEntryStaysHiddenWithoutConfiguredPassengers() {
        // An empty value leaves the entry GONE.
        assertEquals(View.GONE, openEntry("").second.visibility)
    }
}
