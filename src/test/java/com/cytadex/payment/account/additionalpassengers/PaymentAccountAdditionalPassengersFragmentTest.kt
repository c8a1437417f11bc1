package com.cytadex.payment.account.additionalpassengers

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import c10.PaymentAccountManager
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.extension.ActivityExtensions
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import com.cytadex.payment.contacts.model.PaymentAccountContactSettings
import com.sanjuan.redtulum.R
import config.AppConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountAdditionalPassengersFragmentTest {

    private val manager = PaymentAccountManager.getInstance()

    @After
    fun dropAccount() {
        manager.preferences.edit().clear().commit()
    }

    private fun openEntry(passengers: String): Pair<PaymentAccountAdditionalPassengersFragment, View> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityExtensions.getAppDataManager(app).addPart("CONFIGURATION", object : AppDataPart<AppConfiguration>() {
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) =
                AppConfiguration(mapOf("ADDITIONAL_PASSENGERS" to passengers))
        })
        manager.preferences.edit().putString(PaymentAccountManager.accountIdPref.key, "account-1").commit()
        val activity = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.additional_passengers_fragment) as PaymentAccountAdditionalPassengersFragment
        val layout = fragment.requireView().findViewById<View>(R.id.content_layout)!!
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.areAppDataPartsLoaded()) break
            Thread.sleep(10)
        }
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
        assertEquals("family", started.getParcelableExtra<PaymentAccountContactSettings>("paymentSettings")!!.paymentContext)
    }

    @Test
    fun theEntryStaysHiddenWithoutConfiguredPassengers() {
        assertEquals(View.GONE, openEntry("").second.visibility)
    }
}
