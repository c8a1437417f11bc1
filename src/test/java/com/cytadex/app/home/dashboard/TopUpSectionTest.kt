/*
 * Drives the dashboard's top-up section from configuration through to a shown balance. configure
 * gives TOP_UP_SETTINGS a title, and the test waits for the section to expose it as its
 * configuration. It then checks that the item stays hidden while no top-up state has arrived. Next
 * it builds a TopUpResponse by hand from a protocol response and passes it to the section's
 * topUpListener. The item should then show the card's balance and pending amount and open the
 * response's top-up URL in WebViewActivity.
 */
package com.cytadex.app.home.dashboard

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.topup.TopUpResponse
import com.cytadex.commons.request.CytadexResponse
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.configure
import com.cytadex.web.WebViewActivity
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.common.MVCurrencyAmount
import com.tranzmate.cytadex.protocol.transitcardalert.MVBalanceStat
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardPresentationType
import com.tranzmate.cytadex.protocol.transitcardalert.MVCardStatusResponse
import com.tranzmate.cytadex.protocol.transitcardalert.MVTopUpStateResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import topup.TopUpStateRequest

@RunWith(AndroidJUnit4::class)
class TopUpSectionTest {

    @Test
    fun theTopUpSectionStaysHiddenWhileTheStateIsRefusedAndShowsTheBalanceOfTheFirstCard() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        configure(
            "HISTORY_TRIP_PLAN_COLLECTION_ENABLED" to "false", "PACKAGE_SECTION_DAYS" to "0", "PACKAGE_SECTION_WEB_SHOP" to "false",
            "TOP_UP_SETTINGS" to "Top up your card")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<TopUpSectionFragment>().single()
        // The configuration is set some time after setup. This loop polls up to 100 times at 50
        // ms, idling the looper each round; if the configuration never arrives, the assertion
        // below fails.
        for (i in 0 until 100) {
            if (section.configuration != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Top up your card", section.configuration!!.title)
        // No server answers the top-up state here: the section stays hidden.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        val item = section.requireView().findViewById<ListItemView>(R.id.item)!!
        assertEquals(View.GONE, item.visibility)

        // The server's answer: one card with a low balance and no pending amount.
        val card = MVCardStatusResponse().apply {
            presentationType = MVCardPresentationType.BALANCE
            cardTypeDescription = "Transit card"
            cardPublisher = "ATI"
            balanceStat = MVBalanceStat().apply {
                // With 1250 the label below expects 12.50 USD, so the amount is read in hundredths
                // of the currency.
                balance = MVCurrencyAmount("USD", 1250)
                setIsInLowBalance(true)
            }
        }
        // The request is built on the section's requestContext, and onResponseParsed below
        // receives it together with the protocol response.
        val request = TopUpStateRequest(section.requestContext, R.string.api_path_top_up_state, true, TopUpResponse::class.java)
        val response = TopUpResponse()
        response.onResponseParsed(request, MVTopUpStateResponse().apply {
            urlToTopup = "https://topup.example/cards"
            cardsStatus = listOf(card)
        })
        // The listener is fed directly, in place of a network reply: first with the response, then
        // with the request and true. Only after both calls is the item expected to be visible.
        section.topUpListener.a(request, response as CytadexResponse)
        section.topUpListener.c(request, true)
        assertEquals(View.VISIBLE, item.visibility)
        assertEquals(app.getString(R.string.dashboard_top_up_balance_label, "12.50 USD"), item.title.toString())
        // No pending amount is set on the card, so the pending label reads 0 USD.
        assertEquals(app.getString(R.string.dashboard_top_up_pending_label, "0 USD"), item.subtitle.toString())
        // A click opens the top-up page.
        item.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertNotNull(opened)
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        // The url extra carries the top-up address from the protocol response unchanged.
        assertEquals("https://topup.example/cards", opened.getStringExtra("url"))
    }
}
