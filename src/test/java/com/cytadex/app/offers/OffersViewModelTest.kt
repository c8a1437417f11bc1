/*
 * Tests the offers view model directly against the stub server. A fetch fills its offers state
 * with the three wallet offers, whose contents are a claim, a code with a deep link and a web
 * link. A claim that the server refuses throws ServerException and leaves that very state object
 * in place.
 */
package com.cytadex.app.offers

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.ServerException
import com.cytadex.payment.configure
import com.sanjuan.redtulum.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

@RunWith(AndroidJUnit4::class)
class OffersViewModelTest {

    @Test
    fun theOffersOfThePaymentContextComeFromTheServerAndARefusedClaimKeepsThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        configure("PAYMENT_CONTEXT" to "wallet")
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val viewModel = OffersViewModel(app, SavedStateHandle())
            // runBlocking waits for the suspend fetch, so offers.value is set when it is read
            // below. The cast fails the test if the state is anything but Offers.
            runBlocking { viewModel.fetchOffersFlow() }

            val state = viewModel.offers.value as Offers
            assertEquals(listOf("offer-1", "offer-2", "offer-3"), state.offers.map { it.id })
            assertEquals(OfferContentClaim("Claim", "ride-credit"), state.offers[0].content)
            assertEquals(1893456000000L, state.offers[0].expirationDate)
            assertEquals(OfferCode("BIKE30", "BIKE30", OfferDeepLink("https://bikes.example/redeem", "Open")), state.offers[1].content)
            assertEquals(OfferContentWebLink("Learn more", "https://museum.example/offer"), state.offers[2].content)

            // The server refuses claims like every payment request: the claim fails and the offers stay.
            assertThrows(ServerException::class.java) { runBlocking { viewModel.claimOfferFlow(state.offers[0]) } }
            // assertSame, not assertEquals: the failed claim must not publish a new state, not
            // even an equal one.
            assertSame(state, viewModel.offers.value)
        }
    }
}
