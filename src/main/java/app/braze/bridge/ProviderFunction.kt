/*
 * Puts thirty unrelated no-argument actions behind one function type. Construction stores a
 * receiver and an integer selector, and invoke casts the receiver to the type the selected branch
 * needs and returns what that branch yields. A receiver that doesn't match its kind fails with a
 * ClassCastException only when invoke runs. Many branches forward the receiver to a single static
 * helper. The others read fragment arguments, resolve a host, build a trip-plan action handler,
 * produce a theme colour pair or post a UI-mode event. Kinds 0 to 28 are explicit, and any other
 * value takes the final branch.
 */
package app.braze.bridge

import android.app.Activity
import android.webkit.ConsoleMessage
import android.webkit.WebView
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.events.BrazeUserChangeEvent
import com.braze.managers.BrazeGeofenceManager
import com.braze.models.Banner
import com.braze.models.BrazeGeofence
import com.braze.models.cards.Card
import com.braze.models.push.BrazeNotificationPayload
import com.braze.push.BrazePushReceiver
import com.braze.ui.`BrazeWebViewActivity$createWebChromeClient$1`
import com.braze.ui.inappmessage.views.`InAppMessageHtmlBaseView$messageWebView$7`
import com.cytadex.app.actions.notifications.TripNotificationsChooserFragment
import com.cytadex.app.actions.tom.LineScheduleQuickAction
import com.cytadex.app.feature.freemium.FreemiumPopupFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.FavoriteRouteItinerarySuggestionFragment
import com.cytadex.app.home.dashboard.suggestions.itinerary.ItineraryFragmentParams
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType
import com.cytadex.commons.extension.getTypedValue
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.payment.account.actions.AccountActions
import de0.j_2
import host.TripNotificationHost
import androidx.room.IndexedLambda
import app.theme.CytadexThemeSpec
import app.theme.toMaterialColorScheme
import app.theme.toCytadexColors
import tripplan.actions.EventFactory
import tripplan.actions.TripPlanActionHandler
import java.util.concurrent.Callable

/** Runs the no-argument action selected by [kind] against [target]. */
class ProviderFunction(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
    return when (kind) {
            0 -> { val o = target as BrazeGeofence
                BrazeGeofenceManager.o(o)
            }
            1 -> { val o = target as Exception
                com.braze.managers.a_2.a(o)
            }
            2 -> { val o = target as Banner
                com.braze.managers.h_2.a(o)
            }
            3 -> { val o = target as BrazeUserChangeEvent
                com.braze.managers.h_2.b(o)
            }
            4 -> { val o = target as com.braze.managers.m_2
                com.braze.managers.m_2.b(o)
            }
            5 -> { val o = target as com.braze.models.i_2
                com.braze.managers.m_2.g(o)
            }
            6 -> { val o = target as com.braze.models.l_2
                com.braze.managers.r_2.a(o)
            }
            7 -> { val o = target as com.braze.managers.o0_2
                com.braze.managers.s0_2.a(o)
            }
            8 -> { val o = target as Callable<*>
                // Returns the Callable's result; Kotlin does not wrap checked exceptions, so
                // anything call() throws leaves invoke unchanged.
                o.call()
            }
            9 -> { val o = target as be0.g_2<*>
                // The descriptor is built again on every invoke, with the receiver captured in the
                // builder argument and its a value handed to the final wrapper.
                val descriptor = j_2.c("kotlinx.serialization.Polymorphic", de0.d_2.a_2.a, emptyArray(), androidx.room.x_2(
                    o,
                    1
                )
                )
                de0.c_2(descriptor, o.a)
            }
            // Only the first element is used and the rest are ignored; an empty list throws
            // IndexOutOfBoundsException before anything runs.
            10 -> ((target as List<*>)[0] as za0.o_2).b()
            11 -> { val o = target as Card
                Card.c(o)
            }
            12 -> { val o = target as BrazeNotificationPayload
                BrazePushReceiver.Companion.w(o)
            }
            13 -> { val o = target as ConsoleMessage
                `BrazeWebViewActivity$createWebChromeClient$1`.a(o)
            }
            14 -> { val o = target as com.google.firebase.sessions.b0_2
                (o.e.value as com.google.firebase.sessions.d0_2).a
            }
            15 -> { val o = target as TripNotificationsChooserFragment
                // requireArguments throws IllegalStateException when the fragment has no
                // arguments, and a missing "requestKey" raises the same exception type through
                // error().
                o.requireArguments().getString("requestKey")  ?: error("Did you called TripNotificationsChooserFragment.newInstance(...)?")
            }
            16 -> { val o = target as LineScheduleQuickAction
                // The host may be the target fragment, the parent fragment or the activity, in that order.
                val owner = o.targetFragment as? TripNotificationHost
                    ?: o.parentFragment as? TripNotificationHost
                    ?: o.activity as? TripNotificationHost
                    ?: throw ApplicationBugException("Neither the target or parent fragments and attached activity is instance of " + TripNotificationHost::class.java.simpleName)
                // The activity is null while the fragment is detached, so a detached fragment
                // without a matching target or parent ends in the exception above.
                owner.getHostData()
            }
            17 -> { val o = target as FreemiumPopupFragment
                // Absent arguments and a null lookup both end in error() with the newInstance
                // hint.
                o.arguments?.getTypedValue( "packageType", SubscriptionPackageType::class.java ) ?: error("Did you called FreemiumPopupFragment.newInstance(...)?")
            }
            18 -> { val o = target as FavoriteRouteItinerarySuggestionFragment
                // Unlike the neighbouring branches, absent arguments or a null lookup here throw a
                // bare NullPointerException from !! with no message.
                o.arguments?.getTypedValue( "params", ItineraryFragmentParams::class.java )!!
            }
            19 -> { val o = target as TripPlanActivity
                // Each invoke creates a fresh handler from the activity's bridge, analytics and
                // view model; a caller that needs one shared instance must keep the result.
                TripPlanActionHandler(o, o.tripPlanBridge, o.analyticsRecorder, o.analyticsMarketingManager, o.viewModel)
            }
            20 -> { val o = target as AccountActions.Action
                IndexedLambda(o, 12)
            }
            21 -> { val o = target as WebView.HitTestResult
                `InAppMessageHtmlBaseView$messageWebView$7`.e(o)
            }
            22 -> { val o = target as CytadexThemeSpec
                // Returns a Pair of the light scheme converted to app colours first and Material
                // colours second. ValueFunction kind 18 builds the same pair from the dark scheme.
                o.lightColorScheme.toCytadexColors() to o.lightColorScheme.toMaterialColorScheme()
            }
            23 -> { val o = target as com.braze.models.response.g_2
                com.braze.models.response.g_2.b(o)
            }
            24 -> { val o = target as com.braze.models.response.m_2
                com.braze.models.response.m_2.a(o)
            }
            25 -> { val o = target as com.braze.models.response.d_2
                com.braze.requests.d_2.b(o)
            }
            26 -> { val o = target as Iterable<*>
                // Returns a new iterator on each call, so each call walks the iterable from its
                // start.
                o.iterator()
            }
            27 -> { val o = target as Class<*>
                Braze.J(o)
            }
            28 -> { val o = target as Activity
                BrazeActivityLifecycleCallbackListener.k(o)
            }
            else -> {
                // Every kind outside 0 to 28 lands here. The target must accept one argument, it
                // receives a ChangeContentUiMode event for MAP, and its return value is discarded.
                val o = target as (Any?) -> Any?
                o.invoke(EventFactory.ChangeContentUiMode(TripPlanContentUiMode.MAP))
                Unit
            }
        }
    }
}
