/*
 * Combines two captured values with the single argument, casting all three to types fixed by the
 * opcode, and throws ClassCastException on any mismatch. Cases 0 and 1 build line data for
 * suggestions, reusing LineSuggestionsConverter and LineGroupItem; case 3 completes a web ticket
 * page load in WebTicketDetailsActivity.
 */
package com.cytadex.app.home.dashboard.suggestions.line

import android.content.Context
import android.view.View

import androidx.compose.foundation.lazy.layout.m_2
import androidx.room.j0_2

import com.bumptech.glide.RequestBuilder
import com.cytadex.core.model.image.Image
import com.cytadex.home.lines.search.SearchLineItem
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.dordenex.ServiceStatusCategory
import com.cytadex.ticketing.ticket.web.WebTicketDetails
import com.cytadex.ticketing.ticket.web.WebTicketDetailsActivity
import com.cytadex.ticketing.purchase.web.PurchaseWebInterface
import com.cytadex.ticketing.purchase.web.PurchaseWebTicketViewModel
import com.cytadex.transit.TransitStop

import app.favorites.FavoritesProvider
import app.payment.googlepay.GooglePayBridge
import app.request.ErrorDialogs
import imageloader.applyImageRequest
import location.DistanceUtils
import lookup.EntityLookupFunction

import kotlin.Unit

import kotlinx.coroutines.l0_2

/**
 * Function whose behaviour is selected by [opcode], using [firstArg] and [secondArg] as captured values.
 */
class LineSuggestionsMapper(
    val opcode: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> {
                val c = firstArg as MetroEntityIndex
                val b1 = secondArg as FavoritesProvider
                val p1 = p1 as TransitStop
                // Each of the stop's lineRefs becomes a serverId through converter opcode 0,
                // lazily, only as later steps pull elements.
                kotlin.sequences.a_2.y(
                    kotlin.sequences.a_2.v(
                        p1.lineRefs
                            .asSequence()
                            .map(LineSuggestionsConverter(0)),
                        EntityLookupFunction(c, 2),
                    ).map(j0_2(4)),
                    m_2(b1, 1),
                )
            }
            1 -> {
                val map = firstArg as Map<Any?, LineServiceAlertDigest>
                val b1 = secondArg as FavoritesProvider?
                val p1 = p1 as SearchLineItem
                // A line missing from the map, or a digest without status, yields a null category
                // through the ?. chain.
                val digest = map[p1.lineRef]
                val status = digest?.serviceStatus
                val serviceAlertCategory: ServiceStatusCategory? = status?.category
                // A null FavoritesProvider marks every line as not favourite.
                val isFavorite = b1?.isFavoriteLine(p1.lineRef) ?: false
                LineGroupItem(p1, serviceAlertCategory, isFavorite)
            }
            2 -> {
                val c = firstArg as Context
                val b1 = secondArg as Int
                val p1 = p1 as TransitStop
                // The comparison is strict, so with a limit of 500 a stop at distance 500 gives
                // false.
                DistanceUtils.distanceTo(c, p1.location) < b1
            }
            3 -> {
                val it = firstArg as WebTicketDetailsActivity
                val viewsAreReady = secondArg as l0_2<*>
                // A null throwable is the success path; any non-null one shows an error instead.
                val p1 = p1 as Throwable?
                val f = it.loadingView
                // The loading view is hidden before branching, so it disappears on success and
                // failure alike.
                f?.setVisibility(View.GONE)
                if (p1 == null) {
                    // viewsAreReady is read only on this path, and its value must be
                    // WebTicketDetails.
                    val info = viewsAreReady.M() as WebTicketDetails
                    val webView = it.webView
                    // Both script interfaces are added only with a web view and purchases enabled;
                    // otherwise the page still loads without them.
                    if (webView != null && info.isPurchaseEnabled) {
                        val value = it.viewModelLazy.value as PurchaseWebTicketViewModel
                        it.purchaseWebInterface = PurchaseWebInterface(
                            PurchaseWebInterface.Host(it, null),
                            webView,
                            value,
                            info.paymentContext,
                            info.analyticKey,
                            "WebTicketDetailsActivity",
                        )
                        // "cytadex" and "cytadex_gpay" are the global names page scripts call, so
                        // renaming either breaks the page.
                        webView.addJavascriptInterface(it.purchaseWebInterface, "cytadex")
                        it.googlePayBridge = GooglePayBridge(
                            GooglePayBridge.ActivityHolder(it, null),
                            it.webView,
                            it.paymentDataResultLauncher,
                            "WebTicketDetailsActivity",
                        )
                        webView.addJavascriptInterface(it.googlePayBridge, "cytadex_gpay")
                    }
                    // addJavascriptInterface affects only pages loaded afterwards, so loadUrl
                    // comes after both registrations; with no web view nothing loads.
                    it.webView?.loadUrl(info.url, info.headers)
                } else {
                    // On failure no URL loads; the dialog is shown over the activity through its
                    // fragment manager.
                    ErrorDialogs.create(it, null, p1).show(it.supportFragmentManager, null)
                }
                Unit
            }
            else -> {
                // Applies the image to the request, then passes the context's theme; the cast
                // keeps the result a RequestBuilder for chaining.
                val c = firstArg as Image
                val b1 = secondArg as Context
                (p1 as RequestBuilder<*>)
                    .applyImageRequest(c)
                    .x(b1.theme)
                    as RequestBuilder<*>
            }
        }
    }
}
