/*
 * Single-argument dispatcher with twenty behaviours keyed by caseId. They include field extractors
 * (Time details present, card URL, plan key and id, language key, stop identifier) and predicates
 * (explicit intermediate location, the ':' character, important service status). There are also
 * small transforms (indenting a line, mapping a coordinate, rebuilding a map entry) and two cases
 * that mutate their argument: a ktor plugins object and an androidx animation object. Several
 * cases ignore their argument beyond the cast and return Unit or true.
 */
package com.google.maps.android.compose

import android.os.Parcelable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import com.cytadex.app.feature.FeatureResult
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.dordenex.ServiceStatusCategory
import com.cytadex.tripplanner.TripPlannerRouteSequence
import geomapping.LatLonE6Mapper
import kotlin.text.StringsKt

/** Single-argument function whose behaviour is selected by [caseId]. */
class SwitchLambda1 : Function1<Any?, Any?> {
    /**
     * Any value outside 0 to 18 falls through to the else case.
     */
    val caseId: Int

    public constructor(i: Int) {
        this.caseId = i
    }

    override fun invoke(p: Any?): Any? {
        when (this.caseId) {
            0 -> {
                p as com.google.android.gms.maps.MapView
                return kotlin.Unit
            }
            1 -> {
                p as com.cytadex.util.time.Time
                // True when details is non-null; a null p fails the cast and throws.
                return p.details != null
            }
            2 -> {
                p as com.braze.models.cards.Card
                return p.url.toString()
            }
            3 -> {
                p as io.ktor.client.plugins.v_2
                io.ktor.client.plugins.v_2.a(2500L)
                p.b = 2500L
                io.ktor.client.plugins.v_2.a(20000L)
                // Stores 2500 in b and 20000 in c, each value first passed to v_2.a.
                p.c = 20000L
                return kotlin.Unit
            }
            4 -> {
                p as com.cytadex.data.tripplan.realtime.RealtimeTripPlanHolder
                return p.entity.key
            }
            5 -> {
                p as metro.MetroLanguage
                return p.key
            }
            6 -> {
                p as com.cytadex.data.gtfs.metroareas.MetroArea
                // Returns the fixed tag metro_area whatever area is passed.
                return "metro_area"
            }
            7 -> {
                p as com.cytadex.data.tripplan.full.FullTripPlanHolder
                return p.entity.id
            }
            8 -> {
                p as SemanticsPropertyReceiver
                return kotlin.Unit
            }
            9 -> {
                p as androidx.compose.animation.core.k0_2.b_2
                p.a = 400
                // While a stays 400, each i from 1 to 8 calls a(40 * i, value), with value 8 when
                // i % 3 is 0, -8 when it is 1, and 0 otherwise. So i = 1 gives (40, -8), i = 2
                // gives (80, 0) and i = 3 gives (120, 8). Each result's b is set to a0_2.c.
                for (i in 1 until 9) {
                    val mod = i % 3
                    p.a(
                        p.a / 10 * i,
                        when (mod) {
                            0 -> 8.0f
                            1 -> -8.0f
                            else -> 0.0f
                        }
                    ).b = androidx.compose.animation.core.a0_2.c
                }
                return kotlin.Unit
            }
            10 -> {
                p as com.cytadex.ticketing.purchase.web.WebPurchaseBottomSheetDialogFragment.Callback
                // Reports a failure to the callback and still returns true.
                p.onFailure(IllegalStateException("PaymentGatewayToken is null"))
                return java.lang.Boolean.TRUE
            }
            11 -> {
                // Performs no cast, so this case accepts any argument, null included.
                return kotlin.Unit
            }
            12 -> {
                p as Map.Entry<*, *>
                // The key must be a String or the cast throws. It goes through x_2.a and is paired
                // with the unchanged value in a new o_2.
                val key = io.ktor.util.x_2.a(p.key as String)
                return io.ktor.util.o_2(
                    key,
                    p.value
                )
            }
            13 -> {
                p as com.cytadex.tripplanner.TripPlannerIntermediateLocation
                val creator: Parcelable.Creator<TripPlannerRouteSequence> = TripPlannerRouteSequence.CREATOR
                // True only when the location's type is EXPLICIT.
                return p.type == com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
            }
            14 -> {
                p as com.cytadex.transit.TransitStop
                return p.identifier
            }
            15 -> {
                p as Char
                return p == ':'
            }
            16 -> {
                p as String
                // Blank lines are padded to at least four spaces, other lines get a four-space indent.
                return if (StringsKt.M(p)) {
                    // When M holds, a string of length 2 becomes four spaces and one of length 5
                    // is returned as is. Otherwise four spaces are prefixed.
                    if (p.length < 4) "    " else p
                } else "    " + p
            }
            17 -> {
                p as LatLonE6
                return LatLonE6Mapper.map(p)
            }
            18 -> {
                p as LineServiceAlertDigest
                return ServiceStatusCategory.IMPORTANT_LEVEL.contains(p.serviceStatus.category)
            }
            else -> {
                // This fallback returns true for any FeatureResult.Enabled; reading REQUEST_CODE
                // does not change the result.
                p as FeatureResult.Enabled
                val requestCode = LineDetailActivity.REQUEST_CODE
                return java.lang.Boolean.TRUE
            }
        }
    }
}
